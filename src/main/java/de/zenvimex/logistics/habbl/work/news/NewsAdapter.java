/*
 * RecyclerView adapter for the tasks list. It holds the same list FrgTasks built, so removing an
 * item here also shrinks the fragment's newsItems, which updateEmptyState then reads. View types
 * are NewsType ordinals, and each maps to its own layout and view holder.
 */
package de.zenvimex.logistics.habbl.work.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;
import de.zenvimex.logistics.habbl.work.serverinfo.InfoNewsVh;

import java.util.List;

public class NewsAdapter extends IRecyclerViewAdapter {

    private List items;
    FrgTasks fragment;
    public Activity activity;

    NewsAdapter(List items, FrgTasks fragment, Activity activity) {
        this.items = items;
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Replaces the configuration of the entry at position and redraws it. A position of -1 or past
     * the end only logs a warning.
     */
    @Override
    public void bindItem(int position, Configuration item){
        if (position != -1 && position < items.size()) {
            News news = (News) items.get(position);
            news.configuration = item;
            items.set(position, news);
            notifyItemChanged(position);
        } else {
            Logger.warning(getClass(), "removeItem position is wrong: " + position);
        }
    }

    /**
     * Removes the entry at position and notifies the removal so the list can animate, then makes
     * the fragment recheck its empty state. For example, removing the only entry makes the empty
     * icon visible.
     */
    @Override
    public void setSelectedPosition(int position) {
        if (position != -1 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            Logger.warning(NewsAdapter.class, "removeItem position is wrong: " + position);
        }

        if (fragment != null) {
            fragment.updateEmptyState();
        }
    }

    /**
     * Casts by view type, so each holder must be the kind onCreateViewHolder made for that type.
     */
    @Override
    public void onBindViewHolder(IViewHolder vh, int position) {
        News news = (News) items.get(position);

        if (vh.getItemViewType() == NewsType.Linkage.ordinal()){
            NewsLinkageVh v = (NewsLinkageVh) vh;
            v.bindNews(news);
        } else if (vh.getItemViewType() == NewsType.Configuration.ordinal()){
            NewsConfigurationVh v = (NewsConfigurationVh) vh;
            v.bindNews(news);
        } else if (vh.getItemViewType() == NewsType.ServerNotification.ordinal()) {
            InfoNewsVh v = (InfoNewsVh) vh;
            v.bind(news.serverNotification);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == NewsType.Configuration.ordinal()){
            v = (ViewGroup) inflater.inflate(R.layout.list_item_order_configuration, parent, false);
            // The activity must be an ActMain or the cast throws.
            return new NewsConfigurationVh(v, this, (ActMain) activity);
        } else if (viewType == NewsType.Linkage.ordinal()) {
            v = (ViewGroup) inflater.inflate(R.layout.list_item_linkage, parent, false);
            return new NewsLinkageVh(v, this, (ActMain) activity);
        } else if (viewType == NewsType.ServerNotification.ordinal()) {
            v = (ViewGroup) inflater.inflate(R.layout.list_item_news, parent, false);
            return new InfoNewsVh(v);
        } else {
            // Every NewsType is handled above, so this is reached only for an unknown view type.
            return null;
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the entry's NewsType; for example, a ServerNotification entry
        // gives 2.
        return ((News) items.get(position)).type.ordinal();
    }
}

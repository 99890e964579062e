/*
 * Feeds Configuration rows from a caller-supplied list into the orders RecyclerView and opens a
 * row's element when it is tapped. The list is kept by reference, so replacing or removing entries
 * here also changes the caller's list, and positions in it are the adapter positions. Updates
 * arrive either by index, which replaces or removes a row, or by appConfigurationId, which is
 * found by a linear search that stops at the first hit. Every view holder is a ConfigurationVh
 * built with the activity cast to ActMain, so the adapter must only be given an ActMain.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.interfaces.IRecyclerViewAdapter;
import de.zenvimex.logistics.habbl.work.interfaces.IViewHolder;

import java.util.List;

class ConfigurationsAdapter extends IRecyclerViewAdapter {
    protected Activity activity;
    private final List items;
    /**
     * May be null; bindItem then stores the new element without a change notification, and
     * refreshItemHolder does nothing.
     */
    private RecyclerView recyclerView;

    ConfigurationsAdapter(List items, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void bindItem(int removeIndex, Configuration element) {
        // Replaces the entry in place; -1 or a position at or past the end is only logged, and the
        // list is left as it is.
        if (removeIndex != -1 && removeIndex < items.size()) {
            items.set(removeIndex, element);
            if (recyclerView != null) {
                // The notification is posted to the RecyclerView's queue, so it runs later on the
                // UI thread rather than inside the caller's call.
                recyclerView.post(() -> this.notifyItemChanged(removeIndex));
            }
        } else {
            Logger.error(this.getClass(), "removeItem position is wrong: " + removeIndex, null);
        }
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != -1 && selectedPosition < items.size()) {
            // Unlike bindItem, this removes the row and notifies at once, without posting.
            items.remove(selectedPosition);
            this.notifyItemRemoved(selectedPosition);
        } else {
            Logger.error(this.getClass(), "removeItem position is wrong: " + selectedPosition, null);
        }
    }

    public void updateItem(String appConfigurationId) {
        for (int i = 0; i < items.size(); i++) {
            // Only the first row with this id is redrawn; the cast assumes every list entry is a
            // Configuration.
            if (((Configuration) items.get(i)).appConfigurationId.equals(appConfigurationId)) {
                this.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Refresh the Status in the ViewHolder
     *
     * @param appConfigurationId The id of the Configuration
     */
    void refreshItemHolder(String appConfigurationId) {
        for (int i = 0; i < items.size(); i++) {
            if (!((Configuration) items.get(i)).appConfigurationId.equals(appConfigurationId)) continue;
            if (recyclerView == null) break;
            // findViewHolderForAdapterPosition returns null when the row is not laid out, for
            // example when it is scrolled off screen; then only the status text update is skipped
            // and the data is untouched.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) break;
            ((IConfiguration) holder).updateStatusText();
            break;
        }
    }

    private void openElement(Configuration configuration) {
        //Only accepted, parsed and unlocked configurations can be opened
        if (configuration.accepted == null || !configuration.jsonParsed || configuration.configLocked)
            return;
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the status-bar notification for this configuration, keyed by its hash, before
        // opening it.
        if (nm != null) nm.cancel(configuration.getAppConfigurationHash());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fragment is shown from a new thread; an IllegalStateException is logged as a
                // warning, and the element is then not opened.
                try {
                    ((HabblActivity) activity).showFragmentInternal(R.id.content_frame, FrgElement.newInstance(configuration.element.elementId, null), true, true, 0, configuration.element.elementId);
                } catch (IllegalStateException e) {
                    Logger.warningWithError(this.getClass(), "Savedinstance", e);
                }
            }
        }).start();
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        Configuration item = (Configuration) items.get(position);
        ConfigurationVh cvh = ((ConfigurationVh)holder);
        cvh.bind(item);
        // The click listener is replaced on each bind, so it always opens the item bound last to
        // this view.
        cvh.itemView.setOnClickListener((v) -> this.openElement(item));
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_configuration, parent, false);
        // The activity cast throws ClassCastException unless the adapter was built with an
        // ActMain.
        return new ConfigurationVh(v, this, (ActMain) activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Fragment listing open tasks: linkages, configurations still awaiting a decision, and server
 * notifications without a filter. loadNews rebuilds the list from LinkageLogic and two database
 * queries, then installs a fresh NewsAdapter over it. It runs when the view is created, when an
 * EventBus action reports new linkages or orders, and after a swipe-to-refresh task reloads data
 * in the background. The adapter shares the list, so entries removed there change what the empty
 * icon shows.
 */
package de.zenvimex.logistics.habbl.work.news;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.linkage.LinkageLogic;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification_Table;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrgTasks extends HabblFragment {

    /**
     * Raw list of News entries. It is replaced on each reload and shared by reference with the
     * current adapter.
     */
    List newsItems = new ArrayList();

    @BindView(R.id.ivIcon) EmptyPageIcon ivIcon;
    
    /**
     * Kept across recreation through the state saver.
     */
    @State String title;

    private Unbinder unbinder8;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    public FrgTasks() {
        super(R.layout.frg_empty_recycler_tasks,
            new ToolbarBuilder().withColorScheme(1)
                                .withLockToolbar(true)
                                .withLockedView(R.id.recyclerView)
                                .withShadowPadding(R.dimen.card_view_margin_horizontal)
                                .withTitleResource(R.string.txt_tasks)
        );
    }
    
    /**
     * List order is linkages, then configurations, then server notifications. Needs recyclerView,
     * so it may only run after onViewCreated.
     */
    void loadNews() {
        newsItems = new ArrayList();

        // Copied into a new list so the loop does not walk LinkageLogic's own collection.
        List<Linkage> linkageList = new ArrayList(LinkageLogic.instance.getLinkages());

        for (Linkage linkage : linkageList) {
            newsItems.add(new News(linkage, null, null, NewsType.Linkage));
        }

        List<Configuration> configurations = new ArrayList<>();
        // The lambdas fill lists declared outside them, because a lambda cannot assign local
        // variables.
        App.getDatabase().executeTransaction(wrapper -> {
            // A configuration counts as open only when accepted, declined and measuring-point-done
            // are all unset.
            configurations.addAll(SQLite.select()
                .from(Configuration.class)
                .where(Configuration_Table.acceptedProperty.isNull())
                .and(Configuration_Table.declinedProperty.isNull())
                .and(Configuration_Table.measuringPointDoneProperty.isNull())
                .queryList(wrapper)
            );
        });

        for (Configuration configuration : configurations) {
            newsItems.add(new News(null, configuration, null, NewsType.Configuration));
        }

        List<ServerNotification> serverNotifications = new ArrayList<>();

        App.getDatabase().executeTransaction(wrapper -> {
            // Only notifications with no filter value are listed.
            serverNotifications.addAll(SQLite.select().from(ServerNotification.class)
                .where(ServerNotification_Table.filterProperty.isNull())
                .queryList(wrapper)
            );
        });

        for(ServerNotification serverNotification : serverNotifications) {
            newsItems.add(new News(null, null, serverNotification, NewsType.ServerNotification));
        }

        // Passing newsItems itself lets removals in the adapter shrink this same list.
        NewsAdapter adapter = new NewsAdapter(newsItems, this, getActivity());
        recyclerView.setAdapter(adapter);

        updateEmptyState();

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout. The null check covers calls
     * made while the view is unbound.
     */
    void updateEmptyState() {
        if (ivIcon != null) {
            boolean empty = newsItems.size() == 0;
            if (empty) {
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Records when the tasks screen was last left, in milliseconds since the epoch.
        SharedPrefs.getInstance().tasksCheckTime.set(System.currentTimeMillis());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Must come before unbind, which sets ivIcon to null.
        ivIcon.setVisibility(View.INVISIBLE);
        unbinder8.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop the refresh indicator and release its drawing resources
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws when a subscriber registers twice. onResume can run many times, but
        // registration is only undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because loadNews touches views. Only linkage or order arrivals
     * trigger a reload; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEnum action) {
        switch (action) {
            case LinkageReceived:
            case OrderReceived:
                loadNews();
                break;
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder8 = ButterKnife.bind(FrgTasks.this, view);

        swipeRefresh = view.findViewById(R.id.swipeRefreshContainer);
        // Uses the thread pool executor so the refresh does not queue behind other AsyncTasks on
        // the default serial executor. The null arguments reach doInBackground, which ignores
        // them.
        swipeRefresh.setOnRefreshListener(() -> new RefreshTask(FrgTasks.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null, null, null));
        swipeRefresh.setEnabled(true);

        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // Called last because loadNews needs recyclerView and the bound ivIcon.
        loadNews();
    }

    /**
     * Static, holding only a weak reference, so a pending refresh does not keep a finished
     * fragment alive.
     */
    private static class RefreshTask extends AsyncTask<Void, Void, AsyncTaskResult<Exception>> {

        /**
         * The logic singletons are fetched when the task is created in the refresh listener.
         */
        IdentityLogic identityLogic = IdentityLogic.getInstance(App.getInstance());
        OrderLogic orderLogic = OrderLogic.getInstance();
        WeakReference taskFragment;

        RefreshTask(FrgTasks frgTasks) {
            taskFragment = new WeakReference<>(frgTasks);
        }

        @Override
        protected AsyncTaskResult<Exception> doInBackground(Void... params) {
            // Reloads linkages, then parses configuration. A null return signals success; any
            // exception is wrapped for onPostExecute.
            try {
                identityLogic.loadLinkages(true, null);
                orderLogic.parseConfiguration(false, null, null, false);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<Exception> result) {

            // Null once the fragment has been garbage collected, and then there is nothing to
            // update.
            FrgTasks frgTasks = (FrgTasks) taskFragment.get();

            if (frgTasks == null) {
                return;
            }

            if (result == null) {
                Activity activity = frgTasks.getActivity();
                // Reloads only while the hosting activity is still alive.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                    frgTasks.loadNews();
                }
            } else {
                RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't run refresh task.", result.getError());
            }

            // The spinner is stopped after both success and failure.
            if (frgTasks.swipeRefresh != null) {
                frgTasks.swipeRefresh.setRefreshing(false);
            }
        }
    }
}

/*
 * Shows the stored configurations that are neither declined nor done in a pull-to-refresh list,
 * sorted by the choice made in the options menu. loadConfigurations reads the rows in a database
 * transaction and builds a fresh ConfigurationsAdapter each time. Pull-to-refresh first swaps in
 * an empty adapter, then runs OrderLogic.parseConfiguration in RefreshTask and reloads when it
 * finishes. While resumed, the fragment listens to the serializer service to redraw single rows,
 * and EventBus events for received orders and changed configurations trigger reloads.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.content.Context;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService;
import de.zenvimex.logistics.habbl.work.api.SerializerStateChanged;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult;
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.Sorting;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarDialogs;

import io.swagger.client.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrgConfigurations extends HabblFragment implements SerializerStateChanged {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshContainer)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ivIcon)
    EmptyPageIcon ivIcon;
    private Unbinder unbinder5;
    /**
     * Rows last read from the database; replaced by loadConfigurations and by the
     * ConfigurationChangedEvent handler, the latter without touching the adapter.
     */
    private List configurations;
    /**
     * Rebuilt by every load and refresh; the serializer callbacks read it only when their posted
     * runnable runs, so they reach whichever adapter is current at that time.
     */
    private ConfigurationsAdapter adapter;
    private OrderLogic orderLogic;
    /**
     * Kept so onPause can detach this fragment as the state listener.
     */
    private ElementJsonSerializerService serializerService;

    public FrgConfigurations() {
        super(new ToolbarBuilder()
                .withColorScheme(1)
                .withIsHabblIconVisible(false)
                .withTitleResource(R.string.txt_orders)
                .withLockedView(R.id.recyclerView)
                .withShadowPadding(R.dimen.card_view_margin_horizontal)
                .withCollapsedTitleTypeface(Typeface.BOLD));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_empty_recycler_config, container, false);
        // The Unbinder is kept for onDestroyView, which clears the bound view fields.
        unbinder5 = ButterKnife.bind(this, v);
        orderLogic = OrderLogic.getInstance();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swiping down calls refreshConfigurations, which stops the spinner on every path.
        swipeRefreshLayout.setOnRefreshListener(this::refreshConfigurations);
        swipeRefreshLayout.setEnabled(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The first fill comes from the local database only; the parse runs only when the user
        // pulls to refresh.
        loadConfigurations();
    }

    @Override
    public void onDestroyView() {
        // Hidden before unbinding, because after unbind the ivIcon field is null.
        ivIcon.setVisibility(View.INVISIBLE);
        super.onDestroyView();
        unbinder5.unbind();
    }

    /**
     * Load all Configurations. It is used for pull to  refresh
     */
    public void refreshConfigurations() {
        // When offline, only the spinner is stopped and the current list stays.
        if (ConnectionDetector.Companion.getInstance().isConnectedToInternet()) {
            // The list is emptied at once by an adapter over a new empty list; the stored rows
            // come back when RefreshTask or loadConfigurations reloads.
            adapter = new ConfigurationsAdapter(new ArrayList(), getActivity(), recyclerView);
            recyclerView.setAdapter(adapter);
            // A parse that is already requested is not started twice; the spinner is stopped and
            // the stored rows are reloaded.
            if (!OrderLogic.getInstance().parseRequested) {
                // Runs on the shared thread pool rather than the default serial executor, so it
                // does not queue behind other AsyncTasks; doInBackground ignores the five null
                // arguments.
                new RefreshTask(orderLogic, this, swipeRefreshLayout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null, (Void) null, (Void) null, (Void) null, (Void) null);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                loadConfigurations();
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSerializeStarted(String appConfigurationId) {
        // The update is posted so it runs on the UI thread, whatever thread the service calls
        // from.
        recyclerView.post(() -> this.adapter.updateItem(appConfigurationId));
    }

    @Override
    public void onSerializeFinished(String appConfigurationId) {
        // Only the status text of a visible holder is refreshed, without rebinding the row.
        recyclerView.post(() -> this.adapter.refreshItemHolder(appConfigurationId));
    }

    @Override
    public void onPause() {
        if (serializerService != null) {
            // Detached while paused so serializer callbacks stop reaching this fragment; onResume
            // attaches it again.
            serializerService.clearStateListener();
        }
        super.onPause();
        // Stops any running spinner; RefreshTask also stops it when it finishes.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.destroyDrawingCache();
        swipeRefreshLayout.clearAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        serializerService = ElementJsonSerializerService.getInstance(OrderLogic.getInstance());
        serializerService.setStateListener(this);
        // EventBus throws if the same subscriber registers twice. The registration survives pauses
        // because it is only removed in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        HabblActivity habblActivity = (HabblActivity) this.getActivity();
        if (habblActivity != null) {
            // Pending tour updates are held back while ActMain reports a navigation in progress;
            // any other HabblActivity always gets them.
            if (!(habblActivity instanceof ActMain && ((ActMain) habblActivity).isNavigationInProgress())) {
                ToolbarDialogs.INSTANCE.showTourUpdatesIfAvailable(habblActivity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list when an order was received
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEnum actionEnum) {
        // Other actions are ignored.
        if (actionEnum == ActionEnum.OrderReceived) {
            loadConfigurations();
        }
    }

    /**
     * Reloads the list when the changed configuration is shown and no refresh is running
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigurationChangedEvent e) {
        App.getDatabase()
                .executeTransaction(wrapper -> {
                    // Uses the same filter as loadConfigurations but no sorting; the field is
                    // overwritten while the adapter keeps the list it was built with.
                    configurations = SQLite.select()
                            .from(Configuration.class)
                            .where(Configuration_Table.declinedProperty.isNull())
                            .and(Configuration_Table.measuringPointDoneProperty.isNull())
                            .queryList(wrapper);
                });

        // A null key matches any configuration; otherwise the key must equal the
        // appConfigurationId of one of the rows just read. Example: key "A" with rows A and B
        // gives true, and key "C" gives false.
        boolean refresh = e.getKey() == null ||
                configurations.stream().anyMatch(c -> e.getKey().equals(((Configuration) c).appConfigurationId));
        //Only the topmost fragment counts as open
        if (getContext() == null) return;
        List fragmentList = getParentFragmentManager().getFragments();
        boolean isOpen = false;
        // Walks back from the last fragment and decides on the first non-null one. For
        // [FrgConfigurations, FrgElement] the last one is FrgElement, so isOpen stays false.
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            if (fragmentList.get(i) == null) {
                continue;
            }
            Class<?> fragmentClass = ((Fragment) fragmentList.get(i)).getClass();
            if (fragmentClass.equals(FrgConfigurations.class)) {
                isOpen = true;
            }
            break;
        }
        // A running pull-to-refresh reloads on its own when it ends, so the reload is skipped
        // then; a null layout counts as not refreshing.
        if (refresh && isOpen && (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing())) {
            Logger.info(this.getClass(), "AppConfigur. " + e.getKey() + " deleted.");
            loadConfigurations();
        }
        // Removed so the sticky event is not delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(e);
    }

    public void loadConfigurations() {
        // Returns when the fragment is not added, because getActivity() and the views would be unusable.
        if (!isAdded()) return;
        App.getDatabase().executeTransaction(wrapper -> {
            Where w = SQLite.select().from(Configuration.class).where(Configuration_Table.declinedProperty.isNull()).and(Configuration_Table.measuringPointDoneProperty.isNull());
            // A stored value of 1 orders by creation date group ascending and 2 orders it
            // descending; any other value leaves the query without an order.
            int sorting = SharedPrefs.getDefault().configurationSorting.get();
            switch (sorting) {
                case 1:
                    w = w.orderBy(Configuration_Table.creationDateGroupProperty.asc());
                    break;
                case 2:
                    w = w.orderBy(Configuration_Table.creationDateGroupProperty.desc());
                    break;
            }
            configurations = w.queryList(wrapper);
        });

        // A new adapter is built on each load, so positions and holders from the previous list are
        // dropped.
        adapter = new ConfigurationsAdapter(configurations, getActivity(), recyclerView);
        recyclerView.setAdapter(adapter);
        // The empty-page icon shows for a null or empty result.
        if (configurations == null || configurations.size() == 0) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.setupMenu(R.menu.menu_frg_config, menu, inflater);
        // Each of the three sort choices gets its icon tinted with the themed on-surface colour;
        // without a context the items keep their default icons.
        if (getContext() != null) {
            MenuItem defaultItem = this.menu.findItem(R.id.sort_default);
            IconicsDrawable icon = new IconicsDrawable(getContext(), GoogleIconFontModule.Icon.gif_sort);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Globals.resolveAttrData(getContext(), R.attr.color_on_surface_background_themed)));
            IconicsDrawableExtensionsKt.actionBar(icon);
            defaultItem.setIcon(icon);

            MenuItem ascendingItem = this.menu.findItem(R.id.sort_ascending);
            icon = new IconicsDrawable(getContext(), HabblIconFontModule.Icon.hif_calendar_ascending);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Globals.resolveAttrData(getContext(), R.attr.color_on_surface_background_themed)));
            IconicsDrawableExtensionsKt.actionBar(icon);
            ascendingItem.setIcon(icon);

            MenuItem descendingItem = this.menu.findItem(R.id.sort_descending);
            icon = new IconicsDrawable(getContext(), HabblIconFontModule.Icon.hif_calendar_descending);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Globals.resolveAttrData(getContext(), R.attr.color_on_surface_background_themed)));
            IconicsDrawableExtensionsKt.actionBar(icon);
            descendingItem.setIcon(icon);
        }
        // Called even without a context, because updateSortIcon checks the context itself.
        updateSortIcon();
    }

    private void updateSortIcon() {
        // Falls back to the generic sort icon for any stored value other than 1 or 2, matching the
        // unordered query in loadConfigurations.
        IIcon sortIcon = GoogleIconFontModule.Icon.gif_sort;
        int selectedSort = SharedPrefs.getDefault().configurationSorting.get();
        switch (selectedSort) {
            case 1:
                sortIcon = HabblIconFontModule.Icon.hif_calendar_ascending;
                break;
            case 2:
                sortIcon = HabblIconFontModule.Icon.hif_calendar_descending;
                break;
        }
        IconicsDrawable icon;
        if (getContext() != null) {
            MenuItem menuItem = menu.findItem(R.id.sort);
            icon = new IconicsDrawable(getContext(), sortIcon);
            IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Globals.resolveAttrData(getContext(), R.attr.color_on_surface_background_themed)));
            IconicsDrawableExtensionsKt.actionBar(icon);
            menuItem.setIcon(icon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Sorting sort = null;
        // Items are matched by identity against the menu's own items.
        if (item == menu.findItem(R.id.sort_default)) {
            sort = Sorting.DEFAULT;
        } else if (item == menu.findItem(R.id.sort_ascending)) {
            sort = Sorting.DATE_ASCENDING;
        } else if (item == menu.findItem(R.id.sort_descending)) {
            sort = Sorting.DATE_DESCENDING;
        }
        // The preference stores the enum ordinal, the same number that loadConfigurations and
        // updateSortIcon switch on. Choosing the sort already stored, or an item that is not a
        // sort choice, falls through to super; with 2 stored, tapping the choice whose ordinal is
        // 2 changes nothing.
        if (sort != null && sort.ordinal() != SharedPrefs.getDefault().configurationSorting.get()) {
            SharedPrefs.getDefault().configurationSorting.set(sort.ordinal());
            updateSortIcon();
            loadConfigurations();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no implicit outer reference; the fragment is passed in explicitly and
     * checked with isAdded before use.
     */
    static class RefreshTask extends AsyncTask<Void, Void, AsyncTaskResult<Exception>> {

        private final OrderLogic orderLogic;
        private final FrgConfigurations fragment;
        private final AtomicReference layoutRef, contextRef;

        RefreshTask(OrderLogic orderLogic, FrgConfigurations fragment, SwipeRefreshLayout layout) {
            this.orderLogic = orderLogic;
            this.fragment = fragment;
            layoutRef = new AtomicReference<>(layout);
            // The application instance is used as the Toast context, which does not depend on the
            // fragment's activity.
            contextRef = new AtomicReference<>(App.getInstance());
        }

        @Override
        protected AsyncTaskResult<Exception> doInBackground(Void... voids) {
            Logger.info(FrgConfigurations.class, "Update Configurations start");
            try {
                orderLogic.parseConfiguration(false, null, null, false);
            } catch (SQLException | ApiException e) {
                Logger.warningWithError(this.getClass(), e.getMessage(), e);
                // A failure is wrapped in a result; null stands for success.
                return new AsyncTaskResult<>(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<Exception> result) {
            if (result == null) {
                // The list is reloaded on success and on failure alike, but only while the
                // fragment is attached.
                if (fragment.isAdded()) {
                    this.fragment.loadConfigurations();
                }
            } else {
                if (fragment.isAdded()) {
                    this.fragment.loadConfigurations();
                }
                // A toast is shown only when the result carries an ApiException, and its HTTP code
                // picks the text.
                ApiException e = result.getApiException();
                if (e != null)
                    switch (e.getCode()) {
                        case 400:
                            Toast.makeText((Context) contextRef.get(), "Missing required parameter", Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            Toast.makeText((Context) contextRef.get(), "Authentication token invalid or not authorized.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            // Other codes show the exception message, or an empty toast when there
                            // is no message.
                            String message = e.getMessage() != null ? e.getMessage() : "";
                            Toast.makeText((Context) contextRef.get(), message, Toast.LENGTH_SHORT).show();
                    }
            }
            ((SwipeRefreshLayout) layoutRef.get()).setRefreshing(false);
            Logger.info(FrgConfigurations.class, "Update Configurations end");
        }
    }
}

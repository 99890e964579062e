/*
 * One shared instance drives the order pipeline and keeps its state in public fields. A load goes
 * through parseConfiguration or startLoad, and storeHeader writes the local row. The serializer
 * then parses it and calls back through onConfigurationParsed and parseNow until the queue is
 * empty. After that, finishParsing resets the flags and the home screen is refreshed. Every
 * backend call goes through call(), and every state change is first saved as a StateUpload row,
 * after which the upload service starts if it is enabled.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import android.database.SQLException;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService;
import de.zenvimex.logistics.habbl.work.api.retry.RetryCounter;
import de.zenvimex.logistics.habbl.work.api.retry.RetryHelper;
import de.zenvimex.logistics.habbl.work.database.Company;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter;
import de.zenvimex.logistics.habbl.work.dispo.Disposition;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.events.NewIncomingConfigurationEvent;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import io.swagger.client.ApiException;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.OrderAppConfiguration;
import io.swagger.client.model.OrderTourSearchResult;
import io.swagger.client.model.OrderTourSearchResultItem;

/**
 * Central order logic. Loads the app configurations (orders) of the user from the backend and
 * hands them one by one to the ElementJsonSerializerService, accepts, declines and deletes them,
 * computes element states and queues them for the upload service, and reads the self-dispatch
 * tours of a company.
 */
public class OrderLogic {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    public static final OrderLogic instance = new OrderLogic();

    /**
     * Delivery states sent with setDeliveryStateOfAppConfiguration: 0 received on the device,
     * 1 accepted, 2 declined (2 also clears the retry counter of the configuration).
     */
    private static final int DELIVERY_RECEIVED = 0;
    private static final int DELIVERY_ACCEPTED = 1;
    private static final int DELIVERY_DECLINED = 2;

    /** A configuration whose load failed this often is not loaded again until its counter expires. */
    private static final int MAX_RETRIES = 5;

    /** True while configurations are fetched or parsed; a push then only stores itself. */
    public volatile boolean parseRequested;

    /** App configurations waiting to be parsed; the serializer removes each one it has parsed. */
    public List<OrderAppConfiguration> appConfigurations = new CopyOnWriteArrayList<>();

    /**
     * Tracks the stage alongside parseRequested; finishParsing sets it back to idle.
     */
    private OrderlogicParseState parseState = OrderlogicParseState.idle;

    public static OrderLogic getInstance() {
        return instance;
    }

    /**
     * Fetched from the shared invoker on each call, so a reset there takes effect on the next
     * call.
     */
    private OrderApi orderApi() {
        return ApiFactory.getOrderApi(App.getInstance());
    }

    /** One backend operation of OrderApi; its wait for the answer may be interrupted or time out. */
    private interface OrderCall<T> {
        T run(OrderApi api) throws InterruptedException, ExecutionException, TimeoutException;
    }

    /** Runs the call; a failed wait for the answer reaches the callers as an ApiException. */
    private <T> T call(OrderCall<T> orderCall) {
        // Only the three wait exceptions are wrapped, with code 0, and any runtime exception
        // passes through unchanged. ApiException is thrown here without a throws clause, so it is
        // unchecked.
        try {
            return orderCall.run(orderApi());
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new ApiException(0, "no answer from the backend: " + e, e);
        }
    }

    private String authToken() {
        return HabblAccount.getInstance().getAuthToken2();
    }

    /**
     * True if the element on screen belongs to the given app configuration and the app is in the
     * foreground.
     */
    public static boolean isDisplayed(String appConfigurationId) {
        // Read once into a local so that a concurrent change of the global can't swap the element
        // between the checks and the query.
        final Element current = Globals.currentElement;
        if (appConfigurationId == null || current == null
                || !App.getInstance().getLifecycleHandler().isInForeground()) {
            return false;
        }
        final AtomicReference<Configuration> configuration = new AtomicReference<>();
        // The lookup runs inside a transaction and hands its result out through the
        // AtomicReference, since the lambda can't assign a local variable.
        App.getDatabase().executeTransaction(wrapper -> configuration.set(current.getConfiguration(wrapper)));
        // Compares against appConfigurationId, not configurationId; a stored configuration with a
        // null id gives false.
        return configuration.get() != null && appConfigurationId.equals(configuration.get().appConfigurationId);
    }

    //region load and parse

    /**
     * Fetches the list of app configurations of the user and queues every one that is not parsed
     * on the device yet (all of them with forceReload), then starts parsing the queue.
     */
    public void parseConfiguration(boolean showNotification, GcmPush gcmPush, String configurationId, boolean forceReload)
            throws SQLException, ApiException {
        parseRequested = true;
        parseState = OrderlogicParseState.processConfigurations;
        try {
            // A failure here lands in the catch below, which clears the flags before rethrowing,
            // so a failed fetch never leaves parsing marked as running.
            List<OrderAppConfiguration> loaded = call(api -> api.getAppConfigurations(authToken()));
            if (loaded != null) {
                for (OrderAppConfiguration appConfiguration : loaded) {
                    // With a configurationId only that configuration is considered; a null id
                    // considers all of them.
                    if (configurationId != null && !configurationId.equals(appConfiguration.getId())) {
                        continue;
                    }
                    Configuration local = findConfiguration(appConfiguration.getId());
                    // Example: a stored, parsed configuration is skipped unless forceReload is
                    // set; a new or unparsed one is queued, but never twice.
                    if ((local == null || !local.jsonParsed || forceReload) && !isQueued(appConfiguration)) {
                        appConfigurations.add(appConfiguration);
                    }
                }
            }
        } catch (RuntimeException e) {
            finishParsing();
            throw e;
        }
        // Called outside the try, so failures inside parseNow don't clear the flags here.
        parseNow(showNotification, forceReload);
    }

    /**
     * Compares ids only; a queued entry with a null id never matches.
     */
    private boolean isQueued(OrderAppConfiguration appConfiguration) {
        for (OrderAppConfiguration queued : appConfigurations) {
            if (queued.getId() != null && queued.getId().equals(appConfiguration.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the next queued app configuration. The serializer removes it when done and calls this
     * again, so the queue is worked off one configuration at a time.
     */
    public void parseNow(boolean showNotification, boolean forceLoad) throws SQLException, ApiException {
        OrderLogicTransition transition;
        // There are three outcomes: an empty queue ends the run, a busy serializer defers the
        // work, and otherwise the head of the queue is parsed.
        if (appConfigurations.isEmpty()) {
            transition = OrderLogicTransition.nothingToParse;
        } else if (ElementJsonSerializerService.getInstance(this).isSerializing()) {
            transition = OrderLogicTransition.postUpdate;
        } else {
            transition = OrderLogicTransition.runSerializer;
        }
        Logger.debug(getClass(), "parseNow " + transition + ", queued " + appConfigurations.size());
        switch (transition) {
            case nothingToParse:
                finishParsing();
                // Ending a run always posts the home refresh, even when nothing was queued.
                refreshConfigurations();
                break;
            case postUpdate:
                // The running serializer picks the queue up when it is done.
                break;
            default:
                OrderAppConfiguration next = appConfigurations.get(0);
                parseRequested = true;
                parseState = OrderlogicParseState.loadConfiguration;
                // The header is stored before parsing so that the serializer gets a Configuration
                // row, whose jsonParsed flag tells it whether this is an update.
                Configuration configuration = storeHeader(next);
                boolean parsed = ElementJsonSerializerService.getInstance(this)
                        .serializeJson(configuration, showNotification, configuration.jsonParsed, null, forceLoad);
                if (!parsed) {
                    // Not parsed (rejected or failed): drop it from the queue, the serializer's
                    // retry or the next refresh loads it again.
                    appConfigurations.remove(next);
                    // Each rejected configuration adds one level of recursion with one entry fewer
                    // in the queue, so the recursion stops at the empty queue.
                    parseNow(showNotification, forceLoad);
                }
                break;
        }
    }

    private void finishParsing() {
        parseRequested = false;
        parseState = OrderlogicParseState.idle;
    }

    /**
     * Loads one configuration (new or changed order, e.g. from a push) and parses it.
     */
    public void startLoad(String configurationId, GcmPush gcmPush, boolean showNotification, boolean forceReload)
            throws ApiException {
        // The flags stay set for the whole load; the finally below clears them on every path,
        // including the null-header return and exceptions.
        parseRequested = true;
        parseState = OrderlogicParseState.loadConfiguration;
        try {
            OrderAppConfiguration header = call(api -> api.getAppConfiguration(authToken(), configurationId, false, false));
            if (header == null) {
                Logger.warning(getClass(), "startLoad: no configuration " + configurationId);
                return;
            }
            // A header without an id gets the requested one, so the local row is keyed by it.
            if (header.getId() == null) {
                header.setId(configurationId);
            }
            Configuration configuration = storeHeader(header);
            // storeHeader doesn't touch jsonParsed, so a row that was parsed before makes this an
            // update.
            boolean isUpdate = configuration.jsonParsed;
            if (gcmPush != null) {
                // the push of an order is grouped by the order (TourUpdateHelper, ActMain's tour-update dialog)
                gcmPush.groupKey = configuration.appConfigurationId;
                // announced once (ActMain: notification, tour-update dialog); a push confirmed there (shown false) is only loaded
                if (gcmPush.shown) {
                    EventBus.getDefault().post(new NewIncomingConfigurationEvent(gcmPush, this, header, configuration));
                }
            }
            // Unlike parseNow, this ignores the result and leaves the queue untouched.
            ElementJsonSerializerService.getInstance(this)
                    .serializeJson(configuration, showNotification, isUpdate, gcmPush, forceReload);
        } finally {
            finishParsing();
        }
    }

    /**
     * Counts a failed load of the configuration and loads it again while retries are left.
     */
    public void handleRetry(GcmPush gcmPush, String appConfigurationId, String configurationId,
                            boolean showNotification, boolean forceReload) throws SQLException, ApiException {
        RetryCounter counter = RetryHelper.INSTANCE.getRetryCounter(configurationId, 1);
        if (counter == null) {
            counter = RetryHelper.INSTANCE.createRetryCounter(configurationId, 1);
        }
        // Example: the fifth failed load brings the count to 5 and stops retries; the first four
        // leave retryState as it was.
        counter.retryCount++;
        if (counter.retryCount >= MAX_RETRIES) {
            // retryState 0 stops further loads until the counter expires
            counter.retryState = 0;
        }
        final RetryCounter finalCounter = counter;
        // Saved before the reload so the count survives even if the reload throws.
        App.getDatabase().executeTransaction(wrapper -> finalCounter.save(wrapper));
        Logger.info(getClass(), "handleRetry " + appConfigurationId + " try " + counter.retryCount);
        // Dropped from the queue so parseNow won't pick the failed entry up again.
        appConfigurations.removeIf(c -> configurationId.equals(c.getId()));
        // Only a counter in state 1 loads again, and the load runs on this thread through
        // startLoad.
        if (counter.retryState == 1) {
            startLoad(configurationId, gcmPush, showNotification, forceReload);
        }
    }

    /**
     * Stores the header of an app configuration as local Configuration row (new or updated).
     */
    private Configuration storeHeader(OrderAppConfiguration header) {
        Configuration configuration = findConfiguration(header.getId());
        if (configuration == null) {
            configuration = new Configuration();
            configuration.configurationId = header.getId();
        }
        // Falls back to the header id when no app configuration id is sent, so appConfigurationId
        // is never null for a header that has an id.
        configuration.appConfigurationId = header.getAppConfigurationId() != null ? header.getAppConfigurationId() : header.getId();
        configuration.owningIdentityPrincipalId = header.getOwningIdentityPrincipalId();
        configuration.executingIdentityPrincipalId = header.getExecutingIdentityPrincipalId();
        configuration.infoText = header.getInfoText();
        // accepted and declined are taken as sent, so a null from the server clears a local value.
        configuration.accepted = header.getAccepted();
        configuration.declined = header.getDeclined();
        configuration.measuringPointStarted = header.getMeasuringPointStarted();
        configuration.measuringPointDone = header.getMeasuringPointDone();
        if (header.getAutoAcceptConfiguration() != null) {
            configuration.autoAcceptDispatching = header.getAutoAcceptConfiguration();
        }
        final Configuration toSave = configuration;
        App.getDatabase().executeTransaction(wrapper -> toSave.save(wrapper));
        return configuration;
    }

    private Configuration findConfiguration(String configurationId) {
        final AtomicReference<Configuration> found = new AtomicReference<>();
        // A null id skips the query and returns null.
        if (configurationId != null) {
            App.getDatabase().executeTransaction(wrapper -> found.set(SQLite.select().from(Configuration.class)
                    .where(Configuration_Table.id.eq(configurationId))
                    .querySingle(wrapper)));
        }
        return found.get();
    }

    /**
     * Called by the serializer when a configuration is stored: acknowledges the receipt and
     * accepts configurations the server marks as auto-accepted.
     */
    public void onConfigurationParsed(Configuration configuration) {
        // The receipt is queued for every parsed configuration, whether auto-accepted or not.
        queueDeliveryState(configuration, DELIVERY_RECEIVED, null);
        // Only configurations that are neither accepted nor declined are auto-accepted, so parsing
        // a handled order again doesn't accept it a second time.
        if (configuration.autoAcceptDispatching && configuration.accepted == null
                && configuration.declined == null) {
            configuration.autoAccepted = true;
            // Passing sendState true queues an accepted state after the received one.
            acceptConfiguration(configuration, true);
            GeoFenceHandler.getActiveHandler().onNewConfiguration(configuration);
        }
    }

    /** Tells the lists and the home screen that the stored configurations changed. */
    public void refreshConfigurations() {
        EventBus.getDefault().post(ActionEnum.RefreshHome);
    }

    /** Runs the rules of an accepted configuration once it is parsed. */
    public void runRuleActions(Configuration configuration) {
        Element root = configuration.element;
        if (root != null) {
            new ActionsCheck(App.getInstance()).executeRules(root, false, configuration, null, false);
        }
    }
    //endregion

    //region accept, decline, delete

    public void acceptConfiguration(Configuration configuration, boolean sendState) throws SQLException {
        // Accepting clears a previous decline, and the rules run only after the save.
        configuration.accepted = Globals.stripTimeZone(new Date());
        configuration.declined = null;
        App.getDatabase().executeTransaction(configuration::save);
        if (sendState) {
            queueDeliveryState(configuration, DELIVERY_ACCEPTED, null);
        }
        runRuleActions(configuration);
        refreshConfigurations();
    }

    public void declineAndDelete(Configuration configuration) throws SQLException {
        if (configuration == null) {
            return;
        }
        // The declined state is queued before the local delete, so the upload row exists even
        // after the configuration is gone.
        configuration.declined = Globals.stripTimeZone(new Date());
        App.getDatabase().executeTransaction(configuration::save);
        queueDeliveryState(configuration, DELIVERY_DECLINED, null);
        ConfigurationDeleter.INSTANCE.deleteConfiguration(configuration, false, false);
        refreshConfigurations();
    }

    /** Deletes the local configuration with this id (finished or withdrawn order). */
    public void deleteConfigurationsById(String configurationId, boolean silent, boolean ignoreMissingSerializer) {
        Configuration configuration = findConfiguration(configurationId);
        // The queue is cleaned even when no local row exists.
        appConfigurations.removeIf(c -> configurationId != null && configurationId.equals(c.getId()));
        if (configuration != null) {
            ConfigurationDeleter.INSTANCE.deleteConfiguration(configuration, silent, ignoreMissingSerializer);
        }
    }

    private void queueDeliveryState(Configuration configuration, int state, String reason) {
        // Each state becomes its own saved upload row, keyed by configuration id and timed without
        // a time zone; the callers here always pass a null reason.
        StateUpload upload = StateUpload.fromLocation("DeliveryState", configuration.configurationId,
                Globals.stripTimeZone(new Date()), state, reason);
        App.getDatabase().executeTransaction(upload::save);
        startUpload();
    }
    //endregion

    //region element states

    /**
     * Computes the state of an element after a change: the done flags of its parents (workflows)
     * follow their children, and with sendState the element state is queued for upload (not in
     * read mode, where nothing goes to the backend).
     *
     * @param reset                 true recomputes the parents both ways (a parent can become
     *                              undone again); false only marks parents done
     * @param pendingElementUpdates while parsing or running rules, changed parents are collected
     *                              here by composite id instead of being saved
     * @param fromRules             true when called by the rules or the parser: no change event
     */
    public void setElementState(Element element, boolean reset, boolean sendState, Map<String, Element> pendingElementUpdates,
                                String configurationId, boolean readModeConfigActive, boolean fromRules) {
        if (element == null) {
            return;
        }
        final List<Element> changedParents = new ArrayList<>();
        // The whole walk up the parents runs in one transaction.
        App.getDatabase().executeTransaction(wrapper -> updateParents(element, reset, pendingElementUpdates, changedParents, wrapper));

        if (sendState && !readModeConfigActive) {
            // Fills a missing configurationId from the argument so the upload row can be
            // attributed to its configuration.
            if (element.configurationId == null) {
                element.configurationId = configurationId;
            }
            StateUpload.forElement(element, false);
            // Queued in walk order: the element first, then each changed parent from the nearest
            // upward.
            for (Element parent : changedParents) {
                StateUpload.forElement(parent, false);
            }
            startUpload();
        }
        // Parsing and rules suppress the event, and without changed parents there is nothing to
        // redraw.
        if (!fromRules && !changedParents.isEmpty()) {
            EventBus.getDefault().post(ActionEnum.RefreshElementFragment);
        }
    }

    private void updateParents(Element element, boolean reset, Map<String, Element> pendingElementUpdates,
                               List<Element> changedParents, DatabaseWrapper wrapper) {
        // Walks up from the element and stops at the root, at a parent that can't be found, or at
        // the first parent whose done flag doesn't change.
        Element child = element;
        while (child.parentId != null) {
            Element parent = null;
            if (pendingElementUpdates != null) {
                // Pending parents are looked up first under the key "(parentId,subId)", so a
                // parent changed earlier in the same batch is seen with its unsaved state.
                parent = pendingElementUpdates.get("(" + child.parentId + "," + child.subId + ")");
            }
            if (parent == null) {
                parent = Element.findByIds(child.parentId, child.subId, wrapper);
            }
            if (parent == null) {
                return;
            }
            List<?> children = parent.getChildren(wrapper);
            // A parent with no children is never done.
            boolean allDone = children != null && !children.isEmpty();
            if (children != null) {
                for (Object o : children) {
                    Element c = (Element) o;
                    // Uses the child from the walk rather than the database, because its new done
                    // flag may not be saved yet.
                    Element current = c.getCompositeId().equals(child.getCompositeId()) ? child : c;
                    // Hidden children don't count: visible children that are done plus a hidden
                    // one that isn't still give allDone true.
                    if (current.visible && !current.done) {
                        allDone = false;
                        break;
                    }
                }
            }
            // Example: the parent is done and one child is now undone. Without reset the walk
            // stops and the parent stays done; with reset it becomes undone.
            if (allDone == parent.done || (!allDone && !reset)) {
                return;
            }
            parent.setDone(allDone);
            parent.revision = 0;
            if (pendingElementUpdates != null) {
                parent.deferred = true;
                pendingElementUpdates.put(parent.getCompositeId(), parent);
            } else {
                parent.save(wrapper);
            }
            changedParents.add(parent);
            // The changed parent becomes the child, so its change reaches its own parent next.
            child = parent;
        }
    }

    private void startUpload() {
        // With the setting off, the states only wait in the upload table.
        if (SharedPrefs.getDefault().enableUploadService.getValue()) {
            new HabblUploadService().start(false);
        }
    }
    //endregion

    //region self dispatch

    /** Open tours the company offers for self-dispatch, changed since the given time. */
    public List<Disposition> getDispositions(Company company, long since) throws ApiException {
        // company.name holds the principal id, as mapCompanyProfile stores it.
        return toDispositions(company, call(api -> api.getDispositions(authToken(), company.name, since)));
    }

    /** Self-dispatch tours of the company that match a scanned code. */
    public List<Disposition> searchDispositions(Company company, String searchText, long since) throws ApiException {
        return toDispositions(company, call(api -> api.searchDispositions(authToken(), company.name, searchText, since)));
    }

    /** Takes the tour; forward is set for dispositions of type 2 (forwarded tours). */
    public void disposeTour(String tourId, String owningIdentityPrincipalId, boolean forward) throws ApiException {
        // The lambda returns null only to fit OrderCall's result type.
        call(api -> { api.assignDisposition(authToken(), tourId, owningIdentityPrincipalId, forward); return null; });
    }

    private List<Disposition> toDispositions(Company company, OrderTourSearchResult result) {
        List<Disposition> dispositions = new ArrayList<>();
        // A missing result or item list yields an empty list, never null.
        if (result == null || result.getItems() == null) {
            return dispositions;
        }
        for (OrderTourSearchResultItem item : result.getItems()) {
            Disposition disposition = new Disposition();
            disposition.id = item.getId();
            disposition.name = item.getName();
            disposition.tourDate = item.getTourDate();
            disposition.tourInformation = item.getTourInformation();
            // A null flag counts as not self-disposable.
            disposition.selfDisposable = Boolean.TRUE.equals(item.getSelfDisposable());
            // Falls back to company.name when the item has no owner.
            disposition.owningIdentityPrincipalId = item.getOwningIdentityPrincipalId() != null
                    ? item.getOwningIdentityPrincipalId() : company.name;
            disposition.executingIdentityPrincipalId = item.getExecutingIdentityPrincipalId();
            disposition.tourState = item.getState() != null ? item.getState() : 0;
            // Any forwarding principal makes the type 2; otherwise it is 1.
            disposition.dispoType = item.getForwardingIdentityPrincipalId() != null ? 2 : 1;
            // A missing tour date gives 0 millis.
            disposition.millis = item.getTourDate() != null ? item.getTourDate().getTime() : 0L;
            dispositions.add(disposition);
        }
        return dispositions;
    }
    //endregion
}

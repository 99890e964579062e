/*
 * Downloads one order app configuration from the backend, turns its JSON into database rows and
 * replays stored states onto the result. serializeJson refuses a run when one is active, a
 * deletion is under way or the retry counter forbids it; otherwise it stores its arguments in
 * fields and serialize runs a fixed pipeline: fetch, parseAppConfiguration, parseElementTree,
 * parseElementsNext, parseTypeHolders, parseRulesStates, executeSaveConfigStates2 and
 * applyConfiguration, with a timeout check between steps. The steps hand data to each other
 * through fields: the tree iterator, the list of type holders, the per-element rule map and the
 * running counters for sort indexes and priorities. Each step reports a phase through setPhase and
 * per-item progress through notifyProgress, and any failure unlocks the configuration and
 * schedules a retry.
 */
package de.zenvimex.logistics.habbl.work.api;

import android.content.Intent;
import android.database.SQLException;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.habbl.R;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.api.models.AppJsonRootElementFromJson;
import de.zenvimex.logistics.habbl.work.api.models.ConditionFromJson;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.api.models.HActionFromJson;
import de.zenvimex.logistics.habbl.work.api.models.JsonUtil;
import de.zenvimex.logistics.habbl.work.api.models.RuleFromJson;
import de.zenvimex.logistics.habbl.work.api.retry.RetryCounter;
import de.zenvimex.logistics.habbl.work.api.retry.RetryHelper;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Rule;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.database.RuleItem;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.ElementTypeBaseModel;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.KvState_Table;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;
import de.zenvimex.logistics.habbl.work.document.DownloadLogic;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.events.ConfigurationChangedEvent;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPushNotification;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.timeout.TimeoutCheckerSerializer;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import io.swagger.client.ApiException;
import io.swagger.client.api.OrderApi;
import io.swagger.client.model.OrderAppConfiguration;
import io.swagger.client.model.OrderAppConfigurationStateMinResult;
import io.swagger.client.model.OrderAppConfigurationStateMinResultContextInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public class ElementJsonSerializerService{
    /**
     * Copied into every retry and read by applyConfiguration when it decides whether to start a
     * follow-up parse.
     */
    private boolean mForceReload;
    /**
     * Configuration row being built by the current run; serializeJson sets it, and nearly every
     * step reads it or writes into it.
     */
    private Configuration mConfigurationNew;
    /**
     * Push record that started the run, or null; applyConfiguration deletes it on success and then
     * clears this field.
     */
    private GcmPush mGcmPush;
    private boolean mShowNotification;
    private boolean mIsUpdate;
    /**
     * Optional listener; it gets onSerializeStarted from setPhase and onSerializeFinished from
     * notifyProgress after each processed item.
     */
    private SerializerStateChanged stateChangedListener;
    /**
     * Shared instance created lazily by getInstance; it is reused across runs, which is why
     * serialize resets the per-run fields first.
     */
    private static ElementJsonSerializerService instance;
    /**
     * Backend response for the current run; serialize resets it to null first, and it stays null
     * when the robolectric flag skips the fetch, in which case parseAppConfiguration throws.
     */
    private OrderAppConfiguration mOrderAppConfiguration;
    private AppJsonRootElementFromJson mAppJsonRootElementFromJson;
    /**
     * Replaced by serializeJson on every accepted run; its checkTimeout calls sit between pipeline
     * steps and inside the state replay loops.
     */
    private TimeoutCheckerSerializer timeoutChecker;
    /**
     * One holder per parsed element in iterator order; the root is always entry 0, because
     * parseElementTree creates the list and adds the root first.
     */
    private List<ElementTypeHolder> typeHolderList;
    /**
     * Created in parseElementTree, which takes only the first node; parseElementsNext drains the
     * rest, so the two must run in that order.
     */
    private Iterator<JsonTree> treeIterator;
    /**
     * Rules declared on single elements, keyed by element id, filled by parseElement and read by
     * processRules; a repeated id replaces the earlier list.
     */
    private Map<String, List<RuleFromJson>> rulesForElement;
    private final OrderLogic logic;
    /**
     * The four counters are reset at the start of each serialize and count up across the whole
     * run, giving sort indexes, rule priorities, rule item numbers and action priorities in
     * creation order.
     */
    private int elementCounter = 0;
    private int ruleCounter = 0;
    private int ruleItemCounter = 0;
    private int actionCounter = 0;

    /**
     * True from an accepted serializeJson call until applyConfiguration or retryConfigLoad resets
     * it; while true, further serializeJson calls are refused.
     */
    private boolean serializing = false;
    /**
     * Items processed in the current phase; setPhase resets it to 0 and notifyProgress increments
     * it.
     */
    private int numSavedStates = 0;

    public ElementJsonSerializerService(OrderLogic logic) {
        rulesForElement = new HashMap<>();
        this.logic = logic;
    }

    /**
     * Converts one JSON action into an HAction; which payload part lands in name or comment
     * depends on the action type, while type and delay are copied for every type. Null input
     * returns null.
     */
    public static HAction buildAction(HActionFromJson actionFromJson, Configuration configuration) {
        if (actionFromJson == null) {
            return null;
        }
        HAction action = new HAction();
        // Types 2 and 13 keep the payload's ElementId string as name, types 4, 5, 6 and 11 keep
        // the whole payload serialized as JSON text, types 8 and 9 are handled below, and all
        // other types leave name unset.
        switch (actionFromJson.actionType) {
            case 2:
            case 13:
                action.name = actionFromJson.payload.get("ElementId").getAsString();
                break;
            case 4:
            case 5:
            case 6:
            case 11:
                action.name = actionFromJson.payload.toString();
                break;
            case 8:
            case 9: {
                JsonObject payload = actionFromJson.payload;
                // For types 8 and 9 a missing payload leaves both name and comment unset, and a
                // payload without ElementId still gets its translated Content as name.
                if (payload != null) {
                    JsonElement elementId = payload.get("ElementId");
                    if (elementId != null) {
                        action.comment = elementId.getAsString();
                    }
                    // Content goes through GsonHelper.safeElement before toString and is then
                    // translated for the configuration's language, so these two types need a
                    // non-null configuration.
                    action.name = Globals.toTranslatedJson(GsonHelper.safeElement(actionFromJson.payload.get("Content")).toString(),
                            configuration.language);
                }
                break;
            }
            default:
                break;
        }
        action.type = actionFromJson.actionType;
        // The JSON delay value is stored in the status field.
        action.status = actionFromJson.actionDelay;
        return action;
    }

    /**
     * Only element type 23 is special; parseTypeHolders computes the state JSON of such elements
     * after all other elements have been written.
     */
    private boolean isSpecialType(int elementType) {
        switch (elementType) {
            case 23:
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the running flag first so the retry is not refused by serializeJson, reports phase
     * 12, waits five seconds and asks the order logic to reload the same configuration with the
     * same push and flags.
     */
    private void retryConfigLoad() {
        serializing = false;
        setPhase(12, 0);
        Logger.warning(getClass() ,"EJSS retry()");
        try {
            Thread.sleep(5000);
            logic.handleRetry(mGcmPush, mConfigurationNew.appConfigurationId, mConfigurationNew.configurationId, mShowNotification, mForceReload);
        } catch (NetworkOnMainThreadException ignored) {
            // Android throws NetworkOnMainThreadException when network work runs on the main
            // thread; the same retry is then repeated on a new thread, with the fields copied to
            // locals first so the thread uses this run's values even if a later run overwrites the
            // fields.
            GcmPush gcmPush = mGcmPush;
            String conAppConfigurationId = mConfigurationNew.appConfigurationId;
            String  conConfigurationId = mConfigurationNew.configurationId;
            boolean showNotification = mShowNotification;
            boolean forceReload = mForceReload;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logic.handleRetry(gcmPush, conAppConfigurationId, conConfigurationId, showNotification, forceReload);
                    } catch (SQLException | ApiException e) {
                        Logger.error(getClass(), "Retry()", e);
                    }
                }
            }).start();
        } catch (InterruptedException | ApiException e) {
            // An interrupted wait or an API failure is only logged; no further retry is scheduled
            // from here.
            Logger.error(getClass(), "Retry()", e);
        }
    }

    /**
     * Applies one locally stored state upload to its element and then runs rules and element state
     * logic against the shared buffer; a null payload is ignored and a missing element is only
     * logged.
     */
    private void saveLocalStates(final Map<String, Element> elementsToSave,
                                 final Element stateElement, final StateUpload currentSOS, ActionsCheck actionsChecker, boolean newContext){
        if(currentSOS.payload != null) {
            if (stateElement != null) {
                final JsonObject jsonState = JsonParser.parseString(currentSOS.payload).getAsJsonObject();
                Logger.debug(getClass(), "EJSS executeSaveLocalStates");

                App.getDatabase().executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper db) {
                        // When the buffer already holds an element with the same composite id, the
                        // JSON goes onto that buffered instance, so changes made earlier in the
                        // run are kept; otherwise it goes onto the found element, which joins the
                        // buffer only when applyJson marked it deferred.
                        Element entry = elementsToSave.get(stateElement.getCompositeId());
                        if (entry != null) {
                            entry.applyJson(jsonState, true, elementsToSave, db);
                            // In a context pass the raw payload is kept in backupLabel.
                            if (newContext)
                                entry.backupLabel = currentSOS.payload;
                        } else {
                            stateElement.applyJson(jsonState, true, elementsToSave, db);
                            if (stateElement.deferred)
                                elementsToSave.put(stateElement.getCompositeId(), stateElement);

                            if (newContext)
                                stateElement.backupLabel = currentSOS.payload;
                        }
                    }
                });

                actionsChecker.executeRules(stateElement, false, mConfigurationNew,
                        elementsToSave, false);
                logic.setElementState(stateElement, false, false, elementsToSave, mConfigurationNew.configurationId, mConfigurationNew.readModeConfigActive, true);
            } else {
                Logger.warning(getClass(), "executeSaveLocalStates() -> stateElement " +  currentSOS.elementId +
                        " not Found, context id: " + currentSOS.deviceKey + " context payload: " + currentSOS.batchKey);
            }
        }
    }

    /**
     * Returns the single element with this id and context key within the given database wrapper,
     * or null; the replay passes use key "0" for states that carry no context.
     */
    private Element findElement(final String elementId, final String contextKey, DatabaseWrapper db) {
        Element stateElement = SQLite.select().from(Element.class).where(Element_Table.idProperty.eq(elementId))
                .and(Element_Table.contextKeyProperty.eq(contextKey))
                .querySingle(db);
        return stateElement;
    }

    /**
     * Creates the shared instance on the first call only; later calls ignore the logic argument
     * and return the same object.
     */
    public static ElementJsonSerializerService getInstance(OrderLogic logic) {
        if(instance == null){
            instance = new ElementJsonSerializerService(logic);
        }
        return instance;
    }

    /**
     * Returns index, at which off config build app states local stored app states get applied.
     * @param localStates saved at local storage
     */
    private int findLocalStateIndex(List<OrderAppConfigurationStateMinResult> buildStates, List<StateUpload>localStates){
        // An empty local list returns -1. When the oldest local state has no expiry date, every
        // local state is applied (0). Otherwise build states are scanned from newest to oldest
        // against the oldest local state: a build state older than it means every local state is
        // newer than the build (0), while one with the same creation time and element id marks
        // where the local history starts inside the build.
        Logger.debug(getClass(), "EJSS Local states for config-build check: " + localStates.size());
        if(localStates.size() > 0){
            StateUpload sos = localStates.get(0);
            if(sos.expiryDate == null) {
                return 0;
            }

            // Example: build [A@1, B@2, C@3], local [B@2, C@3, D@4]. C@3 is newer than B@2, so the
            // scan goes on; B@2 matches at index 1; countMatchingStates finds B and C, returns 2,
            // and only D is applied.
            int lastBackendStateIndex = -1;
            for(int i = buildStates.size() - 1; i >= 0; i--){
                OrderAppConfigurationStateMinResult minResult = buildStates.get(i);
                Date buildStateDate = minResult.getClientCreationDate();
                int dateCompare = sos.createdAt.compareTo(buildStateDate);
                if(dateCompare > 0){
                    //no build state to find at this point, do all local states, because they were created after the config build
                    return 0;
                } else if(dateCompare == 0 && minResult.getElementId().equals(sos.elementId)){
                    //local saved state is equal to the backend saved state, so end here
                    lastBackendStateIndex = i;
                    break;
                }
            }
            // No match and no older build state, as when every build state is newer but none
            // matches, means the build already holds everything and nothing local is applied.
            if(lastBackendStateIndex != -1){
                return countMatchingStates(lastBackendStateIndex, buildStates, localStates);
            } else {
                //after saved states get applied --> there are no local states to apply
                return -1;
            }
        }
        return -1;
    }

    /**
     * Keeps, in their creation order, only the uploads whose element id exists as a stored
     * element; uploads for missing elements are dropped, and an empty list returns an empty result
     * without a query.
     */
    private List<StateUpload> loadValidSavedStates(String appConfigId){
        List<StateUpload> localStates = loadSavedStates(appConfigId);
        Logger.debug(getClass(), "EJSS Saved local states: " + localStates.size());
        List<StateUpload> validLocalStates = new ArrayList<>();
        List<String> elementIds = new ArrayList<>();
        if(localStates.size() > 0) {
            for (StateUpload currentSOS : localStates) {
                elementIds.add(currentSOS.elementId);
            }

            AtomicReference<List<Element>> elements = new AtomicReference<>();
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    // Only the id column is selected, with caching disabled, since the rows are
                    // needed just for the id comparison below.
                    elements.set(SQLite.select(Element_Table.idProperty).from(Element.class)
                            .where(Element_Table.idProperty.in(elementIds)).disableCaching()
                            .queryList(db));
                }
            });

            // Nested comparison: N uploads against M found ids costs up to N times M string
            // comparisons, and the inner break stops at the first hit.
            for (StateUpload currentSOS : localStates) {
                for (Element elem : elements.get()) {
                    if (currentSOS.elementId.equals(elem.elementId)) {
                        validLocalStates.add(currentSOS);
                        break;
                    }
                }
            }
        }
        Logger.debug(getClass(), "EJSS Valid saved local states: " + validLocalStates.size());
        return validLocalStates;
    }

    /**
     * Walks the build forward from the matched index and steps to the next local state each time
     * the current one matches; build states that do not match are skipped. The result is how many
     * leading local states the build already contains, or -1 when it contains all of them.
     */
    private int countMatchingStates(int lastBackendStateIndex, List<OrderAppConfigurationStateMinResult> buildStates, List<StateUpload> localStates){
        int overlappingStates = 0;
        StateUpload currentSOS = localStates.get(0);
        // Example: from index 1 in [A, B, X, C] with local [B, C, D]: B matches (1), X is skipped,
        // C matches (2), the build ends; 2 is less than 3, so 2 is returned and D is applied.
        for(int i = lastBackendStateIndex; i < buildStates.size(); i++){
            OrderAppConfigurationStateMinResult buildState = buildStates.get(i);
            if(matchesUpload(buildState, currentSOS)){
                overlappingStates++;
                if(overlappingStates >= localStates.size()){
                    break;
                }
                currentSOS = localStates.get(overlappingStates);
            }
        }
        if(overlappingStates < localStates.size())
            return overlappingStates;
        return -1;
    }

    private boolean matchesUpload(OrderAppConfigurationStateMinResult buildState, StateUpload currentSOS){
        // Both the creation instant and the element id must be equal; a difference in either
        // counts as no match.
        return currentSOS.createdAt.compareTo(buildState.getClientCreationDate()) == 0
                && buildState.getElementId().equals(currentSOS.elementId);
    }

    /**
     * Handles connection errors and errors during serialization
     */
    private void handleLoadError(Exception e){
        // Unlocks the configuration row in its own transaction, so it is not left with the lock
        // parseAppConfiguration set, then logs and schedules a retry; a failed unlock is only
        // logged and the retry still runs.
        final Configuration configuration = mConfigurationNew;
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                try {
                    configuration.configLocked = false;
                    configuration.save(db);
                } catch (Exception e) {
                    Logger.warningWithError(ElementJsonSerializerService.this.getClass(),"EJSS orderApi.orderGetAppConfiguration ", e);
                }
            }
        });
        Logger.warningWithError(getClass(),"EJSS orderApi.orderGetAppConfiguration ", e);
        retryConfigLoad();
    }

    private void notifyProgress(){
        // With no configuration row, the backend configuration's id is reported instead; the
        // listener is called after every processed item, not only at the end.
        numSavedStates++;
        String appConfigId;
        if(mConfigurationNew != null){
            appConfigId = mConfigurationNew.appConfigurationId;
            mConfigurationNew.progress = numSavedStates;
        } else {
            appConfigId = mOrderAppConfiguration.getId();
        }
        if(stateChangedListener != null){
            stateChangedListener.onSerializeFinished(appConfigId);
        }
    }

    /**
     * Returns the stored uploads for this app configuration with state type 0 and the latest-state
     * flag set, in ascending creation date order; findLocalStateIndex relies on this order, since
     * it only compares the first entry.
     */
    private List<StateUpload> loadSavedStates(final String appConfigurationId){
        final AtomicReference<List<StateUpload>> savedStates = new AtomicReference<>();
        savedStates.set(new ArrayList<StateUpload>());
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                List<StateUpload> loadStates = (SQLite.select().from(StateUpload.class)
                        .where(StateUpload_Table.appConfigIdProperty.eq(appConfigurationId))
                        .and(StateUpload_Table.stateTypeProperty.eq(0))
                        .and(StateUpload_Table.isLatestStateProperty.eq(true))
                        .orderBy(StateUpload_Table.creationDateProperty, true)
                        .queryList(db));
                savedStates.set(loadStates);
            }
        });
        return savedStates.get();
    }

    /**
     * Records the phase and its item count on the configuration, resets the per-phase progress
     * counter, shows the order notification when enabled, and tells the listener a phase started.
     */
    private void setPhase(int phase, int max){
        String appConfigId;
        if(mConfigurationNew != null) {
            appConfigId = mConfigurationNew.appConfigurationId;
            mConfigurationNew.max = max;
            mConfigurationNew.progressState = phase;
        } else {
            appConfigId = mOrderAppConfiguration.getId();
        }
        numSavedStates = 0;
        // phase 0 (loading the configuration) shows no notification
        if(mShowNotification && phase != 0) {
            Logger.info(getClass(), "EJSS prepareNotification " + phase);
            GcmPushNotification.Companion.showOrderNotification(mConfigurationNew, mIsUpdate, phase);
        }
        if(stateChangedListener != null){
            stateChangedListener.onSerializeStarted(appConfigId);
        }
    }

    /**
     * Parses the app JSON into the root model and copies its header data onto the configuration:
     * auto-accept only when the backend sent a value, creation dates default to now when absent,
     * plus language and read mode.
     */
    private void parseAppConfiguration(){
        if (mOrderAppConfiguration != null) {
            String jsonApp = mOrderAppConfiguration.getJsonApp();

            if (jsonApp != null) {
                setPhase(1, 0);

                Logger.info(getClass() ,"EJSS parseIfInternet(json).getAsJsonObject() 1");

                mAppJsonRootElementFromJson = (AppJsonRootElementFromJson) JsonUtil.fromJson(jsonApp, AppJsonRootElementFromJson.class);

                Logger.info(getClass() ,"EJSS parseIfInternet(json).getAsJsonObject() 2");

                if (mOrderAppConfiguration.getAutoAcceptConfiguration() != null) {
                    mConfigurationNew.autoAcceptDispatching = mOrderAppConfiguration.getAutoAcceptConfiguration();
                }
                mConfigurationNew.creationDate = mOrderAppConfiguration.getCreationDate();

                if (mConfigurationNew.creationDate == null) {
                    mConfigurationNew.creationDate = new Date();
                }

                mConfigurationNew.creationDateGroup = mOrderAppConfiguration.getGroupCreationDate();

                if (mConfigurationNew.creationDateGroup == null) {
                    mConfigurationNew.creationDateGroup = new Date();
                }

                mConfigurationNew.language = mAppJsonRootElementFromJson.defaultLanguage;
                // The lock set here is removed by applyConfiguration on success or by
                // handleLoadError on failure.
                mConfigurationNew.configLocked = true;
                mConfigurationNew.allowReadMode = mAppJsonRootElementFromJson.allowReadMode;
            } else {
                Logger.error(getClass(), "orderAppConfiguration.getJsonApp() is null - onfigId: " + mConfigurationNew.configurationId, null);
                // The RuntimeException is caught by serialize's generic handler, which unlocks and
                // retries.
                throw new RuntimeException();
            }
        } else {
            Logger.error(getClass(), "orderAppConfiguration is null - onfigId: " + mConfigurationNew.configurationId, null);
            throw new RuntimeException();
        }
    }

    /**
     * Builds one element row from a tree node, registers a holder so its typed object can be built
     * later, and collects the rules declared on the element.
     */
    private Element parseElement(JsonTree currentTree, List<ElementTypeHolder> typeHolderList){
        Element element = new Element();
        ElementFromJson elementFromJson = currentTree.element;

        element.extraData = elementFromJson.referenceAction;
        // Tree types 0, 1 and 2 map to the kinds MENUE, ELEMENT and FIELD; any other value leaves
        // kind unset.
        if(currentTree.elementType == 0){
            element.kind = "MENUE";
        } else if(currentTree.elementType == 1){
            element.kind = "ELEMENT";
        } else if(currentTree.elementType == 2){
            element.kind = "FIELD";
        }

        Element.populateFromJson(element, elementFromJson, mConfigurationNew);
        // Only the holder keeps the JSON; the typed object is built later by createElement.
        typeHolderList.add(new ElementTypeHolder(element, elementFromJson, mConfigurationNew));

        if(currentTree.parent != null) {
            // The parent link is the JSON id of the parent node, so the root, which has no parent
            // node, keeps parentId unset.
            element.parentId = currentTree.parent.element.id;
        }

        // Sort indexes follow iterator order starting at 0 for the root, e.g. root 0, then 1, 2, 3
        // for the next three nodes the iterator returns.
        element.sortIndex = elementCounter++;

        List<RuleFromJson> rules = elementFromJson.rules;
        if(rules != null){
            rulesForElement.put(element.elementId, rules);
        }
        return element;
    }

    // tree element types: 0 = action element, 1 = sub element, 2 = field
    private JsonTree buildTree(JsonTree parent, ElementFromJson jElement, int elementType){
        // Mirrors the JSON element recursively; action elements and fields both go into the
        // actions list, sub elements into the elements list, and a null child list is skipped. The
        // order in which parseElement numbers nodes is the JsonTree iterator's order.
        JsonTree tree = new JsonTree();
        tree.element = jElement;
        tree.parent = parent;
        tree.elementType = elementType;
        if(jElement.actionElements != null) {
            for (ElementFromJson element : jElement.actionElements) {
                JsonTree child = buildTree(tree, element, 0);
                tree.actions.add(child);
            }
        }

        if(jElement.subElements != null){
            for(ElementFromJson element: jElement.subElements){
                JsonTree child = buildTree(tree, element, 1);
                tree.elements.add(child);
            }
        }

        if(jElement.fields != null){
            for(ElementFromJson field: jElement.fields){
                JsonTree child = buildTree(tree, field, 2);
                tree.actions.add(child);
            }
        }

        return tree;
    }

    private void parseElementTree(){
        Logger.info(getClass() ,"EJSS parseElementJsonChild");
        // Phase 2 is reported both before and after building the tree, each time with no item
        // count.
        setPhase(2, 0);

        if(mAppJsonRootElementFromJson != null && mAppJsonRootElementFromJson.element != null){
            // Type 16 is not listed in createElement, so the root gets a text object; that is the
            // text inserted below before the root element is saved.
            mAppJsonRootElementFromJson.element.elementType = 16;
        }
        typeHolderList = new LinkedList<>();
        JsonTree rootTree = buildTree(null, mAppJsonRootElementFromJson.element, 1);
        setPhase(2, 0);
        this.treeIterator = rootTree.iterator();

        if(this.treeIterator.hasNext()) {
            Logger.info(getClass() ,"EJSS parseElementJson first");
            final AtomicReference<Element> currentElement = new AtomicReference<>();
            // Only the first iterator node is handled here; it is parsed, its typed object built
            // at once, and typeHolderList.get(0) is its holder, because the list was just created.
            currentElement.set(parseElement(this.treeIterator.next(), typeHolderList));
            currentElement.set(takeElement(typeHolderList.get(0), currentElement));
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    currentElement.get().text.insert(db);
                    if (!currentElement.get().save(db)) {
                        Logger.info(getClass(), "EJSS configuration.insert");
                    }
                }
            });
            // The configuration is saved with its root element in a separate transaction after the
            // root element row is written; the remaining nodes stay in the iterator for
            // parseElementsNext.
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    mConfigurationNew.element = currentElement.get();
                    if (!mConfigurationNew.save(db)) {
                        Logger.info(getClass(), "EJSS configuration.insert");
                    }
                }
            });
        }
    }

    /**
     * Builds the typed object of every holder, the root included, reporting progress per holder;
     * the root's typed object is built a second time here, replacing the one made in
     * parseElementTree.
     */
    private void parseTypeHolders(){
        Logger.info(getClass() ,"EJSS parseTypeHolder");
        List<Element> toInsert = new ArrayList<>();
        setPhase(4, typeHolderList.size());
        Logger.info(getClass() ,"EJSS parseElementsWithTypeHolder 1");
        AtomicReference<Element> currentElement = new AtomicReference<>();
        for (ElementTypeHolder holder : typeHolderList) {
            toInsert.add(takeElement(holder, currentElement));
            notifyProgress();
        }

        Logger.info(getClass() ,"EJSS parseElementsWithTypeHolder 2");

        // Typed rows are inserted before the element rows saved below.
        saveElementTypes(typeHolderList);
        setPhase(5, typeHolderList.size());

        final List<Element> specialElements = new ArrayList<>();
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                // In one transaction each element's iconText is computed from toStateJson and the
                // elements are written in one batch; type 23 elements are held back and their
                // state JSON is computed only after the others have been written within the same
                // transaction, then saved in a second batch.
                for(Element element: toInsert){
                    if(isSpecialType(element.elementType)){
                        specialElements.add(element);
                    } else {
                        element.iconText = element.toStateJson(db, true, null, true, false);
                    }
                }
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(Element.class)).addAll(toInsert).build().execute(db);

                for(Element element: specialElements) {
                    element.iconText = element.toStateJson(db, true, null, true, false);
                }
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(Element.class)).addAll(specialElements).build().execute(db);
            }
        });
    }

    /**
     * Parses every node the iterator still holds, one progress step each; phase 2 was reported
     * with no maximum, so the listener gets a count with no total.
     */
    private void parseElementsNext(){
        Logger.info(getClass() ,"EJSS parseElementJson next");
        while (this.treeIterator.hasNext()) {
            parseElement(this.treeIterator.next(), typeHolderList);
            notifyProgress();
        }
        Logger.info(getClass() ,"EJSS parseElementJson insert");
        setPhase(3, 0);
    }

    private void parseRulesStates(){
        Logger.info(getClass() ,"EJSS parseRulesStates");

        // Processing runs when there are global rules or rules on single elements; an empty map
        // with null global rules skips it.
        List<RuleFromJson> rules = mAppJsonRootElementFromJson.rules;
        if(rules != null || !rulesForElement.isEmpty()) {
            try {
                processRules(rules, rulesForElement);
            } catch (Exception e) {
                Logger.error(getClass(),"EJSS processRules", e);
                // Any failure is logged and rethrown as a RuntimeException, which serialize treats
                // as a load error.
                throw new RuntimeException();
            }
        }
    }

    /**
     * Turns one JSON rule into rows collected in the given lists without saving anything; the
     * caller bulk-inserts them. Missing id, conditions or actions throw IllegalArgumentException
     * naming the rule.
     */
    private void parseRule(RuleFromJson ruleWithValue, List<Element> elementsForRule, List<Rule> rulesToParse,
                           List<Element_Rule> elementRulesToParse, List<RuleItem> ruleParent, List<RuleItem> ruleItemChild,
                           List<HAction> actionsToParse){
        if(ruleWithValue.id == null)
            throw new IllegalArgumentException("Invalid RuleId ");

        if(ruleWithValue.conditions == null)
            throw new IllegalArgumentException("No Conditions found for Rule " + ruleWithValue.id);

        if(ruleWithValue.actions == null)
            throw new IllegalArgumentException("No Actions found for Rule " + ruleWithValue.id);

        Rule rule = new Rule();
        rule.id = ruleWithValue.id;
        // An empty element list makes the rule global: it is bound to the configuration and added
        // to it, and no element links are made.
        rule.configuration = elementsForRule.isEmpty() ? mConfigurationNew : null;

        if(mConfigurationNew == null)
            Logger.error(getClass(), "Das sollte nur bei nicht root null sein", null);

        if(mConfigurationNew != null)
            rule.title = mConfigurationNew.configurationId;

        // The title doubles as the context key of every element link made below.
        rule.priority = ruleCounter++;
        rule.modificationDate = new Date();

        rulesToParse.add(rule);

        if(elementsForRule.isEmpty()){
            mConfigurationNew.addRule(rule);
        } else {
            for(Element element: elementsForRule){
                Element_Rule elementRule = new Element_Rule();
                elementRule.setContextKey(rule.title);
                elementRule.setRule(rule);
                elementRule.setElement(element);
                elementRulesToParse.add(elementRule);
            }
        }

        // one parent item per combination of conditions
        for(List<ConditionFromJson> conditionRulesFromJsonInner: ruleWithValue.conditions ){
            if(conditionRulesFromJsonInner.size() > 0) {
                RuleItem parent = createRuleItem(rule, null, null);
                ruleParent.add(parent);
                rule.addRuleItem(parent);

                for (ConditionFromJson conditionFromJson : conditionRulesFromJsonInner) {
                    RuleItem child = createRuleItem(rule, parent, conditionFromJson);
                    ruleItemChild.add(child);
                    parent.addChild(child);
                }
            }
        }

        // Actions get increasing priorities across the whole run and the configuration id as code.
        for(HActionFromJson actionFromJson: ruleWithValue.actions){
            HAction action = buildAction(actionFromJson, mConfigurationNew);
            action.rule = rule;
            action.priority = actionCounter++;
            action.code = mConfigurationNew.configurationId;
            action.modificationDate = new Date();
            actionsToParse.add(action);
            rule.addAction(action);
        }
    }

    /**
     * With no parent, makes the root item bound to the rule; with a parent, makes a condition item
     * that points to it.
     */
    private RuleItem createRuleItem(Rule rule, RuleItem parent, ConditionFromJson conditionFromJson){
        RuleItem ruleItem = new RuleItem();
        if(parent != null){
            int operator = conditionFromJson.operator;
            final String targetElement = conditionFromJson.targetElementId;

            final boolean[] found = new boolean[1];
            // The target element must already be stored, which is why rules are processed after
            // parseTypeHolders has saved the elements; a missing target throws
            // IllegalArgumentException, which aborts the whole load.
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    found[0] = (SQLite.selectCountOf().from(Element.class)
                            .where(Element_Table.idProperty.eq(targetElement))
                            .count(db)) != 0;
                }
            });
            if(!found[0]){
                throw new IllegalArgumentException("Invalid TargetElementId " + targetElement +
                        " in Rule " + rule.id + ".");
            }
            ruleItem.operatorComparisonElement = targetElement;
            // The payload selector is kept as its JSON text; items whose selector contains
            // "$.OnDevice" are flagged as on-device items.
            ruleItem.operatorComparisonValue = conditionFromJson.payloadSelector.toString();
            if(ruleItem.operatorComparisonValue.contains("$.OnDevice")){
                ruleItem.onDeviceItem = true;
            }

            ruleItem.operatorComparison = operator;
            ruleItem.parentItem = parent;
        } else {
            ruleItem.rule = rule;
        }
        ruleItem.number = ruleItemCounter++;
        // Items carry the backend configuration id, while rules and actions carry the
        // configuration's configurationId.
        ruleItem.configId = mOrderAppConfiguration.getId();
        ruleItem.modificationDate = new Date();

        return ruleItem;
    }

    /**
     * Two passes collect rows in memory: global rules first, then rules declared on single
     * elements; the rows are inserted at the end, rules, then element links, then rule items, then
     * actions.
     */
    private void processRules(List<RuleFromJson> rules, Map<String, List<RuleFromJson>> rulesForElement){
        Logger.info(getClass(), "EJSS processRules");
        List<Rule> rulesToInsert = new ArrayList<>();
        List<Element_Rule> elementRuleToInsert = new ArrayList<>();
        List<RuleItem> rootItemsToInsert = new ArrayList<>();
        List<RuleItem> childItemsToInsert = new ArrayList<>();
        List<HAction> actionsToInsert = new ArrayList<>();

        List<Element> elementsForRule = new ArrayList<>();
        if(rules != null) {
            setPhase(6, rules.size());
            Logger.info(getClass(), "EJSS processRules parseRule globalRules");
            for (RuleFromJson ruleMapping : rules) {

                // A rule with exactly one group of exactly one condition gets no elements and
                // becomes global. Otherwise every condition's target element is loaded, one
                // transaction per condition, and the rule is linked to each. Example: [[c1]] is
                // global; [[c1], [c2]] and [[c1, c2]] both link to the targets of c1 and c2.
                for (List<ConditionFromJson> currentRuleInner : ruleMapping.conditions) {
                    if (currentRuleInner.size() == 1 && ruleMapping.conditions.size() == 1) {
                        elementsForRule.clear();
                        break;
                    }
                    for (final ConditionFromJson currentRule : currentRuleInner) {
                        App.getDatabase().executeTransaction(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper db) {
                                Element foundElement = SQLite.select().from(Element.class).where(Element_Table.idProperty.eq(currentRule.targetElementId))
                                        .querySingle(db);
                                elementsForRule.add(foundElement);
                            }
                        });
                    }
                }
                parseRule(ruleMapping, elementsForRule, rulesToInsert, elementRuleToInsert,
                        rootItemsToInsert, childItemsToInsert, actionsToInsert);
                notifyProgress();
                // The list is shared by both passes and cleared after every rule, so elements of
                // one rule never carry over to the next.
                elementsForRule.clear();
            }
        }
        // Phase 7 counts elements rather than rules, one progress step per element.
        setPhase(7, rulesForElement.entrySet().size());
        Logger.info(getClass() ,"EJSS processRules parseRule rulesForElement");
        for (final Map.Entry<String, List<RuleFromJson>> rulesWithValueForId : rulesForElement.entrySet()) {
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    // Each of this element's rules is linked to the element looked up by the map
                    // key.
                    Element curElement = SQLite.select().from(Element.class)
                            .where(Element_Table.idProperty.eq(rulesWithValueForId.getKey()))
                            .querySingle(db);
                    elementsForRule.add(curElement);
                }
            });

            for (RuleFromJson rulef : rulesWithValueForId.getValue()) {
                parseRule(rulef, elementsForRule, rulesToInsert,
                        elementRuleToInsert, rootItemsToInsert, childItemsToInsert, actionsToInsert);
            }
            notifyProgress();
            elementsForRule.clear();
        }
        setPhase(8, 0);
        Logger.info(getClass() ,"EJSS processRules Insert");
        // Each batch is wrapped in its own transaction, so the inserts commit one list at a time.
        App.getDatabase().executeTransaction(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Rule.class)).addAll(rulesToInsert).build());

        App.getDatabase().executeTransaction(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Element_Rule.class)).addAll(elementRuleToInsert).build());

        // Root items come first in the insert list, so each parent row is written before the child
        // rows that point to it.
        List<RuleItem> ruleItems = new LinkedList<>(rootItemsToInsert);
        ruleItems.addAll(childItemsToInsert);
        try {
            saveRules(ruleItems, actionsToInsert);
        } catch (Exception e) {
            Logger.error(getClass(),"EJSS saveRules", e);
            throw new RuntimeException();
        }
    }

    /**
     * Inserts rule items and then actions; an action failure is logged and rethrown, and
     * processRules wraps it once more.
     */
    private void saveRules(List<RuleItem> ruleItems, List<HAction> actionsToInsert){
        App.getDatabase().executeTransaction(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(RuleItem.class)).addAll(ruleItems).build());

        try {
            saveActions(actionsToInsert);
        } catch (Exception e) {
            Logger.error(getClass(),"EJSS saveActions", e);
            throw new RuntimeException();
        }
    }

    /**
     * Saves or merges the file download record of each document; documents without one are
     * skipped.
     */
    private void saveDocumentDownloads(final List<Document> documents){
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                for (Document doc : documents) {
                    FileDownload download = doc.getFileDownload();
                    if (download != null) {
                        download.saveOrMerge(db);
                    }
                }
            }
        });
    }

    /**
     * The element is also stored in the reference, so the first-element path in parseElementTree
     * can use it inside its transactions.
     */
    private Element takeElement(ElementTypeHolder holder, AtomicReference<Element> currentElement){
        currentElement.set(holder.createElement());
        return currentElement.get();
    }

    /**
     * Sorts each holder's typed object into per-type lists by element type and also collects
     * nested rows such as barcode items, key-value states, state actions, checklist items, package
     * exchange items, cargo barcode groups and sub states. Types not listed, including the root's
     * 16, go to the text list. Everything is inserted in one transaction, then document downloads
     * are saved.
     */
    private void saveElementTypes(List<ElementTypeHolder> holderList) {
        List<Address> addressList = new ArrayList<>();
        List<Article> articleList = new ArrayList<>();
        List<Barcode> barcodeList = new ArrayList<>();
        List<BorderoPosition> borderoPositionList = new ArrayList<>();
        List<CargoScan> cargoScanList = new ArrayList<>();
        List<CargoBarcode> cargoBarcodeList = new ArrayList<>();
        List<Camera> cameraList = new ArrayList<>();
        List<Checklist> checklistList = new ArrayList<>();
        List<Document> documentList = new ArrayList<>();
        List<de.zenvimex.logistics.habbl.work.database.types.Intent> intentList = new ArrayList<>();
        List<ElementLocation> locationList = new ArrayList<>();
        List<PhoneCall> phoneCallList = new ArrayList<>();
        List<Signature> signatureList = new ArrayList<>();
        List<ToggleState> toggleStateList = new ArrayList<>();
        List<State> stateList = new ArrayList<>();
        List<State> subWorkflowList = new ArrayList<>();
        List<HyperLink> hyperLinkList = new ArrayList<>();
        List<BarcodeItem> barcodeItems = new ArrayList<>();
        List<Text> textList = new ArrayList<>();
        List<Workflow> workflowList = new ArrayList<>();
        List<UserInput> userInputList = new ArrayList<>();
        List<PackageExchange> packageExchangeList = new ArrayList<>();
        List<PackageExchangeItem> packageExchangeItems = new ArrayList<>();
        List<StackSort> stackSortList = new ArrayList<>();
        List<ChecklistItem> checklistItems = new ArrayList<>();
        List<BarcodeStateAction> barcodeStateActions = new ArrayList<>();
        List<KvState> barcodeKvStates = new ArrayList<>();
        List<CargoBarcodeGroup> cargoBarcodeGroups = new ArrayList<>();
        List<StateAction_KvState> stateActionKvStates = new ArrayList<>();

        for (ElementTypeHolder holder : holderList) {
            Element element = holder.element;
            switch (element.elementType) {
                case 1:
                    addressList.add(element.address);
                    break;
                case 2:
                    articleList.add(element.article);
                    Article article = holder.element.article;
                    barcodeItems.addAll(article.peekBarcodeItems());
                    break;
                case 3:
                    barcodeList.add(element.barcode);
                    Barcode barcode = holder.element.barcode;
                    barcodeItems.addAll(barcode.peekItems());
                    barcodeKvStates.addAll(barcode.peekStates());
                    barcodeStateActions.addAll(barcode.getStateActions());
                    stateActionKvStates.addAll(barcode.getStateActionPairs());
                    break;
                case 4:
                    borderoPositionList.add(element.borderoPosition);
                    BorderoPosition borderoPosition = holder.element.borderoPosition;
                    barcodeItems.addAll(borderoPosition.getBarcodeItems());
                    barcodeKvStates.addAll(borderoPosition.getBarcodeStates());
                    break;
                case 5:
                    cameraList.add(element.camera);
                    break;
                case 6:
                case 7:
                    checklistList.add(element.checklist);
                    Checklist checklist = holder.element.checklist;
                    // A checklist with no item collection adds nothing.
                    Collection<ChecklistItem> asCollection = checklist.asCollection();
                    if(asCollection != null) {
                        checklistItems.addAll(asCollection);
                    }
                    break;
                case 9:
                    documentList.add(element.document);
                    break;
                case 10:
                    hyperLinkList.add(element.hyperLink);
                    break;
                case 11:
                    intentList.add(element.intent);
                    break;
                case 12:
                    locationList.add(element.location);
                    break;
                case 13:
                    phoneCallList.add(element.phoneCall);
                    PhoneCall phoneCall = holder.element.phoneCall;
                    barcodeKvStates.addAll(phoneCall.getStates());
                    break;
                case 14:
                    signatureList.add(element.signature);
                    break;
                case 17:
                    packageExchangeList.add(element.packageExchange);
                    PackageExchange pickList = holder.element.packageExchange;
                    barcodeKvStates.addAll(pickList.getStatesView());
                    packageExchangeItems.addAll(pickList.getItemsView());
                    break;
                case 18:
                    workflowList.add(element.workflow);
                    break;
                case 19:
                    userInputList.add(element.userInput);
                    break;
                case 21:
                    toggleStateList.add(element.toggleState);
                    break;
                case 22:
                    stackSortList.add(element.stackSort);
                    break;
                case 23:
                    cargoScanList.add(element.cargoScan);
                    CargoScan cargoScan = holder.element.cargoScan;
                    barcodeKvStates.addAll(cargoScan.getKvStatesList());
                    barcodeStateActions.addAll(cargoScan.getStateActionsByRootValues());
                    stateActionKvStates.addAll(cargoScan.getStateActions());
                    break;
                case 24:
                    cargoBarcodeList.add(element.cargoBarcode);
                    CargoBarcode cargoBarcode = holder.element.cargoBarcode;
                    cargoBarcodeGroups.addAll(cargoBarcode.loadGroupsAsync());
                    barcodeItems.addAll(cargoBarcode.peekItems());
                    break;
                case 8:
                case 15:
                    stateList.add(element.state);
                    State state = holder.element.state;
                    subWorkflowList.addAll(state.getSubStates());
                    break;
                default:
                    textList.add(element.text);
                    break;
            }
        }

        // Sub states are written in reverse order of collection, so the last one collected is
        // saved first.
        Collections.reverse(subWorkflowList);

        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Address.class)).addAll(addressList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Article.class)).addAll(articleList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Barcode.class)).addAll(barcodeList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(BorderoPosition.class)).addAll(borderoPositionList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CargoScan.class)).addAll(cargoScanList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CargoBarcode.class)).addAll(cargoBarcodeList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Camera.class)).addAll(cameraList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Checklist.class)).addAll(checklistList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Document.class)).addAll(documentList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(de.zenvimex.logistics.habbl.work.database.types.Intent.class)).addAll(intentList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(ElementLocation.class)).addAll(locationList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(PhoneCall.class)).addAll(phoneCallList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Signature.class)).addAll(signatureList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(ToggleState.class)).addAll(toggleStateList).build().execute(db);
            // insert states before their substates
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(State.class)).addAll(stateList).build().execute(db);

            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(HyperLink.class)).addAll(hyperLinkList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Text.class)).addAll(textList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Workflow.class)).addAll(workflowList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(UserInput.class)).addAll(userInputList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(PackageExchange.class)).addAll(packageExchangeList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(StackSort.class)).addAll(stackSortList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(barcodeItems).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(KvState.class)).addAll(barcodeKvStates).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(ChecklistItem.class)).addAll(checklistItems).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(PackageExchangeItem.class)).addAll(packageExchangeItems).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(BarcodeStateAction.class)).addAll(barcodeStateActions).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CargoBarcodeGroup.class)).addAll(cargoBarcodeGroups).build().execute(db);

            // states from leaf to root
            FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(State.class)).addAll(subWorkflowList).build().execute(db);
            FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(StateAction_KvState.class)).addAll(stateActionKvStates).build().execute(db);
            }
        });

        // Runs after the document rows are committed.
        saveDocumentDownloads(documentList);
    }

    private void saveActions(List<HAction> hActionList){
        App.getDatabase().executeTransaction(FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(HAction.class)).addAll(hActionList).build());
    }

    /**
     * Writes the changes of the buffered elements back: typed objects are updated, pending child
     * rows are saved and removed ones deleted. Types 2, 3, 4 and 24 read their items from the
     * database first, one transaction each; an unexpected type is logged, but its element row is
     * still updated.
     */
    private void saveStates(Map<String, Element> elementsToSave){
        List<Element> elementList = new ArrayList<>();
        List<Checklist> checklistList = new ArrayList<>();
        List<ElementLocation> locationList = new ArrayList<>();
        List<PhoneCall> phoneCallList = new ArrayList<>();
        List<Signature> signatureList = new ArrayList<>();
        List<ToggleState> toggleStateList = new ArrayList<>();
        List<State> stateList = new ArrayList<>();
        List<UserInput> userInputList = new ArrayList<>();
        List<PackageExchange> packageExchangeList = new ArrayList<>();
        List<StackSort> stackSortList = new ArrayList<>();
        List<de.zenvimex.logistics.habbl.work.database.types.Intent> intentList = new ArrayList<>();
        List<CargoScan> cargoScanList = new ArrayList<>();
        List<PackageExchangeItem> pickListItems = new ArrayList<>();
        List<PackageExchangeChangeReason> pickListReasons = new ArrayList<>();
        List<PackageExchangeItem> pickListDeletedItems = new ArrayList<>();
        List<PackageExchangeChangeReason> pickListDeletedReasons = new ArrayList<>();
        List<CameraPicture> pictures = new ArrayList<>();
        List<BarcodeItem> barcodeItems = new ArrayList<>();
        List<ChecklistItem> checklistItems = new ArrayList<>();
        final List<BarcodeItem> cargoBarcodeItems = new ArrayList<>();
        List<CargoBarcodeGroup> cargoBarcodeGroups = new ArrayList<>();
        List<CargoBarcodeGroup> deletedCargoBarcodeGroups = new ArrayList<>();

        for(Map.Entry<String, Element> entry: elementsToSave.entrySet()){
            Element element = entry.getValue();
            switch (element.elementType) {
                case 2:
                    App.getDatabase().executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper db) {
                            barcodeItems.addAll(element.article.queryBarcodeItems(db));
                        }
                    });
                    break;
                case 3:
                    App.getDatabase().executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper db) {
                            cargoBarcodeItems.addAll(element.barcode.getItems(db));
                        }
                    });
                    break;
                case 4:
                    App.getDatabase().executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper db) {
                            barcodeItems.addAll(element.borderoPosition.loadBarcodeItems(db));
                        }
                    });
                    break;
                case 5:
                    // Only pictures the camera reports as pending are saved.
                    pictures.addAll(element.camera.getPendingPictures());
                    break;
                case 6:
                case 7:
                    checklistList.add(element.checklist);
                    checklistItems.addAll(element.checklist.getPending());
                    break;
                case 12:
                    locationList.add(element.location);
                    break;
                case 13:
                    phoneCallList.add(element.phoneCall);
                    break;
                case 14:
                    signatureList.add(element.signature);
                    break;
                case 21:
                    toggleStateList.add(element.toggleState);
                    break;
                case 8:
                case 15:
                    stateList.add(element.state);
                    break;
                case 19:
                    userInputList.add(element.userInput);
                    break;
                case 17:
                    packageExchangeList.add(element.packageExchange);
                    PackageExchange pickList = element.packageExchange;
                    pickListReasons.addAll(pickList.getPendingReasons());
                    pickListItems.addAll(pickList.getPendingItems());
                    pickListDeletedReasons.addAll(pickList.getDeletedReasons());
                    pickListDeletedItems.addAll(pickList.getDeletedItems());
                    break;
                case 22:
                    stackSortList.add(element.stackSort);
                    break;
                case 11:
                    intentList.add(element.intent);
                    break;
                case 23:
                    cargoScanList.add(element.cargoScan);
                    break;
                case 24:
                    App.getDatabase().executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper db) {
                            cargoBarcodeItems.addAll(element.cargoBarcode.getItems(db));
                        }
                    });
                    // Parsed cargo barcode groups are inserted and the groups saved before are
                    // deleted, so the stored groups are replaced.
                    cargoBarcodeGroups.addAll(element.cargoBarcode.getParsedGroups());
                    deletedCargoBarcodeGroups.addAll(element.cargoBarcode.getSavedGroups());
                    break;
                default:
                    Logger.info(getClass(), "Unexpected ElementType for saving new states");
                    break;
            }
            elementList.add(element);
        }
        // Barcode items from types 3 and 24 are merged into the same save batch as the other
        // barcode items.
        barcodeItems.addAll(cargoBarcodeItems);

        // Four transactions commit in turn: element rows, typed objects, deletions of removed pick
        // list reasons and items, then saves of child rows.
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Element.class))
                        .addAll(elementList)
                        .build().execute(db);
            }
        });
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Checklist.class))
                        .addAll(checklistList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(ElementLocation.class))
                        .addAll(locationList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(PhoneCall.class))
                        .addAll(phoneCallList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Signature.class))
                        .addAll(signatureList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(ToggleState.class))
                        .addAll(toggleStateList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(State.class))
                        .addAll(stateList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(UserInput.class))
                        .addAll(userInputList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(PackageExchange.class))
                        .addAll(packageExchangeList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(StackSort.class))
                        .addAll(stackSortList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(de.zenvimex.logistics.habbl.work.database.types.Intent.class))
                        .addAll(intentList)
                        .build().execute(db);
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(CargoScan.class))
                        .addAll(cargoScanList)
                        .build().execute(db);
            }
        });
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PackageExchangeChangeReason.class))
                        .addAll(pickListDeletedReasons).build().execute(db);
                FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PackageExchangeItem.class))
                        .addAll(pickListDeletedItems).build().execute(db);
            }
        });
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(BarcodeItem.class))
                        .addAll(barcodeItems).build().execute(db);

                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(ChecklistItem.class))
                        .addAll(checklistItems).build().execute(db);
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(CameraPicture.class))
                        .addAll(pictures).build().execute(db);
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(PackageExchangeItem.class))
                        .addAll(pickListItems).build().execute(db);
                FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(PackageExchangeChangeReason.class))
                        .addAll(pickListReasons).build().execute(db);
                // Within this transaction the parsed groups are inserted before the previously
                // saved groups are deleted.
                FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(CargoBarcodeGroup.class))
                        .addAll(cargoBarcodeGroups).build().execute(db);
                FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(CargoBarcodeGroup.class))
                        .addAll(deletedCargoBarcodeGroups).build().execute(db);
            }
        });
    }

    //region states new
    private boolean serialize() {
        // Resets all per-run state, fetches the configuration with the account's token unless the
        // robolectric flag is set, then runs the steps, each followed by a timeout check that can
        // stop the pipeline. Returns true only when every step finished.
        Logger.debug(getClass(), "EJSS1 serialize start");
        Logger.info(getClass(), "EJSS serialize - isUpdate = " + mIsUpdate + "; showNotification = " + mShowNotification);
        // The instance is reused across runs, so the rule map and counters must start empty each
        // time.
        rulesForElement = new HashMap<>();
        elementCounter = 0;
        ruleCounter = 0;
        ruleItemCounter = 0;
        actionCounter = 0;
        mOrderAppConfiguration = null;
        try {
            setPhase(0, 0);

            OrderApi orderApi = ApiFactory.createOrderApi(App.getInstance());

            if (!App.getInstance().robolectric) {
                Logger.info(getClass() ,"EJSS orderApi.orderGetAppConfiguration 1");
                mOrderAppConfiguration = orderApi.getAppConfiguration(HabblAccount.getInstance().getAuthToken2(),
                        mConfigurationNew.configurationId, true, true);
                Logger.info(getClass() ,"EJSS orderApi.orderGetAppConfiguration 2");
            }
            timeoutChecker.checkTimeout();
            parseAppConfiguration();
            timeoutChecker.checkTimeout();
            parseElementTree();
            timeoutChecker.checkTimeout();
            parseElementsNext();
            timeoutChecker.checkTimeout();
            parseTypeHolders();
            timeoutChecker.checkTimeout();
            parseRulesStates();
            timeoutChecker.checkTimeout();
            executeSaveConfigStates2();
            timeoutChecker.checkTimeout();
            applyConfiguration();
            Logger.info(getClass() ,"EJSS orderApi.orderGetAppConfiguration 3");
            return true;
        } catch (TimeoutException | ExecutionException | InterruptedException | ApiException e) {
            // Timeout, execution, interruption and API errors also go to the request exception
            // handler; any other exception only unlocks and retries. Both paths return false.
            handleLoadError(e);
            RequestExceptionHandler.instance.handleException(getClass(), "Couldn't load configuration.", e);
        } catch (Exception e) {
            handleLoadError(e);
        } finally {
            Logger.debug(getClass(), "EJSS1 serialize end");
        }
        return false;
    }

    private void saveConfigStates(Map<String, Element> elementsToSave, Element baseElement, OrderAppConfigurationStateMinResult currentState, ActionsCheck actionsChecker, boolean newContext){
        // Applies one build state to its element; a missing element or payload is only logged, and
        // progress advances in every case, so the phase 9 count covers every build state.
        if(baseElement != null && currentState.getJsonStatePayload() != null){
            final JsonObject jsonState = JsonParser.parseString(currentState.getJsonStatePayload()).getAsJsonObject();
            Logger.debug(getClass() ,"EJSS executeSaveConfigStates");

            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    Element element = elementsToSave.get(baseElement.getCompositeId());
                    if(element != null) {
                        element.applyJson(jsonState, true, elementsToSave, db);
                        // Only the buffered instance gets a revision, read from CreationType with
                        // 0 as default.
                        element.revision = GsonHelper.getInt(jsonState.get("CreationType"), 0);
                        if(newContext)
                            element.backupLabel = currentState.getJsonStatePayload();
                    } else {
                        baseElement.applyJson(jsonState, true, elementsToSave, db);
                        if(baseElement.deferred)
                            elementsToSave.put(baseElement.getCompositeId(), baseElement);

                        if(newContext)
                            baseElement.backupLabel = currentState.getJsonStatePayload();
                    }
                }
            });

            // Rules and element state are evaluated against the shared buffer, so their changes
            // are written by the next saveStates.
            actionsChecker.executeRules(baseElement, false, mConfigurationNew, elementsToSave, false);
            logic.setElementState(baseElement, false, false, elementsToSave, mConfigurationNew.configurationId, mConfigurationNew.readModeConfigActive, true);
        } else {
            String logMsg = "executeSaveConfigStates() -> stateElement " + currentState.getElementId() + " not Found";
            if(currentState.getContext() != null){
                logMsg += ", context id: " + currentState.getContext().getContextId() + " context payload: " +
                        currentState.getContext().getContextPayload();
            }
            Logger.warning(getClass() ,logMsg);
        }

        notifyProgress();
    }

    /**
     * Applies the states of the config build and the local states that are missing in the build.
     * States without a context are buffered and saved together first; states with a context are
     * applied afterwards in the order of the build.
     */
    private void executeSaveConfigStates2(){
        //this map buffers elements that are not contextual, their values will be saved later
        //these are the app states and the backend states in the config build and the not applied local states on the device
        Map<String, Element> elementsToSave = new HashMap<>();
        //this list is buffering contextual states, that will be stored by using an own map for a specific context
        List<OrderAppConfigurationStateMinResult> contextStatesBuffer = new ArrayList<>();
        // Build states without a context are applied first against context key "0", and their
        // elements are saved in bulk. Local states missing from the build follow when the
        // configuration is accepted and the preference allows it. Contextual build states, then
        // contextual local states, are resolved through the context helper and saved last, after
        // which subworkflow items are checked.
        ActionsCheck actionsChecker = new ActionsCheck(App.getInstance(), timeoutChecker);

        Logger.info(getClass(), "EJSS executeSaveConfigStates Start");
        if (mOrderAppConfiguration.getStates() != null && mOrderAppConfiguration.getStates().size() > 0) {
            setPhase(9, mOrderAppConfiguration.getStates().size());
            for (OrderAppConfigurationStateMinResult currentState : mOrderAppConfiguration.getStates()) {
                OrderAppConfigurationStateMinResultContextInfo context = currentState.getContext();
                // A state counts as contextual only when context, context id and context payload
                // are all present; otherwise it is applied now.
                if(context == null || context.getContextId() == null || context.getContextPayload() == null){
                    final AtomicReference<Element> baseElement = new AtomicReference<>();
                    App.getDatabase().executeTransaction(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper db) {
                            baseElement.set(findElement(currentState.getElementId(), "0", db));
                        }
                    });
                    saveConfigStates(elementsToSave, baseElement.get(), currentState, actionsChecker, false);
                    timeoutChecker.checkTimeout();
                } else {
                    contextStatesBuffer.add(currentState);
                }
            }
        }

        List<StateUpload> localStatesBuffer = new ArrayList<>();
        // A configuration with no accepted date never replays local states, in this pass or in the
        // contextual pass below.
        if(mConfigurationNew.accepted != null && SharedPrefs.getDefault().applyMissingStates.get()){
            List<StateUpload> localStates = loadValidSavedStates(mOrderAppConfiguration.getAppConfigurationId());
            // A build without a state list is taken as one with no states.
            List<OrderAppConfigurationStateMinResult> buildStates = mOrderAppConfiguration.getStates() != null ? mOrderAppConfiguration.getStates() : new ArrayList<>();
            // Without an app configuration id no local state is applied (-1).
            int localStartIndex = (mOrderAppConfiguration != null && mOrderAppConfiguration.getAppConfigurationId() != null) ?
                        findLocalStateIndex(buildStates, localStates) : -1;
            // Example: with 3 valid local states and a start index of 2, only the third is
            // applied; a start index of 3 or -1 applies none.
            if(localStartIndex != -1 && localStartIndex < localStates.size() && localStates.size() > 0){
                setPhase(10, localStates.size());
                Logger.debug(getClass(), "EJSS Local states missing in build: " + localStates.size() + " config build states: " + buildStates.size());
                for(int i = localStartIndex; i < localStates.size(); i++){
                    StateUpload currentSOS = localStates.get(i);
                    // A local state is contextual only when both device key and batch key are set;
                    // otherwise it is applied against context key "0".
                    if(currentSOS.deviceKey == null || currentSOS.batchKey == null){
                        final AtomicReference<Element> stateElement = new AtomicReference<>();
                        App.getDatabase().executeTransaction(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper db) {
                                stateElement.set(findElement(currentSOS.elementId, "0", db));
                            }
                        });
                        saveLocalStates(elementsToSave, stateElement.get(), currentSOS, actionsChecker, false);
                        timeoutChecker.checkTimeout();
                    } else {
                        localStatesBuffer.add(currentSOS);
                    }
                }
            }
        }

        if(elementsToSave.size() > 0) {
            saveStates(elementsToSave);
            timeoutChecker.checkTimeout();
        }
        // Cleared after the save so the contextual passes start with an empty buffer and the final
        // saveStates does not write these elements again.
        elementsToSave.clear();

        // Resolved context keys per "contextId.contextPayload", shared by both passes below.
        Map<String, String> contextElements = new HashMap<>();
        for(final OrderAppConfigurationStateMinResult currentState: contextStatesBuffer){
            final AtomicReference<Element> stateElement = new AtomicReference<>();
            App.getDatabase().executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper db) {
                    // The context element map is shared across both contextual passes, so a
                    // context resolved for a build state is reused for local states with the same
                    // keys.
                    stateElement.set(ContextHelper.instance.resolveElementState(currentState.getElementId(),
                            currentState.getContext().getContextId(), currentState.getContext().getContextPayload(),
                            currentState.getContext().getContextParentId(), contextElements, elementsToSave, db));
                }
            });
            saveConfigStates(elementsToSave, stateElement.get(), currentState, actionsChecker, true);
            timeoutChecker.checkTimeout();
        }

        if(mConfigurationNew.accepted != null && SharedPrefs.getDefault().applyMissingStates.get()){
            for(final StateUpload currentSOS: localStatesBuffer){
                final AtomicReference<Element> stateElement = new AtomicReference<>();
                App.getDatabase().executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper db) {
                        stateElement.set(ContextHelper.instance.resolveElementState(currentSOS.elementId,
                                currentSOS.deviceKey, currentSOS.batchKey, currentSOS.sourceName, contextElements, elementsToSave, db));
                    }
                });
                saveLocalStates(elementsToSave, stateElement.get(), currentSOS, actionsChecker, true);
                timeoutChecker.checkTimeout();
            }
        }

        // Subworkflow resolution runs only when the contextual passes buffered at least one
        // element.
        if(elementsToSave.size() > 0){
            saveStates(elementsToSave);
            resolveSubworkflows(mConfigurationNew.configurationId);
        }
        Logger.info(getClass() ,"EJSS executeSaveConfigStates End");
    }

    /**
     * For every key-value state of this configuration that requires a subworkflow, finds the
     * barcode items that selected it and checks whether the subworkflow element in each item's
     * context is done; done items get a new state, and their owner elements re-evaluate their
     * subworkflow state. Everything happens in one transaction.
     */
    private void resolveSubworkflows(final String configurationId){
        final List<BarcodeItem> barcodeItemsToSave = new ArrayList<>();
        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                final Map<Object, Element> barcodeElements = new HashMap<>();
                final Map<Object, Element> cargoScanElements = new HashMap<>();
                List<KvState> barcodeKvStatesWithSubworkflow = SQLite.select().from(KvState.class).where(KvState_Table.configIdProperty.eq(configurationId))
                        .and(KvState_Table.subworkflowMustBeDoneProperty.eq(true)).queryList(db);

                final List<Element> elementsToSave = new ArrayList<>();
                for(KvState kvState: barcodeKvStatesWithSubworkflow){
                    final BarcodeStateAction targetAction = kvState.loadBarcodeStateAction(db);
                    final Element kvStateElement = kvState.findElement(db);
                    // A state without its action, without its element, or with an empty target
                    // state value is skipped.
                    if(targetAction != null && kvStateElement != null && !TextUtils.isEmpty(targetAction.stateValue)) {
                        List<BarcodeItem> barcodeItems = SQLite.select().from(BarcodeItem.class).where(BarcodeItem_Table.selectedKvStateIdProperty.eq(kvState.id))
                                .queryList(db);
                        for(BarcodeItem item: barcodeItems){
                            // The context key is built from the owning element's id and the item's
                            // id, so each scanned item has its own subworkflow instance, found by
                            // the action's state value as element id.
                            String  contextKey = ContextHelper.instance.buildContextKey(kvStateElement.elementId, Long.toString(item.id));
                            Element targetElement = findElement(targetAction.stateValue, contextKey, db);
                            if(targetElement != null && targetElement.done){
                                item.state = "SCANNED_SUBWORKFLOW_DONE";
                                barcodeItemsToSave.add(item);
                                // The element's barcode is preferred; the key-value state's cargo
                                // scan is used only when the element has no barcode. Keying by
                                // model id means an owner with many done items is re-evaluated
                                // once.
                                ElementTypeBaseModel barcodeModel = kvStateElement.barcode;
                                if(barcodeModel != null){
                                    barcodeElements.put(barcodeModel.id, kvStateElement);
                                } else {
                                    ElementTypeBaseModel ownerModel = kvState.cargoScan;
                                    if(ownerModel != null){
                                        cargoScanElements.put(ownerModel.id, kvStateElement);
                                    }
                                }
                            }
                        }
                    }
                }
                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(BarcodeItem.class)).addAll(barcodeItemsToSave).build().execute(db);

                for(Map.Entry<Object, Element> entry: barcodeElements.entrySet()){
                    // Only owners whose updateSubworkflowState reports a change have their element
                    // row updated.
                    if(entry.getValue().barcode != null && entry.getValue().barcode.updateSubworkflowState(entry.getValue(), db)){
                        elementsToSave.add(entry.getValue());
                    }
                }

                for(Map.Entry<Object, Element> entry: cargoScanElements.entrySet()){
                    if(entry.getValue().cargoScan != null && entry.getValue().cargoScan.updateSubworkflowState(entry.getValue(), db)){
                        elementsToSave.add(entry.getValue());
                    }
                }

                FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(Element.class)).addAll(elementsToSave).build().execute(db);
            }
        });
    }
    //endregion New states

    private void applyConfiguration(){
        // Finishes a successful load: stamps the delivery time, runs accept-time logic, deletes
        // handled pushes, marks the configuration parsed and unlocked, then notifies the app and
        // may start the next parse on a background thread.
        OrderLogic orderLogic = logic;
        GcmPush gcmPush = mGcmPush;
        Configuration newConfiguration = mConfigurationNew;
        boolean isUpdate = mIsUpdate;

        newConfiguration.delivered = Globals.stripTimeZone(new Date());

        // Geofences and rule actions are handled only for an accepted configuration.
        if(newConfiguration.accepted != null){
            Logger.debug(GeoFenceHandler.class, "GFH newConfiguration parsingFinished");
            GeoFenceHandler.Companion.getActiveHandler().onNewConfiguration(newConfiguration);
            orderLogic.runRuleActions(newConfiguration);
        }

        App.getDatabase().executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                if(gcmPush != null) {
                    if (gcmPush.createdAt != null) {
                        // Older pushes of this app configuration without additional info are
                        // removed only when the triggering push has a creation time; the
                        // triggering push itself is always deleted.
                        SQLite.delete().from(GcmPush.class).where(GcmPush_Table.APP_CONFIGURATION_ID.eq(newConfiguration.appConfigurationId))
                                .and(GcmPush_Table.RECEIVED_DATE.lessThan(gcmPush.createdAt))
                                .and(GcmPush_Table.ADDITIONAL_INFO.isNull())
                                .execute(db);
                    }
                    gcmPush.delete(db);
                }
                newConfiguration.jsonParsed = true;
                newConfiguration.configLocked = false;
                newConfiguration.update(db);

                // Removes the retry counter of kind 1, the same kind canRetry checks, so later
                // loads of this configuration are not refused.
                RetryHelper.instance.deleteRetryCounterNow(newConfiguration.configurationId, 1, db);
            }
        });

        setPhase(11, 0);
        orderLogic.refreshConfigurations();

        // Updates post a sticky ConfigurationChangedEvent, so subscribers registered later still
        // receive it; new orders post OrderReceived instead.
        if(isUpdate){
            Logger.info(getClass(), "EJSS ConfigurationChangedEvent");
            EventBus.getDefault().postSticky(new ConfigurationChangedEvent(newConfiguration.appConfigurationId, true));
        } else {
            EventBus.getDefault().post(ActionEnum.OrderReceived);
        }

        orderLogic.onConfigurationParsed(newConfiguration);

        // Reset before the follow-up thread starts, so parseNow can begin a new run.
        serializing = false;

        mGcmPush = null;

        boolean showNotification = mShowNotification;
        boolean serializing = isSerializing();
        boolean forceReload = mForceReload;
        OrderAppConfiguration configToDelete = null;
        if(logic.appConfigurations != null) {
            // The loop runs to the end, so when several entries share the id only the last one is
            // removed.
            for (OrderAppConfiguration config : logic.appConfigurations) {
                if (config.getId().equals(mOrderAppConfiguration.getId())) {
                    configToDelete = config;
                }
            }
            if (configToDelete != null)
                logic.appConfigurations.remove(configToDelete);
        }

        if(!App.getInstance().robolectric) {
            new Thread(() -> {
                final boolean[] loadedGCMNew = new boolean[1];
                App.getDatabase().executeTransaction(db -> loadedGCMNew[0] = SQLite.selectCountOf().from(GcmPush.class)
                        .where(GcmPush_Table.FORCE_LOAD.eq(true))
                        .and(GcmPush_Table.ADDITIONAL_INFO.isNull())
                        .count(db)  > 0);
                // The follow-up parse is skipped only when the reload or running flag is set, no
                // forced push is pending and the order logic has no pending configurations;
                // otherwise parseNow runs with whether a forced push is pending.
                if ((forceReload || serializing) && !loadedGCMNew[0] && (!(logic.appConfigurations != null && logic.appConfigurations.size() > 0)))
                    return;
                try {
                    orderLogic.parseNow(showNotification, loadedGCMNew[0]);
                } catch (SQLException | ApiException e) {
                    Logger.error(getClass(), "EJSS LoadAppConfigurations", e);
                }
            }).start();
        }

        DownloadLogic.getInstance().markOfflineAvailable(mConfigurationNew, false);

        try {
            // The refresh broadcast is best-effort: these two exceptions are only logged.
            Intent refreshList = new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast));
            App.getInstance().sendBroadcast(refreshList);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Logger.warningWithError(getClass(), e.getMessage(), e);
        }
    }

    /**
     * Looks at the retry counter of kind 1 for this configuration: with none stored a run is
     * allowed, otherwise only while retryState is 1.
     */
    private boolean canRetry(String configurationId){
        RetryCounter retryCounter = RetryHelper.instance.getRetryCounter(configurationId, 1);
        if(retryCounter != null){
            return retryCounter.retryState == 1;
        }
        return true;
    }

    public boolean serializeJson(Configuration configuration, boolean showNotification, boolean isUpdate, GcmPush gcmPush, boolean forceReload) {
        // A refused call marks the push inactive and stores it, so it is not left active.
        if (serializing || ConfigurationDeleter.INSTANCE.getDeleting() || !canRetry(configuration.configurationId)) {
            Logger.info(getClass() ,"EJSS serializeJson is running, configuration is deleting or retry limit was reached");
            if(gcmPush != null) {
                gcmPush.active = false;
                App.getDatabase().executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper db) {
                        gcmPush.update(db);
                    }
                });
            }
            return false;
        } else {
            // All inputs are stored before serialize runs, since the pipeline and retryConfigLoad
            // read them from fields; serialize runs on the calling thread and its result is
            // returned.
            this.mForceReload = forceReload;
            serializing = true;
            timeoutChecker = new TimeoutCheckerSerializer();
            this.mShowNotification = showNotification;
            this.mConfigurationNew = configuration;
            this.mIsUpdate = isUpdate;
            this.mGcmPush = gcmPush;
            return serialize();
        }
    }

    public void setStateListener(SerializerStateChanged changedListener) {
        this.stateChangedListener = changedListener;
    }

    public void clearStateListener() {
        this.stateChangedListener = null;
    }

    public OrderLogic getOrderLogic() {
        return logic;
    }

    public boolean isRunning() {
        return serializing;
    }

    public boolean isSerializing() {
        return serializing;
    }

    /**
     * One element parsed during the import of a configuration, kept with its JSON until the typed
     * object of the element (address, barcode, checklist ...) is built by createElement. The element
     * types are the ones ElementJsonSerializerService.saveElementTypes stores; any other type gets a
     * text object.
     */
    private static class ElementTypeHolder {
        /**
         * Row whose typed field createElement fills; saveElementTypes reads that field through
         * this reference.
         */
        final Element element;
        private final ElementFromJson elementFromJson;
        private final Configuration configuration;

        ElementTypeHolder(Element element, ElementFromJson elementFromJson, Configuration configuration) {
            this.element = element;
            this.elementFromJson = elementFromJson;
            this.configuration = configuration;
        }

        /** Builds the typed object of the element from its JSON and returns the element. */
        Element createElement() {
            // Each call creates a new typed object and replaces the earlier one. Types 6 and 7
            // both build checklists, differing only in the mode string CHECKBOX or CHOICE; 8 and
            // 15 both build a State; any unlisted type gets a Text.
            switch (element.elementType) {
                case 1:
                    element.address = new Address().bindJson(configuration, elementFromJson);
                    break;
                case 2:
                    element.article = new Article().loadFromJson(configuration, elementFromJson);
                    break;
                case 3:
                    element.barcode = new Barcode().loadFromJson(configuration, elementFromJson);
                    break;
                case 4:
                    element.borderoPosition = new BorderoPosition().applyJson(configuration, elementFromJson);
                    break;
                case 5:
                    element.camera = new Camera().loadConfiguration(configuration, elementFromJson);
                    break;
                case 6:
                    element.checklist = new Checklist().parseNode(configuration, elementFromJson, "CHECKBOX");
                    break;
                case 7:
                    element.checklist = new Checklist().parseNode(configuration, elementFromJson, "CHOICE");
                    break;
                case 9:
                    element.document = new Document().fromJson(configuration, element, elementFromJson);
                    break;
                case 10:
                    element.hyperLink = new HyperLink().applyJson(configuration, elementFromJson);
                    break;
                case 11:
                    element.intent = new de.zenvimex.logistics.habbl.work.database.types.Intent().loadFromJson(configuration, elementFromJson);
                    break;
                case 12:
                    element.location = new ElementLocation().loadFromJson(configuration, elementFromJson);
                    break;
                case 13:
                    element.phoneCall = new PhoneCall().loadFromJson(configuration, elementFromJson);
                    break;
                case 14:
                    element.signature = new Signature().applyPayload(configuration, elementFromJson);
                    break;
                case 17:
                    element.packageExchange = new PackageExchange().fromJson(configuration, elementFromJson);
                    break;
                case 18:
                    element.workflow = new Workflow().initFromJson(configuration, elementFromJson);
                    break;
                case 19:
                    element.userInput = new UserInput().fromJson(configuration, elementFromJson);
                    break;
                case 21:
                    element.toggleState = new ToggleState().updateFromPayload(configuration, elementFromJson);
                    break;
                case 22:
                    element.stackSort = new StackSort().fromJson(configuration, elementFromJson);
                    break;
                case 23:
                    element.cargoScan = new CargoScan().parseFromJson(configuration, elementFromJson);
                    break;
                case 24:
                    element.cargoBarcode = new CargoBarcode().loadFromJson(configuration, elementFromJson);
                    break;
                case 8:
                case 15:
                    element.state = new State().fromJson(configuration, elementFromJson);
                    break;
                default:
                    element.text = new Text().applyConfiguration(configuration);
                    break;
            }
            return element;
        }
    }
}

/*
 * Executes HActions by type: navigation through a notification or an activity start, snackbars,
 * state-payload changes on a target element, and pending messages. Each changed state records an
 * ExecutedAction in executedActions, and flushExecutedActions later applies these to the shared
 * ActionsCheck and starts a new list. executeRuleActions runs a rule's actions through
 * executeAction, or stores some timed actions as PendingAction rows, and then calls updateAlarm to
 * schedule the earliest batch. A navigation action can be parked in pendingAction until
 * resumePendingAction replays it. When a pendingElementUpdates map is passed, element changes are
 * staged in it instead of being saved.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.habbl.R;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.jayway.jsonpath.ReadContext;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Rule;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.PendingAction;
import de.zenvimex.logistics.habbl.work.database.PendingAction_Table;
import de.zenvimex.logistics.habbl.work.database.PendingMessage;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.enums.ClickNavigateType;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.notification.Importance;
import de.zenvimex.logistics.habbl.work.helper.notification.NotificationHelper;
import de.zenvimex.logistics.habbl.work.helper.timeout.TimeoutChecker;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Executes HActions.
 * <p>
 * This class accumulates ExecutedActions which are afterwards applied to the ActionsCheck class:
 * - executeRuleActions(...)
 * - executeAction(...)
 * - ExecutedAction list:
 * - ExecutedAction1 OR ExecutedAction2, ...
 * - ...apply(ActionsCheck)...
 */
public class ActionsDo {
    /**
     * Used for system services, strings and pending intents; snackbars need it to be an ActMain.
     */
    private Context context;
    /**
     * Application object taken from the context in initContext; used for the alarm intent, the
     * alarm service and the read-mode switch.
     */
    private App app;

    /**
     * Receives every recorded ExecutedAction on flush; the public constructor builds it around
     * this instance, the package-private one takes it as given.
     */
    private final ActionsCheck checker;

    /**
     * Only the package-private constructor sets it; while null, flushExecutedActions runs no
     * timeout checks.
     */
    private TimeoutChecker timeoutChecker;

    /**
     * see: flushExecutedActions() / executeRuleActions(...)
     */
    List<ExecutedAction> executedActions = new ArrayList<>();

    /**
     * Navigation action held back until resumePendingAction() is called.
     */
    private HAction pendingAction;
    /**
     * Pending executed action.
     * <p>
     * See: pendingAction.
     */
    private ExecutedAction pendingExecuted;

    /**
     * Resumes the previously pending action. See: pendingAction
     */
    public void resumePendingAction(boolean checkState) {
        // Both fields are set together by executeAction for type 2 or 13 with delayed true. The
        // replay passes delayed false, so the action runs now instead of being parked again, and
        // passes no staging map.
        if (null != pendingAction && null != pendingExecuted) {
            executeAction(pendingAction, pendingExecuted.element, pendingExecuted.configuration, checkState, null, false);

            // Clearing both after the run makes a second call a no-op until another action is
            // parked.
            pendingAction = null;
            pendingExecuted = null;
        }
    }

    /**
     * This constructor leaves timeoutChecker null.
     */
    public ActionsDo(Context context) {
        initContext(context);

        checker = new ActionsCheck(this);
    }

    /**
     * Starts from true and becomes false only when a process with foreground importance lists this
     * app's package. A missing ActivityManager or process list therefore counts as background.
     */
    private boolean isAppInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if (null != am) {
            runningProcesses = am.getRunningAppProcesses();
        }

        if (null != runningProcesses) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }

                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Used for the reset action (flag 11): does type-specific cleanup, then reapplies the
     * element's iconText JSON. Returns the fire value for ElementChangedEvent: 1 by default, 2
     * when a visible element becomes invisible, 0 when an invisible one becomes visible.
     */
    private int applyElementChange(Element element, Map<String, Element> pendingElementUpdates, int flag, AtomicReference<Boolean> alreadyPending) {
        int eventBusMessage = 1;

        switch (element.elementType) {
            // Barcodes are cleared only for an immediate change, not for one staged in the map.
            case 3:
                if (pendingElementUpdates == null) {
                    element.barcode.clear();
                }
                break;
            case 5:
                element.camera.deletePictureFiles(element);
                break;
            case 9:
                element.document.applyLogic(element);
                break;
            case 10:
                element.hyperLink.deleteThumbnail(element);
                break;
            case 14:
                element.signature.deleteSignatureFile(element);
                break;
            case 23:
                // The cargo-scan upload stack is cleared inside a transaction, but the cargo scan
                // is saved only for an immediate change. The cache is reset afterwards so barcode
                // items are read again.
                App.getDatabase().executeTransaction(e -> {
                    element.cargoScan.clearStackUploads(e);

                    if (pendingElementUpdates == null) {
                        element.cargoScan.save(e);
                    }
                });
                element.cargoScan.setBarcodeItemsCache(null);
                break;
        }

        final AtomicReference<JsonObject> typeJson = new AtomicReference<>(new JsonObject());
        // If iconText does not parse to a JSON object, the empty object stays in place and
        // IsInvisible reads as false.
        JsonElement jsonElement = JsonParser.parseString(element.iconText);
        if (null != jsonElement && jsonElement.isJsonObject()) {
            typeJson.set(jsonElement.getAsJsonObject());
        }
        boolean isElementInvisible = GsonHelper.getBoolean(typeJson.get().get("IsInvisible"), false);
        // Example: element.visible is true and IsInvisible is true, so the result is 2.
        if (element.visible && isElementInvisible) {
            eventBusMessage = 2;
        } else if (!element.visible && !isElementInvisible) {
            eventBusMessage = 0;
        }

        App.getDatabase().executeTransaction(wrapper -> {
            // For timed rules: pendingElementUpdates != null
            if (null != pendingElementUpdates) {
                // Staged: the JSON is applied with the staging flag, and the element enters the
                // map under its composite id unless it was already there.
                element.applyTypeJson(typeJson.get(), true, pendingElementUpdates, flag, wrapper);
                if (!alreadyPending.get()) {
                    pendingElementUpdates.put(element.getCompositeId(), element);
                }
            } else {
                // Immediate: the JSON is applied and the element is saved in the same transaction.
                element.applyTypeJson(typeJson.get(), false, null, flag, wrapper);
                element.save(wrapper);
            }
        });

        return eventBusMessage;
    }

    /**
     * Handles type 6 (set payload) and type 11 (reset). action.name holds JSON with ElementId, and
     * for type 6 it also holds PayloadToSet with Payload and Properties. The target is taken from
     * the staging map first, then from the database. It must belong to the active configuration.
     * Each selector then has its old and new values compared, and any difference is written.
     * Returns true when something changed, when there is no selector, or when the element has no
     * payload.
     */
    @SuppressWarnings("unchecked")
    private boolean handleSetStatePayload(final HAction action, final Configuration active,
                                          boolean checkState,
                                          final Map<String, Element> pendingElementUpdates,
                                          final int flag) {

        JsonElement parse = JsonParser.parseString(action.name);
        JsonArray props = new JsonArray();
        String targetElementId = parse.getAsJsonObject().getAsJsonPrimitive("ElementId").getAsString();

        final Element[] targetElement = new Element[1];

        // The context key defaults to "0" when the rule or its contextKey is absent. For example,
        // ElementId "E1" with no rule context key is looked up in the map as "E1.0".
        String contextKey = "0";
        if (null != action.rule &&
                null != action.rule.contextKey) {
            contextKey = action.rule.contextKey;
        }

        AtomicReference<Boolean> alreadyPending = new AtomicReference<>(false);
        // Timed rules: the element may already be among the pending updates
        if (null != pendingElementUpdates &&
                null != action.rule) {
            // The staging map is consulted only when a rule is attached.
            targetElement[0] = pendingElementUpdates.get(targetElementId + "." + contextKey);
        }

        // When the element is not staged, it is loaded by id and context key, and then its
        // contents are loaded in the same transaction.
        if (null == targetElement[0]) {
            final String fContextKey = contextKey;
            final String fTargetElementId = targetElementId;
            App.getDatabase().executeTransaction(e -> {
                targetElement[0] = SQLite.select().from(Element.class)
                        .where(Element_Table.idProperty.eq(fTargetElementId))
                        .and(Element_Table.contextKeyProperty.eq(fContextKey))
                        .querySingle(e);
                if (null != targetElement[0]) {
                    targetElement[0].load(e);
                }
            });
        } else {
            // The element came from the map, so later updates must not insert it again.
            alreadyPending.set(true);
        }

        // The element's configuration is fetched only to check below that it matches the active
        // one.
        final AtomicReference<Configuration> targetElementConfig = new AtomicReference<>();
        App.getDatabase().executeTransaction(e -> {
            if (null != targetElement[0]) {
                targetElementConfig.set(targetElement[0].getConfiguration(e));
            }
        });

        String rulePayload = "";

        // For type 6, rulePayload is the text of the new Payload and props is the list of
        // selectors. For type 11, a single dummy entry makes the loop below run exactly once.
        if (6 == flag) {
            JsonElement payloadObject = parse.getAsJsonObject().get("PayloadToSet");
            rulePayload = payloadObject.getAsJsonObject().get("Payload").toString();
            props = payloadObject.getAsJsonObject().get("Properties").getAsJsonArray();
        } else if (11 == flag) {
            props.add("Fake for ResetState (Unused)");
        }

        Element element = targetElement[0];
        // Aborts when no element is found, no configuration is active, or the element belongs to a
        // different configuration.
        if (null == element || null == active ||
                null == targetElementConfig.get() ||
                !targetElementConfig.get().configurationId.equals(active.configurationId)) {
            Logger.error(getClass(), "No valid target element for setStatePayload found. (target element: " + targetElementId + ")", null);
            return false;
        }

        // A null payload invalidates the cache and returns true, so executeAction still marks the
        // action as run.
        final String payload = ActionsCheck.getElementPayload(targetElement[0], pendingElementUpdates);
        if (null == payload) {
            ActionsCache.INSTANCE.invalidate(element);
            return true;
        }

        final DocumentContext d;
        final ReadContext rd;
        // Only type 6 parses the payloads. d is the element's current payload and is changed in
        // place. rd is the rule's payload and is only read.
        if (6 == flag) {
            d = JsonPath.parse(payload);
            rd = JsonPath.parse(rulePayload);
        } else {
            d = null;
            rd = null;
        }

        // Each selector is a JsonPath into both payloads; any missing path aborts the whole action
        // with false.
        // An action without selectors has nothing to compare and counts as applied.
        boolean changed = props.size() == 0;
        for (JsonElement property : props) {
            String selector = property.getAsString();
            Object currentValue;
            Object newValue;

            if (6 == flag) {
                try {
                    // Example: selector "$.IsDone" reads false from the element and true from the
                    // rule, so the values differ and the loop goes on to write true.
                    currentValue = d.read(selector);
                    newValue = rd.read(selector);
                } catch (PathNotFoundException e) {
                    Logger.warningWithError(getClass(),
                            "Could not process action with selector: " + selector + " and rule payload: " + rulePayload, e);
                    return false;
                }
            } else {
                if (11 == flag) {
                    currentValue = "Fake for ResetState (Unused)";
                    newValue = "Fake different for ResetState (Unused)";
                } else {
                    currentValue = "";
                    newValue = "";
                }
            }

            // A selector whose value is unchanged is skipped; the action counts as applied when any
            // selector changed.
            if (currentValue.equals(newValue)) {
                Logger.info(getClass(),"ACT: HAction " + action.id + " selector " + selector + " of targetElement " + targetElementId + " will be ignored because there is nothing to change.");
                continue;
            }
            changed = true;

            // d is shared across iterations, so each selector's write stays in the document and
            // every transaction below applies the whole updated document.
            if (null != d) {
                d.set(selector, newValue);
            }
            // Fire value for ElementChangedEvent: 1 by default, 2 for visible to invisible, 0 for
            // invisible to visible, read here from the updated payload.
            int fireAnyRule = 1;
            if (6 == flag) {
                boolean isElementInvisible = GsonHelper.getBoolean(((JsonObject) d.json()).get("IsInvisible"), false);
                if (element.visible && isElementInvisible) {
                    fireAnyRule = 2;
                } else if (!element.visible && !isElementInvisible) {
                    fireAnyRule = 0;
                }

                DocumentContext finalD = d;
                AtomicReference<Boolean> finalAlreadyPending = alreadyPending;
                App.getDatabase().executeTransaction(e -> {
                    if (null != pendingElementUpdates) {
                        // Staged update: the element is added to the map once, under its composite
                        // id.
                        element.applyTypeJson((JsonObject) finalD.json(), true, pendingElementUpdates, flag, e);
                        if (!finalAlreadyPending.get()) {
                            pendingElementUpdates.put(element.getCompositeId(), element);
                        }
                        // For elements with a subId other than "0", staged updates keep the new
                        // JSON in backupLabel; immediate ones set flag (unsaved context changes) instead.
                        if (!element.subId.equals("0")) {
                            element.backupLabel = finalD.jsonString();
                        }
                    } else {
                        // Immediate update: applied and saved within one transaction.
                        element.applyTypeJson((JsonObject) finalD.json(), false, null, flag, e);
                        if (!element.subId.equals("0")) {
                            element.flag = true;
                        }
                        element.save(e);
                    }
                });
            } else {
                // The reset path does all its work through applyElementChange, which also yields
                // the fire value.
                if (11 == flag) {
                    fireAnyRule = applyElementChange(element, pendingElementUpdates, flag, alreadyPending);
                }
            }

            // The element state is recalculated only when checkState is set: for type 6 when
            // "$.IsDone" is set to true on an element already done, and for type 11 always. Any
            // exception is logged and does not stop the loop.
            try {
                if (newValue instanceof JsonPrimitive && checkState &&
                        element.done &&
                        "$.IsDone".equals(selector) &&
                        ((JsonPrimitive) newValue).getAsBoolean()) {
                    // Calculate new state:
                    OrderLogic.getInstance().
                            setElementState(element, false, true, pendingElementUpdates,
                                    active.configurationId,
                                    active.readModeConfigActive, true);

                } else if (11 == flag && checkState) {
                    // Reset: calculate the new state of the element
                    OrderLogic.getInstance().
                            setElementState(element, true, true, pendingElementUpdates,
                                    active.configurationId,
                                    active.readModeConfigActive, true);
                }
            } catch (Exception e) {
                Logger.warningWithError(getClass(), "Error set Element automatic -> done", e);
            }

            // Only for an immediate change of type 6 or 11. The disabled flag is read from
            // iconText for a reset and from the updated payload for a set. A reset also saves the
            // element state first.
            if (null == pendingElementUpdates && (null != d || 11 == flag)) {
                final Element finalElement = element;
                boolean isElementEnabled;
                if (11 == flag) {
                    JsonObject elementIconTextJson = new JsonObject();
                    JsonElement je = JsonParser.parseString(element.iconText);
                    if (null != je && je.isJsonObject()) {
                        elementIconTextJson = je.getAsJsonObject();
                    }
                    isElementEnabled = !GsonHelper.getBoolean(elementIconTextJson.get("IsDisabled"), false);
                    if (null != finalElement.state) {
                        App.getDatabase().executeTransaction(finalElement.state::save);
                    }
                } else {
                    isElementEnabled = !GsonHelper.getBoolean(((JsonObject) d.json()).get("IsDisabled"), false);
                }
                if (isElementEnabled) {
                    // A geofence is added only for an enabled type-15 element whose state has a
                    // nonzero geoCreationTrigger, a positive speedKph, or an altitude above
                    // Integer.MIN_VALUE.
                    if (finalElement.enabled && finalElement.elementType == 15 &&
                            finalElement.state != null) {
                        // Register a geofence if the state carries trigger data
                        if ((null != finalElement.state.geoCreationTrigger && finalElement.state.geoCreationTrigger != 0) ||
                                (null != finalElement.state.speedKph && finalElement.state.speedKph > 0) ||
                                (null != finalElement.state.altitudeValueInMeter && finalElement.state.altitudeValueInMeter > Integer.MIN_VALUE)) {
                            GeoFenceHandler.Companion.getActiveHandler().addFenceFromState(finalElement.state);
                        }
                    }
                }
            }

            // The event is posted on the main thread. Its last argument is true when action.status
            // is 0 and false otherwise.
            if (checkState) {
                if (BuildConfig.FLAG_FALSE) {
                    Logger.info(getClass(), String.format(LocaleManager.getLocale(), "%s %s", "setStatePayload EventBus post", element.resolveTitle()));
                }
                final Element fElement = element;
                final int fFire = fireAnyRule;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (action.status == 0) {
                        EventBus.getDefault().post(new ElementChangedEvent(fElement.elementId, fElement.subId, fFire, false, true));
                    } else {
                        EventBus.getDefault().post(new ElementChangedEvent(fElement.elementId, fElement.subId, fFire, false, false));
                    }
                });
            }

            // One entry per changed selector, so a type-6 action with two changed selectors
            // records two entries for the same element; they reach the checker on the next flush.
            ExecutedAction executed = new ExecutedAction(element, checkState, active, pendingElementUpdates, action.rule);
            executedActions.add(executed);

            Logger.info(getClass(), "ACT: HAction " + action.id + " changed state of element " + targetElementId);
        }

        // Runs after the loop; the early false returns skip it.
        ActionsCache.INSTANCE.invalidate(element);

        return changed;
    }

    /**
     * Stores the context and the application instance.
     */
    private void initContext(Context context) {
        this.context = context;
        // The application context must be the App class.
        app = (App) context.getApplicationContext();
    }

    /**
     * Shows a notification for the given pending message.
     */
    private void showNotification(Element element, HAction action, PendingMessage pmsg) {
        // Tapping the notification navigates to the element and its subId.
        Intent intent = ContextHelper.Companion.createNavigationIntent(element.elementId, element.subId, context);

        // Request code and notification id are both action.id cast to int. FLAG_CANCEL_CURRENT
        // replaces an earlier intent with the same code, so a repeat for one action supersedes the
        // previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, (int) action.id, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));

        NotificationHelper notification = new NotificationHelper((int) action.id, "Action", "Unread State-Information", Importance.DEFAULT);
        notification.showNotification(pmsg.title, pmsg.text, pendingIntent);
    }

    /**
     * Shows the action text in a Snackbar if the main activity is shown.
     */
    private void showSnackbar(HAction action) {
        // Snackbars appear only when the context is ActMain; any failure while building or showing
        // one is swallowed.
        if (this.context instanceof ActMain) {
            try {
                Snackbar snackbar = Snackbar.make(((ActMain) context).findViewById(R.id.content_frame), action.name, Snackbar.LENGTH_LONG);

                // Type 5 adds a button that switches navigation to just-view mode and shows the
                // read-only banner.
                if (action.type == 5) {
                    snackbar.setAction("Lesemodus", v -> {
                        app.clickNavigateType = ClickNavigateType.JUSTVIEW;
                        ((ActMain) context).findViewById(R.id.rlJustRead).setVisibility(View.VISIBLE);
                        ((ActMain) context).findViewById(R.id.ivEndJustViewMode).setVisibility(View.GONE);
                    });
                }

                snackbar.getView().setBackgroundColor(Globals.resolveAttrData(this.context, R.attr.color_semantic_info_themed));
                snackbar.show();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Applies the executed actions to the checker and clears the list.
     */
    public void flushExecutedActions() {
        // The size is reread on every pass, so any entry appended while the loop runs is also
        // applied. Each entry is followed by a timeout check when a checker is present.
        for (int i = 0; i < executedActions.size(); i++) {
            executedActions.get(i).apply(checker);
            if (null != timeoutChecker) {
                timeoutChecker.checkTimeout();
            }
        }

        // A fresh list replaces the old one instead of clearing it.
        executedActions = new ArrayList<>();
    }

    /**
     * Executes a single action.
     */
    public void executeAction(HAction action, Element element, Configuration active, boolean checkState,
                              Map<String, Element> pendingElementUpdates, boolean delayed) {
        Logger.info(getClass(), "ACT: Executing HAction " + action.id + " - " + action.type);

        // The context key is the element's subId, or null without an element.
        String contextKey = null;
        if (null != element) {
            contextKey = element.subId;
        }

        switch (action.type) {
            // Types 0, 1, 7 and 8 show a notification only when checkState is set and
            // action.comment names a target. Tapping it broadcasts to ServiceStartReceiver with
            // the navigation target and context key. The text is action.name translated for the
            // active configuration, or empty without one.
            case 0:
            case 1:
            case 7:
            case 8:
                if (checkState) {
                    if (null != action.comment) {
                        Intent notificationIntent = new Intent(App.getInstance(), ServiceStartReceiver.class);
                        notificationIntent.setAction(App.getInstance().getString(R.string.intent_habbl_notification_navigate));

                        notificationIntent.putExtra("navigate", action.comment);
                        notificationIntent.putExtra("CONTEXT_KEY", contextKey);
                        // Setting the type to the action id keeps broadcast intents for different
                        // actions distinct.
                        notificationIntent.setType(String.valueOf(action.id));

                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) action.id, notificationIntent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
                        NotificationHelper notification = new NotificationHelper((int) action.id, "Action", "Unread State-Information", Importance.DEFAULT);
                        String text = "";

                        if (null != active) {
                            Translator translator = new Translator();
                            text = translator.translate(action.name, active);
                        } else {
                            Logger.debug(getClass(), "configuration is null");
                        }
                        notification.showNotification(context.getString(R.string.txt_info), text, pendingIntent);
                    }
                }
                runAction(action);
                break;

            // Types 2 and 13 navigate. With delayed set, the action is parked without being marked
            // run, and a later parked action overwrites an earlier one.
            case 2:
            case 13:
                if (delayed) {
                    // Execution is resumed later via resumePendingAction()
                    pendingAction = action;
                    pendingExecuted = new ExecutedAction(element, checkState, active, null, action.rule);
                    break;
                }

                // The activity starts at once only when checkState is set and the app is in the
                // foreground. The fixed request code 50 means each start replaces the previous
                // pending intent.
                if (checkState && !isAppInBackground()) {
                    try {
                        Intent startActivity;

                        String compositeKey = null;
                        if (null != element) {
                            compositeKey = element.subId;
                        }
                        startActivity = ContextHelper.Companion.createNavigationIntent(action.name, compositeKey, context);
                        startActivity.putExtra("navigate_type", action.type);

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 50, startActivity, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Logger.warningWithError(getClass(),e.getMessage(), e);
                    }

                }

                runAction(action);
                break;

            // Snackbar actions are never marked run through runAction.
            case 4:
            case 5:
                showSnackbar(action);
                break;

            // Types 6 and 11 need an active configuration, and the action is marked run only when
            // the payload handler returns true.
            case 6:
            case 11:
                if (null != active) {
                    if (handleSetStatePayload(action, active, checkState, pendingElementUpdates, action.type)) {
                        runAction(action);
                    }
                } else {
                    Logger.debug(getClass(), "configuration is null");
                }

                break;

            // Type 9 needs a non-null element for its context key. The saved message is shown as a
            // notification in the background, or shown in the current activity otherwise, falling
            // back to a notification if that throws.
            case 9:
                if (checkState) {
                    PendingMessage pmsg = new PendingMessage();
                    pmsg.messageId = action.id;
                    pmsg.title = context.getString(R.string.txt_info);
                    pmsg.navigateToElementId = action.comment;
                    pmsg.navigateToElementContextKey = element.subId;

                    String text = "";
                    if (null != active) {
                        Translator translator = new Translator();
                        text = translator.translate(action.name, active);
                    } else {
                        text = "";
                        Logger.debug(getClass(), "configuration is null");
                    }
                    pmsg.text = text;

                    App.getDatabase().executeTransaction(pmsg::save);

                    if (isAppInBackground()) {
                        showNotification(element, action, pmsg);
                    } else {
                        try {
                            PendingMessage.showPendingMessages(App.getInstance().getLifecycleHandler().getCurrentActivity());
                        } catch (Exception e) {
                            showNotification(element, action, pmsg);
                        }
                    }
                }
                runAction(action);
                break;
        }
    }

    /**
     * Executes all actions of a rule. Delayed actions are stored as pending actions.
     */
    void executeRuleActions(Rule rule, Element_Rule relation, Configuration active, boolean checkState,
                            Map<String, Element> pendingElementUpdates, Element element, boolean delayed, int flag) {
        // Actions with status 0, or all actions when checkState is false, run at once. The others
        // are stored for later.
        Logger.info(getClass(), "ACT: Starting execution of all Actions of rule " + rule.id + "...");
        long begin = System.currentTimeMillis();

        for (final HAction action : rule.getActions()) {
            if (action.status == 0 || !checkState) {
                // delayed is forced true when flag is above 1, so navigation actions in that case
                // are parked for resumePendingAction.
                executeAction(action, element, active, checkState, pendingElementUpdates, delayed || flag > 1);
            } else if (!action.active || null != relation) {
                App.getDatabase().executeTransaction(e -> {
                    if (null == SQLite.select().from(PendingAction.class)
                            .where(PendingAction_Table.idProperty.eq(action.id))
                            .querySingle(e)) {
                        Logger.info(getClass(), "1 - TimedRule action.actionDelay = " + action.status + " action " + action.name);
                        PendingAction pa = new PendingAction();
                        pa.actionId = action.id;
                        pa.elementId = element.elementId;
                        pa.contextKey = element.subId;
                        pa.subworkflowRootId = element.description;
                        pa.configId = active.configurationId;
                        // status counts as seconds of delay: begin 1,000,000 ms with status 30
                        // gives 1,030,000 ms.
                        pa.scheduledExecution = begin + (action.status * 1000L);
                        pa.save(e);
                    }
                });
            }
        }

        // The alarm is recomputed after every rule, whether or not anything new was stored.
        updateAlarm();

        // With delayed set, recorded executions stay in the list until a later flush.
        if (!delayed) {
            flushExecutedActions();
        }
        long end = System.currentTimeMillis();
        Logger.info(getClass(), "ACT: All Actions of rule " + rule.id + " executed in " + (end - begin) + " milliseconds.");
    }

    /**
     * Only actions with a nonzero status are marked active and saved. Together with the check in
     * executeRuleActions, an active timed action is not scheduled again unless a relation is
     * passed.
     */
    private void runAction(HAction action) {
        if (action.status != 0) {
            action.active = true;
            App.getDatabase().executeTransaction(e -> action.save(e));
        }
    }

    /**
     * Schedules the alarm for the next pending actions.
     */
    public void updateAlarm() {
        // Picks the single PendingAction with the earliest scheduledExecution.
        AtomicReference<PendingAction> pa = new AtomicReference<PendingAction>(null);
        App.getDatabase().executeTransaction(e -> {
            pa.set(SQLite.select().from(PendingAction.class)
                    .orderBy(PendingAction_Table.scheduledExecutionProperty, true)
                    .limit(1)
                    .querySingle(e));
        });
        if (pa.get() != null) {
            AtomicReference<List<PendingAction>> allNext = new AtomicReference<>(null);
            // Collects up to 30 actions that share exactly that time; all their ids travel
            // together in one alarm.
            App.getDatabase().executeTransaction(e -> allNext.set(SQLite.select(PendingAction_Table.allProperties).from(PendingAction.class)
                    .where(PendingAction_Table.scheduledExecutionProperty.eq(pa.get().scheduledExecution))
                    .orderBy(PendingAction_Table.scheduledExecutionProperty, true)
                    .limit(30)
                    .queryList(e)));
            Logger.info(getClass(), "2 - TimedRule updateAlarmManager = " + pa.get().scheduledExecution + " action " + pa.get().configId + "list size" + allNext.get().size());
            Intent intent = new Intent(app, ServiceStartReceiver.class);
            intent.setAction(App.getInstance().getString(R.string.intent_habbl_action));
            List<Long> actionIds = new ArrayList<>();
            for (int i = 0; i < allNext.get().size(); i++) {
                actionIds.add(allNext.get().get(i).id);
            }
            // The boxed ids are converted to a long[] for the intent extra.
            intent.putExtra("ACTION_ID_ARRAY", ArrayUtils.toPrimitive(actionIds.toArray(new Long[allNext.get().size()])));
            // The fixed request code 19 with FLAG_UPDATE_CURRENT reuses one pending intent, so
            // each call replaces the extras and set replaces the earlier alarm for it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 19, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // scheduledExecution is absolute wall-clock milliseconds, matching RTC_WAKEUP.
                alarmManager.set(AlarmManager.RTC_WAKEUP, pa.get().scheduledExecution, pendingIntent);
            }
        }
    }

    /**
     * Package-private constructor that takes the checker and timeout checker as given instead of
     * creating them.
     */
    ActionsDo(Context context, ActionsCheck checker, TimeoutChecker timeoutChecker) {
        initContext(context);

        this.checker = checker;
        this.timeoutChecker = timeoutChecker;
    }
}

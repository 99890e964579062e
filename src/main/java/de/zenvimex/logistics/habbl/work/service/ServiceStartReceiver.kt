/*
 * Handles the app's broadcasts and system broadcasts, dispatching each on its intent action. Boot
 * re-arms geofences and alarms, the GPS action checks the GPS service, and the heartbeat action
 * cancels an existing heartbeat alarm. The delayed-action intent runs stored PendingActions
 * through ActionsCheck and ActionsDo. Download, navigation, debug and delayed-push intents are
 * passed on to their own handlers. Every call then ends by starting HabblBackgroundWorker when the
 * account is active.
 */
package de.zenvimex.logistics.habbl.work.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.gson.JsonParser
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.appnavigation.Navigator
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.HAction_Table
import de.zenvimex.logistics.habbl.work.database.PendingAction
import de.zenvimex.logistics.habbl.work.database.PendingAction_Table
import de.zenvimex.logistics.habbl.work.document.DownloadLogic
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent
import de.zenvimex.logistics.habbl.work.gcm.DelayedGcmPushLogic
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck
import de.zenvimex.logistics.habbl.work.helper.ActionsDo
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.debugpush.DebugPushInfo
import de.zenvimex.logistics.habbl.work.helper.log.Logger

import org.greenrobot.eventbus.EventBus

class ServiceStartReceiver : BroadcastReceiver() {
    /**
     * Action names are read from string resources when the receiver is created, so the when below
     * matches them by runtime equality rather than as constants.
     */
    private val habblBroadcastAction = App.get().getString(R.string.intent_habbl_broadcast)
    private val heartBeatAction = App.get().getString(R.string.intent_habbl_heart_beat)
    private val gpsAction = App.get().getString(R.string.intent_habbl_gps)
    private val actionAction = App.get().getString(R.string.intent_habbl_action)
    private val cancelDownloadAction = App.get().getString(R.string.intent_habbl_cancel_download)
    private val navigateNotificationAction = App.get().getString(R.string.intent_habbl_notification_navigate)
    private val debugPushAction = App.get().getString(R.string.intent_habbl_debug_push_intent)
    private val delayedPushAction = App.get().getString(R.string.intent_habbl_delayed_push)

    /**
     * Whichever branch ran, and even for a null action, the method ends by starting the background
     * worker if the principal is Active.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null) {
            when (intent.action) {
                Intent.ACTION_SCREEN_ON -> Logger.info(ServiceStartReceiver::class.java, "Screen ON")
                Intent.ACTION_SCREEN_OFF -> Logger.info(ServiceStartReceiver::class.java, "Screen OFF")
                // After a reboot it re-registers the geofences with Google, rebuilds the action
                // alarm through updateAlarm and schedules the delayed-push alarm again.
                Intent.ACTION_BOOT_COMPLETED -> {
                    val fenceHandler = GeoFenceHandler.activeHandler
                    fenceHandler.reloadGoogleFences()

                    val actionsDo = ActionsDo(context)
                    actionsDo.updateAlarm()

                    DelayedGcmPushLogic.scheduleAlarm()
                    Logger.info(ServiceStartReceiver::class.java, "Boot Complete")
                }
                habblBroadcastAction -> Logger.info(ServiceStartReceiver::class.java, "HABBL_BROADCAST")
                gpsAction -> {
                    Logger.info(ServiceStartReceiver::class.java, "HABBL_GPS")
                    HabblBackgroundWorker.checkGpsService()
                }
                Intent.ACTION_PACKAGE_RESTARTED, heartBeatAction -> {
                    Logger.info(ServiceStartReceiver::class.java, "HabblHeartBeatIntent")

                    // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a new
                    // PendingIntent. It finds one only if it was made with the same request code
                    // 16 and action. When found, both the alarm and the PendingIntent are
                    // cancelled; this branch schedules no new heartbeat.
                    val heartBeatIntent = Intent(context, ServiceStartReceiver::class.java)
                    heartBeatIntent.action = heartBeatAction
                    val pendingHeartBeatIntent = PendingIntent.getBroadcast(context, 16,
                            heartBeatIntent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_NO_CREATE))
                    val mgrAlarm1 = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    if (pendingHeartBeatIntent != null) {
                        mgrAlarm1.cancel(pendingHeartBeatIntent)
                        pendingHeartBeatIntent.cancel()
                    }
                }
                actionAction -> {
                    Logger.info(ServiceStartReceiver::class.java, "habblDelayedAction")

                    // Each id gets its own transaction, so one id's work commits before the next
                    // starts. A missing extra does nothing.
                    val actionId = intent.getLongArrayExtra("ACTION_ID_ARRAY")
                    if (actionId != null) {
                        for (id in actionId) {
                            App.database.executeTransaction { wrapper ->
                                runDelayedAction(id, this, context, wrapper)
                            }
                        }
                    }
                }
                delayedPushAction -> DelayedGcmPushLogic.onIntentReceived(intent)
                cancelDownloadAction -> DownloadLogic.getInstance().onCancelIntent(intent)
                navigateNotificationAction -> Navigator.sendNavigationNotification(intent)
                debugPushAction -> DebugPushInfo.startDebugIntent(intent)
            }
        }

        if (HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active) {
            val worker = HabblBackgroundWorker()
            worker.start(false)
        }
    }

    companion object {
        /**
         * Loads the PendingAction by id together with its HAction, Configuration and Element, then
         * runs the action if its rule conditions are met. It always deletes the PendingAction
         * afterwards and refreshes the alarm.
         */
        private fun runDelayedAction(id: Long, receiver: ServiceStartReceiver, context: Context, databaseWrapper: DatabaseWrapper) {
            val action = SQLite.select()
                    .from(PendingAction::class.java)
                    .where(PendingAction_Table.idProperty.eq(id))
                    .querySingle(databaseWrapper)
            // If the pending action is missing, only the alarm is refreshed.
            if (action != null) {
                val defaultAction = SQLite.select()
                        .from(HAction::class.java)
                        .where(HAction_Table.idProperty.eq(action.actionId))
                        .querySingle(databaseWrapper)
                val conf = SQLite.select()
                        .from(Configuration::class.java)
                        .where(Configuration_Table.idProperty.eq(action.configId))
                        .querySingle(databaseWrapper)
                // Matched by both id and context key. It may be null and is passed to
                // executeAction as it is.
                val el = SQLite.select()
                        .from(Element::class.java)
                        .where(Element_Table.id.eq(action.elementId))
                        .and(Element_Table.contextKeyProperty.eq(action.contextKey))
                        .querySingle(databaseWrapper)
                if (defaultAction != null) {
                    Logger.info(receiver.javaClass, "3 TimedRule action.actionDelay = " + defaultAction.status + " action " + defaultAction.name)
                }
                val actionsDo = ActionsDo(context)
                val check = ActionsCheck(actionsDo)
                // Loads the relations when rule is not set yet, so conditionsMet gets the rule.
                if (defaultAction != null && defaultAction.rule == null) {
                    defaultAction.load(databaseWrapper)
                }

                // If conditions fail, nothing runs, but the pending action is still deleted below.
                if (defaultAction != null && check.conditionsMet(defaultAction.rule, conf)) {
                    actionsDo.executeAction(defaultAction, el, conf, true, null, false)
                    actionsDo.flushExecutedActions()
                    actionsDo.resumePendingAction(true)
                }
                // The row is deleted whether or not the action ran, so it is never picked up a
                // second time. updateAlarm is called after the delete.
                action.delete(databaseWrapper)
                actionsDo.updateAlarm()

                // Type 6 actions carry JSON in name. For example, a name of {"ElementId":"42"}
                // posts ElementChangedEvent for 42 with the pending action's context key. A
                // non-JSON name or a missing ElementId throws and is logged as a warning.
                if (defaultAction != null && defaultAction.type == 6) {
                    try {
                        val actionJson = JsonParser.parseString(defaultAction.name)
                        val targetElement = actionJson.asJsonObject.getAsJsonPrimitive("ElementId")
                        val toUpdateId = targetElement.asString
                        EventBus.getDefault().post(ElementChangedEvent(toUpdateId, action.contextKey, 1, false))
                    } catch (ex: Exception) {
                        Logger.warning(receiver.javaClass, "Could not find target element : $ex")
                    }
                }
            } else {
                val actionsDo = ActionsDo(context)
                actionsDo.updateAlarm()
            }
        }
    }
}

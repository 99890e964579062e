/*
 * Defers push actions until a delay taken from each push's additional info has passed. schedule
 * stamps a GcmPush with its due time, stores it and arms the alarm. scheduleAlarm always points
 * the alarm at the earliest stored push that is not working, so the database acts as the queue.
 * When the alarm's broadcast comes back, onIntentReceived loads that push by id and runs
 * processAction on a background thread. It then reloads the row to decide whether to delete it and
 * re-arms the alarm for the next push.
 */
package de.zenvimex.logistics.habbl.work.gcm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.google.gson.JsonParser
import com.habbl.R
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.GsonHelper
import de.zenvimex.logistics.habbl.work.helper.IntentHelper
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver

import kotlin.concurrent.thread

object DelayedGcmPushLogic {
    /**
     * Returns an absolute wall-clock time in milliseconds. For example, additional info
     * {"DelaySec": 90} gives now + 90000. Input that is not a JSON object, or has no DelaySec,
     * falls back to 0 seconds, so the push is due at once.
     */
    private fun computeExecutionTime(additionalInfo: String): Long {
        val jsonObject = try {
            JsonParser.parseString(additionalInfo)?.asJsonObject
        } catch (ex: Exception) {
            Logger.warning(DelayedGcmPushLogic::class.java, "Couldn't parse delayed json: $additionalInfo")
            null
        }

        // seconds is an Int, so the multiplication by 1000L happens in Long and cannot overflow
        // for large delays.
        val seconds = GsonHelper.getInt(jsonObject?.get("DelaySec"), 0)
        return System.currentTimeMillis() + seconds * 1000L
    }

    /**
     * Matches only rows not flagged as working, so a push that is already being processed is not
     * picked up a second time.
     */
    private fun loadPendingPush(pendingPushId: Long, database: DatabaseWrapper): GcmPush? {
        return SQLite.select()
                .from(GcmPush::class.java)
                .where(GcmPush_Table.ID.eq(pendingPushId))
                .and(GcmPush_Table.WORKING.eq(false))
                .querySingle(database)
    }

    /**
     * Ascending order with limit 1 gives the non-working push with the earliest scheduled
     * execution, or null when none is waiting.
     */
    private fun loadFirstScheduledPush(database: DatabaseWrapper): GcmPush? {
        return SQLite.select()
                .from(GcmPush::class.java)
                .where(GcmPush_Table.WORKING.eq(false))
                .orderBy(GcmPush_Table.SCHEDULED_EXECUTION, true)
                .limit(1)
                .querySingle(database)
    }

    fun onIntentReceived(intent: Intent) {
        Logger.info(DelayedGcmPushLogic::class.java, "habblDelayedPush")
        // 0 is the default when the extra is missing; such an intent is ignored and leaves the
        // alarm unchanged.
        val pendingPushId = intent.getLongExtra("PENDING_PUSH_ID", 0)
        if (pendingPushId != 0L) {
            // load the pending push
            var pendingPush: GcmPush? = null
            // The lookup runs on the calling thread. Only the processing below moves to a new
            // thread.
            App.database.executeTransaction { wrapper ->
                pendingPush = loadPendingPush(pendingPushId, wrapper)
            }
            pendingPush?.let {
                thread {
                    try {
                        // The flag is saved before processAction runs, so the state that
                        // processAction sees is already persisted.
                        it.active = true
                        App.database.executeTransaction { wrapper ->
                            it.save(wrapper)
                        }
                        it.processAction()
                    } catch (ex: Exception) {
                        Logger.warningWithError(DelayedGcmPushLogic::class.java, "Couldn't process delayed push with key " + it.key + " and additional info " + it.additionalInfo, ex)
                    }
                    // Runs even when processing throws. A row still flagged working is deleted; one
                    // that processing handed back as not working (e.g. a load deferred while a
                    // parse runs) stays, and the next alarm goes to whatever is still waiting.
                    App.database.executeTransaction { wrapper ->
                        it.load(wrapper)
                        if (it.active != false) it.delete(wrapper)
                    }
                    scheduleAlarm()
                }
            }
        }
    }

    fun schedule(gcmPush: GcmPush) {
        val additionalInfo = gcmPush.additionalInfo
        // The due time is stored in sequence, and scheduleAlarm later hands that value to
        // AlarmManager as the trigger time.
        gcmPush.sequence = computeExecutionTime(additionalInfo)
        gcmPush.active = false
        App.database.executeTransaction { wrapper ->
            gcmPush.save(wrapper)
        }
        // Rescheduling looks at every waiting push, so a new push that is due sooner than the
        // current alarm takes its place.
        scheduleAlarm()
    }

    fun scheduleAlarm() {
        var firstScheduled: GcmPush? = null
        App.database.executeTransaction { wrapper ->
            firstScheduled = loadFirstScheduledPush(wrapper)
        }
        firstScheduled?.let {
            val receiverIntent = Intent(App.instance, ServiceStartReceiver::class.java)
            receiverIntent.action = App.instance.getString(R.string.intent_habbl_delayed_push)
            receiverIntent.putExtra("PENDING_PUSH_ID", it.pushId)
            // The fixed request code 31 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
            // every call, with only the id extra refreshed. Setting it again replaces the earlier
            // alarm instead of adding one.
            val sender = PendingIntent.getBroadcast(App.instance, 31, receiverIntent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))

            //Get the AlarmManager service
            val alarmManager = App.instance.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP fires at the wall-clock time and wakes the device. A due time already in
            // the past fires at once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, it.sequence, sender)
        }
    }
}

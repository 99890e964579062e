/*
 * Runs one pass of periodic background maintenance for each start command, then stops the service.
 * doWork schedules a wake-up alarm and, unless the current activity is ActInitialisation, runs a
 * fixed sequence: the server time and auth-token check, GPS updates, the GCM id job, the upload,
 * queue-poller and download services, pending pushes, configuration reloads, message, file and
 * state cleanup, linkage loading, the self-dispo check, pending deletions and cyclic polling. Most
 * steps are throttled by isIntervalElapsed against a timestamp kept in SharedPrefs. Most also skip
 * while the order serializer runs or a configuration is being deleted. Slow work goes to new
 * threads or AsyncTasks, which may outlive the stopped service.
 */
package de.zenvimex.logistics.habbl.work.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;

import com.habbl.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.api.ApiFactory;
import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService;
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler;
import de.zenvimex.logistics.habbl.work.api.logic.IdentityLogic;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Configuration_Table;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage;
import de.zenvimex.logistics.habbl.work.database.FireBaseMessage_Table;
import de.zenvimex.logistics.habbl.work.database.Linkage;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table;
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter;
import de.zenvimex.logistics.habbl.work.enums.PrincipalState;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush;
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table;
import de.zenvimex.logistics.habbl.work.gps.geofence.GoogleGeoFenceIntentReceiver;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.gps.provider.ServiceNotification;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.CheckSelfDispoNotificationAsync;
import de.zenvimex.logistics.habbl.work.helper.FileCleanupHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.helper.PlayServiceHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.login.ActInitialisation;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.prefs.prefs.LongPreference;
import de.zenvimex.logistics.habbl.work.prefs.prefs.Prefs;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification;
import de.zenvimex.logistics.habbl.work.serverinfo.ServerNotification_Table;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;

import io.swagger.client.model.PingResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.Job;

/**
 * Background service that runs the periodic background work
 */
public class HabblBackgroundWorker extends HabblService {

	// fields
	private static OldDataCleanup oldDataCleanupTask;
	/**
	 * Only registerGeofence assigns this, and only while it is null, so the PendingIntent is
	 * created at most once per process.
	 */
	private static Object geofencePendingIntent;
	private final android.os.Binder binder = new HabblBackgroundWorker.BackgroundWorkerBinder();

    /**
     * doWork assigns this before it calls the instance steps that read it.
     */
    private SharedPrefs prefs;
    /**
     * At most one self-dispo check runs at a time, and checkSelfDispoNotification clears this once
     * the task is FINISHED.
     */
    private CheckSelfDispoNotificationAsync selfDispoTask;
    /**
     * Static, so the guard in startPlayServiceCheck holds across service instances: no new job
     * replaces one that has not completed.
     */
    private static Job playServiceJob;

    public HabblBackgroundWorker(){
        Logger.info(getClass(), "HabblBackgroundWorker()");
    }

    /**
     * Due once 3,600,000 ms (one hour) have passed since lastFileDownloadCleanup. The timestamp is
     * written after both cleanups, so if either throws, the cleanup stays due on the next pass.
     */
    private void performHourlyCleanup() {
        if(isIntervalElapsed(3600 * 1000, prefs.lastFileDownloadCleanup)) {
            Logger.debug(getClass(), "Hourly cleanup for offline available data");
            FileCleanupHelper.cleanupUnusedDownloads();
            FileCleanupHelper.cleanupExpiredDownloads();
            prefs.lastFileDownloadCleanup.setValue(System.currentTimeMillis());
        }
    }

    /**
     * Start PlayService Check if needed
     */
    private void startPlayServiceCheck(){
        // Needs both a 24-hour gap (86,400,000 ms) and an Active principal. This method never
        // writes lastGcmIdCheck, so once the check is due it stays due on every pass, and the
        // null/isCompleted test keeps a new job from replacing one still running.
        if (isIntervalElapsed(24 * 3600000, prefs.lastGcmIdCheck) && HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active) {
            if(playServiceJob == null || playServiceJob.isCompleted()){
                playServiceJob = PlayServiceHelper.INSTANCE.getCyclicGcmIdTask();
            }
        }
    }

    /**
     * Process pending GCM Pushes from DB, stops after the first one that was processed without error
     */
    private void sendPendingGcmPushes() {
        // Picks up rows with WORKING and SHOWLATER false and no ADDITIONAL_INFO, and tries them in
        // query order. The loop stops after the first push that processes without an exception, so
        // at most one push succeeds per pass. With A, B and C, where A throws and B succeeds, C
        // waits for a later pass.
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            // The lambda can capture only effectively final locals, so the query result is passed
            // out through this reference.
            final AtomicReference<List<GcmPush>> gcmPushes = new AtomicReference<>();
            gcmPushes.set(new ArrayList<>());
            App.getDatabase().executeTransaction(databaseWrapper ->
                    gcmPushes.set(SQLite.select()
                            .from(GcmPush.class)
                            .where(GcmPush_Table.WORKING.eq(false))
                            .and(GcmPush_Table.SHOWLATER.eq(false))
                            .and(GcmPush_Table.ADDITIONAL_INFO.isNull())
                            .queryList(databaseWrapper))
            );
            int count = gcmPushes.get().size();
            Logger.debug(getClass(), "EJSS1 checkGcmPushService, size: " + count);
            for (int i = 0; i < count; i++) {
                GcmPush gcmPush = gcmPushes.get().get(i);
                try {
                    gcmPush.active = true;
                    // The active flag is saved in its own transaction before processAction, so it
                    // stays persisted even when processAction then throws.
                    App.getDatabase().executeTransaction(databaseWrapper -> gcmPush.update(databaseWrapper));
                    gcmPush.processAction();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                break;
            }
        } else {
            Logger.debug(getClass(), "EJSS1 Cancel - Serializer is running or configuration is deleting");
        }
    }

    /**
     * Check the GPS state and start or stop location updates
     */
    public static void checkGpsService() {
        // Static, and due every 120,000 ms (two minutes). The value from getGpsSendState picks the
        // action: 0 and 1 call requestUpdates(false, true), 2 calls requestUpdates(false, false),
        // -1 stops updates, and any other value leaves them as they are. The timestamp is written
        // only when nothing threw, so a failed check is retried on the next pass.
        if (isIntervalElapsed(2 * 60 * 1000, SharedPrefs.getDefault().lastMustGpsRunCheck)) {
            try {
                Logger.debug(HabblBackgroundWorker.class, "checkGps mustGpsServiceRun");
                int deviceGpsAvailable = GpsUtil.Companion.getGpsSendState();
                ServiceNotification.INSTANCE.updateState(deviceGpsAvailable);

                switch (deviceGpsAvailable) {
                    case 0:
                    case 1:
                        HabblLocationManager.INSTANCE.requestUpdates(false, true);
                        break;
                    case 2:
                        HabblLocationManager.INSTANCE.requestUpdates(false, false);
                        break;
                    case -1:
                        HabblLocationManager.INSTANCE.stopUpdates();
                        break;

                }
                SharedPrefs.getInstance(Prefs.AppSettings).lastMustGpsRunCheck.setValue(System.currentTimeMillis());
            } catch (Exception e) {
                Logger.info(HabblBackgroundWorker.class, "gpsNeedToRun" + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Load linkages if none are stored, checked at most every 10 min
     */
    private void loadLinkages() {
        // Due every 600,000 ms (ten minutes). A new thread counts Linkage rows and asks
        // IdentityLogic to load linkages only when the count is 0. The timestamp is written at the
        // end of that thread, after the load or its failure, so a failed load waits ten minutes
        // before the next try.
        if (isIntervalElapsed(10 * 60 * 1000, prefs.lastCheckLinkagesIfEmptyTime)) {
            new Thread(()->{
                final AtomicLong linkages = new AtomicLong();
                App.getDatabase().executeTransaction(databaseWrapper -> {
                    linkages.set(SQLite.selectCountOf().from(Linkage.class).count(databaseWrapper));
                });
                if (linkages.get() == 0){
                    IdentityLogic identityLogic = IdentityLogic.getInstance(App.getInstance());
                    try {
                        identityLogic.loadLinkages(true, null);
                    } catch (Exception ex) {
                        RequestExceptionHandler.INSTANCE.handleException(HabblBackgroundWorker.this.getClass(), "Couldn't load linkages.", ex);
                    }
                }
                prefs.lastCheckLinkagesIfEmptyTime.setValue(System.currentTimeMillis());
            }).start();
        }
    }

    /**
     * Daily cleanup that deletes old files and starts the OldDataCleanup AsyncTask
     */
    private void runDailyCleanup(){
        // Starts only when no earlier OldDataCleanup task is RUNNING, shouldShowNotification holds
        // and a day (86,400,000 ms) has passed. Old files are deleted on the calling thread and
        // the timestamp is saved, then the rest of the cleanup runs in the AsyncTask.
        if ((oldDataCleanupTask == null || oldDataCleanupTask.getStatus() != AsyncTask.Status.RUNNING) && App.getInstance().shouldShowNotification()) {
            if (isIntervalElapsed(24 * 3600000, prefs.lastOldDataCleanup)) {
                Logger.debug(getClass(), "Daily cleanup for old data");
                FileCleanupHelper.deleteOldFiles();
                prefs.lastOldDataCleanup.setValue(System.currentTimeMillis());
                oldDataCleanupTask = new OldDataCleanup();
                oldDataCleanupTask.execute();
            }
        }
    }

    /**
     * Delete old message based on user setting of serverNotificationDeleteTime
     */
    private void deleteOldMessages(){
        // Not throttled, so it runs on every pass the gate allows. FireBaseMessage rows modified
        // more than 28 days (2,419,200 s) ago are deleted on a new thread, while
        // ServerNotification rows are deleted on the calling thread.
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            new Thread(() -> {
                Calendar timeOfFirebase = Calendar.getInstance();
                timeOfFirebase.add(Calendar.SECOND, -60 * 60 * 24 * 28);
                App.getDatabase().executeTransaction(databaseWrapper -> SQLite.delete()
                        .from(FireBaseMessage.class)
                        .where(FireBaseMessage_Table.modificationDateProperty.lessThan(timeOfFirebase.getTime()))
                        .execute(databaseWrapper));
            }).start();

            Calendar calendar = Calendar.getInstance();
            // The cutoff is now minus serverNotificationDeleteTime days. With 7, notifications
            // created more than a week ago that have a deleteDate are removed; with 0, every such
            // notification created before now is removed.
            calendar.add(Calendar.DATE, -SharedPrefs.getDefault().serverNotificationDeleteTime.getValue().intValue());
            App.getDatabase().executeTransaction(databaseWrapper -> SQLite.delete().from(ServerNotification.class)
                .where(ServerNotification_Table.creationDateProperty.lessThan(calendar.getTime()))
                .and(ServerNotification_Table.deleteDateProperty.isNotNull())
                .execute(databaseWrapper));
        } else {
            Logger.debug(getClass(), "Cancel - EJSS1 Serializer is running or configuration is deleting");
        }
    }

    /**
     * Start ApiPolling service if this is no play service device
     */
    private void startQueuePoller(){
        // Unlike most steps, this has neither an interval nor the serializer gate: each pass on a
        // device whose playServiceDevice flag is false starts a new HabblQueuePoller.
        if (!prefs.playServiceDevice.getValue()) {
            new HabblQueuePoller().start(false);

            Logger.info(getClass(), "ApiPoller.start()");
        }
    }

    /**
     * Show SelfDispoNotification if not set before and SerializerService is not running and configuration not deleting
     */
    private void checkSelfDispoNotification(){
        // Dropping a FINISHED task lets the next one start. While a task is still PENDING or
        // RUNNING none is started; otherwise a new one starts at most every 20,000 ms.
        if(selfDispoTask != null && selfDispoTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            selfDispoTask = null;
        }
        if (selfDispoTask == null && isIntervalElapsed(20 * 1000, prefs.lastCheckSelfDispo)) {
            selfDispoTask = new CheckSelfDispoNotificationAsync();
            selfDispoTask.execute(this.getApplicationContext());
            prefs.lastCheckSelfDispo.setValue(System.currentTimeMillis());
        }
    }

    /**
     * Check for time difference or not set authToken
     */
    public static void checkTimeAndAuthToken() {
        // Due every 10,800,000 ms (three hours). The timestamp is saved before the pending-upload
        // test, so while a StateUpload with state type 7 exists the whole check is skipped for
        // another three hours. The thread pings with the auth token and takes the absolute gap
        // between the server time and the date from Globals.stripTimeZone, counting gaps under 15
        // minutes as 0. Server 12:20 against 12:00 stores 1,200,000 ms, and server 12:10 stores 0.
        // Without a ping result or date it stores 0; without a token it stores nothing.
        if (isIntervalElapsed(3 * 60 * 60 * 1000, SharedPrefs.getDefault().lastCheckTimeAndAuthToken)) {
            SharedPrefs.getDefault().lastCheckTimeAndAuthToken.setValue(System.currentTimeMillis());
            if(!hasPendingUploads()) {
                Logger.debug(HabblBackgroundWorker.class, "checkTimeAndAuthToken");
                new Thread(() -> {
                    try {
                        String authToken2 = HabblAccount.getInstance().getAuthToken2();
                        if (authToken2 != null) {
                            PingResult pingResult = ApiFactory.create(App.getInstance()).ping(authToken2);
                            Date now = Globals.stripTimeZone(new Date());

                            long timeDifference = 0;
                            if (now != null && pingResult != null) {
                                long millis = now.getTime();
                                timeDifference = Math.abs(pingResult.getTime().getTime() - millis);

                                if (timeDifference < TimeUnit.MINUTES.toMillis(15))
                                    timeDifference = 0;
                                if (timeDifference >= 0 || SharedPrefs.getDefault().timeDifference.getValue() > 0) {
                                    // checkTimeAlert is posted to the UI thread only when the
                                    // current activity is a HabblActivity, and the difference is
                                    // stored either way.
                                    Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();
                                    if (activity instanceof HabblActivity) {
                                        activity.runOnUiThread(HabblToolbarMessage.INSTANCE::checkTimeAlert);
                                    }
                                }
                            }
                            SharedPrefs.getDefault().timeDifference.setValue(timeDifference);
                        }
                    } catch (Exception ex) {
                        RequestExceptionHandler.INSTANCE.handleException(HabblBackgroundWorker.class, "Couldn't check time and auth token.", ex);
                    }
                }).start();
            }
        }
    }

    /**
     * Load Configuration that are no yet parsed and are older then 5 minutes
     */
    private void reloadConfigurations() {
        // Selects configurations that are neither parsed nor locked and were last modified more
        // than five minutes ago, with the cutoff taken inside the transaction. Each match gets its
        // own thread calling startLoad, so three matches mean three loads running at once.
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            final AtomicReference<List<Configuration>> gcmPushes = new AtomicReference<>();
            gcmPushes.set(new ArrayList<>());
            App.getDatabase().executeTransaction(databaseWrapper -> {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MINUTE, -5);
                gcmPushes.set(SQLite.select()
                    .from(Configuration.class)
                    .where(Configuration_Table.jsonParcedProperty.eq(false))
                    .and(Configuration_Table.configLockedProperty.eq(false))
                    .and(Configuration_Table.modificationDateProperty.lessThan(cal.getTime())).queryList(databaseWrapper)
                );
            });
            for (final Configuration configuration : gcmPushes.get()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OrderLogic.getInstance().startLoad(configuration.configurationId, null, false, true);
                        } catch (Exception ex) {
                            // Inside the anonymous Runnable, getClass() returns the Runnable's
                            // class, not the worker's.
                            RequestExceptionHandler.INSTANCE.handleException(getClass(), "Couldn't load configuration.", ex);
                        }
                    }
                }).start();
            }
        } else {
            Logger.debug(getClass(), "Cancel - EJSS1 Serializer is running or configuration is deleting");
        }
    }

    /**
     * Start upload service if the setting allows it
     */
    public static void startUploadService() {
        // Static. While enableUploadService is true, every call that passes the gate starts a new
        // HabblUploadService, with no interval.
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            if (SharedPrefs.getDefault().enableUploadService.getValue()) {
                new HabblUploadService().start(false);
            }
        }else {
            Logger.debug(HabblBackgroundWorker.class, "EJSS1 Cancel - Serializer is running or configuration is deleting");
        }
    }

    /**
     * Returns false while the serializer runs or a configuration is being deleted, which pauses
     * every step throttled through here. Otherwise it compares now minus the stored timestamp with
     * the interval. A timestamp stored 119,000 ms ago against an interval of 120,000 gives false,
     * and one stored 120,000 ms ago gives true. A timestamp in the future gives a negative gap and
     * false. It never writes the timestamp; each caller does that at its own point.
     */
    public static boolean isIntervalElapsed(long interval, LongPreference lastCheck) {
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            long elapsed = System.currentTimeMillis() - lastCheck.getValue();
            if (Debug.isDebuggerConnected())
                Logger.debug(HabblBackgroundWorker.class, "lastCheck in Seconds: " + (elapsed / 1000) +  " - " + (elapsed >= interval));
            return elapsed >= interval;
        }
        return false;
    }

    /**
     * Update Order poll start is time is older then interval setting
     */
    private void pollCyclicApi() {
        // The interval setting is in minutes, so 15 gives 900,000 ms. The parse runs on a
        // maximum-priority thread, and the timestamp is saved right after the thread starts, not
        // when the parse ends.
        if (isIntervalElapsed(prefs.lastPollCyclicApiCheckInterval.getValue() * 60000L, prefs.lastPollCyclicApiCheckTime) &&
                !ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing()) {
            Thread thread = new Thread(() -> {
                try {
                    OrderLogic.getInstance().parseConfiguration(true, null, null, false);
                } catch (Exception e) {
                    Logger.error(HabblBackgroundWorker.this.getClass(), "Couldn't poll cyclic api", e);
                }
            });
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            prefs.lastPollCyclicApiCheckTime.setValue(System.currentTimeMillis());
        }
    }

    /**
     * Check for uploads that are needed
     */
    private static boolean hasPendingUploads(){
        // A one-element array carries the result out of the lambda; the result is true when at
        // least one StateUpload has stateType 7.
        boolean[] hasUploads = new boolean[]{false};
        App.getDatabase().executeTransaction(databaseWrapper -> {
            hasUploads[0] = (SQLite.select()
                    .from(StateUpload.class)
                    .where(StateUpload_Table.stateTypeProperty.eq(7))
                    .count(databaseWrapper) > 0);
        });
        return hasUploads[0];
    }

    /**
     * Schedule Heartbeat that wakeup service every 5 minutes
     */
    private void scheduleHeartbeat() {
        // Acts when no broadcast PendingIntent with request code 16 exists (FLAG_NO_CREATE then
        // returns null), or when 360,000 ms have passed since heartBeatTime, a minute more than
        // the alarm delay. Without a cached auth token it sets no alarm; instead, on a new thread,
        // it fetches the token and sends the habbl broadcast if a token comes back. With a cached
        // token it sets a one-shot wake-up alarm 300,000 ms ahead. Reusing request code 16 with
        // FLAG_UPDATE_CURRENT makes AlarmManager replace any earlier alarm for that PendingIntent.
        final int HEARTBEAT_ID = 16;
        Context context = App.getInstance();
        Intent intent = new Intent(context, ServiceStartReceiver.class);
        intent.setAction(App.getInstance().getString(R.string.intent_habbl_heart_beat));
        if (PendingIntent.getBroadcast(context, HEARTBEAT_ID, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_NO_CREATE)) == null || isIntervalElapsed(6 * 60 * 1000,  SharedPrefs.getDefault().heartBeatTime)) {
            Logger.info(HabblBackgroundWorker.class, "Heartbeat already Set but FORCE");
            SharedPrefs.getDefault().heartBeatTime.setValue(System.currentTimeMillis());
            if (HabblAccount.cachedAuthToken == null) {
                new Thread(()->{
                    if(HabblAccount.getInstance().getAuthToken2() != null){
                        sendBroadcast(new Intent(App.getInstance().getString(R.string.intent_habbl_broadcast)));
                    }
                }).start();
            } else {
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, HEARTBEAT_ID, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                final long triggerAtTime = SystemClock.elapsedRealtime() + 5 * 60 * 1000;
                final AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    Logger.info(HabblBackgroundWorker.class, "setHeartbeat");
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
                }
            }
        } else Logger.info(HabblBackgroundWorker.class, "Heartbeat already Set");
    }

    /**
     * Runs only on play-service devices, and only once per process, because nothing in this class
     * clears geofencePendingIntent. FLAG_MUTABLE lets the sender fill in extras when it fires the
     * intent to GoogleGeoFenceIntentReceiver.
     */
    public static void registerGeofence() {
        if (SharedPrefs.getDefault().playServiceDevice.getValue() && geofencePendingIntent == null) {
            Intent geofenceIntent = new Intent(App.getInstance(), GoogleGeoFenceIntentReceiver.class);
            geofencePendingIntent = PendingIntent.getService(App.getInstance(), 0, geofenceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
    }

	/**
	 * Running method that starts every action and work that needs to be done in background
	 */
    private void doWork() {
        // Called from onStartCommand on every start. While ActInitialisation is the current
        // activity, only the heartbeat is scheduled before the service stops. Otherwise the steps
        // run in this order, and the heartbeat is scheduled again at the end; that second call
        // normally acts only if the first one set no alarm.
        Logger.info(HabblBackgroundWorker.this.getClass(), "HabblBackgroundWorker.work()");

        scheduleHeartbeat();

        Activity activity = App.getInstance().getLifecycleHandler().getCurrentActivity();
        if (activity == null || !activity.getClass().equals(ActInitialisation.class)) {
            // checkTimeAndAuthToken is static and reads SharedPrefs.getDefault(), so it can run
            // before prefs is assigned; the instance steps further down read prefs.
            checkTimeAndAuthToken();

            // (re-)load settings
            prefs = SharedPrefs.getInstance(Prefs.AppSettings);

            checkGpsService();

            startPlayServiceCheck();

            // Start upload service if enabled
            startUploadService();

            // poll because there is no GCM
            startQueuePoller();

            // Check GCM PushService
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                sendPendingGcmPushes();
            } else {
                // onStartCommand is delivered on the main thread, so from there the pushes and
                // their database transactions are handled on a new thread.
                new Thread(this::sendPendingGcmPushes).start();
            }

            reloadConfigurations();

            // Delete old messages
            deleteOldMessages();

            performHourlyCleanup();

            runDailyCleanup();

            deleteUploadedStates();

            loadLinkages();

            checkSelfDispoNotification();

            startDownloadService();

            // check if we have pending deletions and start deletion
            processPendingDeletions();

            pollCyclicApi();

            scheduleHeartbeat();

            // Threads and AsyncTasks started above may still be running when the service is
            // stopped.
            stopHabblService();
        } else {
            Logger.debug(HabblBackgroundWorker.this.getClass(), "login running");
            stopHabblService();
        }
    }

    /**
     * Starts a new HabblDownloadService on every pass the gate allows, with no interval.
     */
    private void startDownloadService() {
        if (!ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() && !ConfigurationDeleter.INSTANCE.getDeleting()) {
            new HabblDownloadService().start(false);
        } else {
            Logger.debug(HabblBackgroundWorker.this.getClass(), "Can't start HabblDownloadService - Serializer is running or configuration is deleting");
        }
    }

	/**
	 * Public, so it can also be reached through the binder. Every configuration flagged
	 * pendingDeletion is handed to ConfigurationDeleter in turn, with both flags false.
	 */
	public void processPendingDeletions() {
        if (ElementJsonSerializerService.getInstance(OrderLogic.getInstance()).isSerializing() || ConfigurationDeleter.INSTANCE.getDeleting()) {
            Logger.debug(getClass(), "Serializer is running or configuration is deleting");
            return;
        }

		final AtomicReference<List<Configuration>> configurationsToBeDeleted = new AtomicReference<>();
        App.getDatabase().executeTransaction((DatabaseWrapper db) -> configurationsToBeDeleted.set(SQLite.select().from(Configuration.class).where(Configuration_Table.pendingDeletionProperty.eq(true)).queryList(db)));
		Logger.debug(getClass(), "Start processing pending deletions for configurations: " + configurationsToBeDeleted.get().size() + " configurations");
		if (configurationsToBeDeleted.get() != null) {
			for (Configuration configuration: configurationsToBeDeleted.get()) {
                ConfigurationDeleter.INSTANCE.deleteConfiguration(configuration, false, false);
            }
		}
	}

	//--------------- Background Work ----------------//

    @Override
    public Class<?> getServiceClass() {
        return HabblBackgroundWorker.class;
    }

    @Override
    public int getForegroundType() {
        return 1073741824;
    }

    @Override
    protected android.os.Binder createBinder() {
		// Returns the one binder created with this instance, so every call yields the same object.
		return binder;
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class's return value is passed through unchanged, and doWork runs to completion
        // before this returns.
        int ret = super.onStartCommand(intent, flags, startId);

        doWork();

        return ret;
    }

    /**
     * Delete states that are uploaded every hour called
     */
    public void deleteUploadedStates() {
        // Hourly (3,600,000 ms). Removes StateUpload rows whose deleteDate is set and already
        // past: a row dated yesterday goes, and one dated tomorrow stays.
        if (isIntervalElapsed(3600 * 1000, SharedPrefs.getDefault().lastUploadedStatesDeletion)) {
            App.getDatabase().executeTransaction(databaseWrapper -> SQLite.delete(StateUpload.class)
                    .where(StateUpload_Table.deleteDateProperty.isNotNull())
                    .and(StateUpload_Table.deleteDateProperty.lessThan(new Date()))
                    .execute(databaseWrapper));
            Logger.debug(getClass(), "Finished uploaded state deletion ");
            prefs.lastUploadedStatesDeletion.setValue(System.currentTimeMillis());
        }
    }

    /**
     * An inner class, so getService returns the enclosing worker and bound clients can call its
     * public methods, such as processPendingDeletions.
     */
    public class BackgroundWorkerBinder extends HabblBinder {
		@Override
		public HabblBackgroundWorker getService() {
			return HabblBackgroundWorker.this;
		}
	}
}

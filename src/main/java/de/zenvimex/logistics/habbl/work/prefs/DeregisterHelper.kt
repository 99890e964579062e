/*
 * Wipes the app back to an unregistered state and then restarts it at the main activity.
 * startDeregistration launches one background job that runs the private steps in a fixed order:
 * stop Firebase and the app's services and receivers, clear the database, account, files,
 * notifications and preferences, then open the main activity on the UI thread. The job handle is
 * kept in deregisterJob, which isDeregistrationAvailable reads so that a new run is only offered
 * when none is active and the account is fully registered.
 */
package de.zenvimex.logistics.habbl.work.prefs

import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import com.google.firebase.installations.FirebaseInstallations
import com.raizlabs.android.dbflow.config.FlowManager

import de.zenvimex.logistics.habbl.work.account.AuthenticatationService
import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.database.HabblDataBase
import de.zenvimex.logistics.habbl.work.enums.PrincipalState
import de.zenvimex.logistics.habbl.work.gcm.FbMesService
import de.zenvimex.logistics.habbl.work.gps.geofence.CustomHandler
import de.zenvimex.logistics.habbl.work.gps.geofence.GoogleGeoFenceIntentReceiver
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.quickactions.FloatingWidgetService
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage
import de.zenvimex.logistics.habbl.work.updatenotifier.UpdateNotifierReceiver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object DeregisterHelper {
    /**
     * Handle of the most recent deregistration run. It is null until startDeregistration is first
     * called, and it is overwritten by each new run and never cleared. After a run ends it
     * therefore stays set but completed.
     */
    private var deregisterJob: Job? = null

    private fun clearDatabaseAndAccount() {
        // Resets the DBFlow database first and then the account data, so both the stored records
        // and the account held by HabblAccount are wiped.
        FlowManager.getDatabase(HabblDataBase::class.java).reset()
        HabblAccount.getInstance().resetAccount()
    }

    private fun deleteAppFiles() {
        val picturesDirectory = FileUtils.getPicturesDirectory()
        // The directory deleted is the parent of the pictures directory, not the pictures
        // directory itself, so every sibling folder and file under that parent goes too. If there
        // is no parent, nothing is deleted.
        val filesDirectory = picturesDirectory.parentFile
        if (filesDirectory != null) {
            try {
                // deleteRecursively returns false when some entry could not be removed. That is
                // only logged, and the run carries on with the next step.
                if (!filesDirectory.deleteRecursively()) {
                    Logger.warning(
                        javaClass,
                        "Couldn't delete file directory during deregistration."
                    )
                }
            } catch (e: Exception) {
                // Exceptions are caught and logged rather than rethrown, so a failed delete
                // doesn't stop the remaining deregistration steps.
                Logger.warningWithError(
                    javaClass,
                    "Couldn't delete file directory during deregistration.",
                    e
                )
            }
        }
    }

    /**
     * The safe cast and safe call make a missing notification service a no-op instead of a crash.
     */
    private fun cancelAllNotifications() {
        (App.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()
    }

    private fun unregisterFirebaseInstallation() {
        // The returned task is not awaited, so the following steps run while the deletion may
        // still be in progress.
        FirebaseInstallations.getInstance().delete()
    }

    private fun resetSharedPrefs() {
        // Each entry is reset one by one through its own reset call. Any SharedPrefs entry not
        // named in this list keeps its value after deregistration, so a preference that must be
        // wiped has to be added here.
        SharedPrefs.getInstance().prefsClear.reset()
        SharedPrefs.getInstance().swapToOrder.reset()
        SharedPrefs.getInstance().gpsSend.reset()
        SharedPrefs.getInstance().showUpdateDialog.reset()
        SharedPrefs.getInstance().useScannerTextInput.reset()
        SharedPrefs.getInstance().showAllowedBarcodeTypesOnElement.reset()
        SharedPrefs.getInstance().autoTranslateChat.reset()
        SharedPrefs.getInstance().mapViewType.reset()
        SharedPrefs.getInstance().showTrafficLayer.reset()
        SharedPrefs.getInstance().signatureOrientation.reset()
        SharedPrefs.getInstance().showChatWidget.reset()
        SharedPrefs.getInstance().downloadFilesWithMobileData.reset()
        SharedPrefs.getInstance().quickLanguageChange.reset()
        SharedPrefs.getInstance().vibrateOnScan.reset()
        SharedPrefs.getInstance().beepOnScan.reset()
        SharedPrefs.getInstance().dispositionNavigateToTours.reset()
        SharedPrefs.getInstance().selfDispoNotification.reset()
        SharedPrefs.getInstance().cargoScanGroupHighlighting.reset()
        SharedPrefs.getInstance().configurationSorting.reset()
        SharedPrefs.getInstance().enableUploadService.reset()
        SharedPrefs.getInstance().barcodeReaderType.reset()
        SharedPrefs.getInstance().mapFile.reset()
        SharedPrefs.getInstance().developerSettings.reset()
        SharedPrefs.getInstance().applyMissingStates.reset()
        SharedPrefs.getInstance().useAndroidGeocoder.reset()
        SharedPrefs.getInstance().useGoogleMapApiKeyGeoCoder.reset()
        SharedPrefs.getInstance().customGeoFenceHandler.reset()
        SharedPrefs.getInstance().forceGeofenceCustomHandler.reset()
        SharedPrefs.getInstance().uploadSignatureBase64.reset()
        SharedPrefs.getInstance().uploadSignatureFull.reset()
        SharedPrefs.getInstance().showElementContextInfo.reset()
        SharedPrefs.getInstance().galleryEditColor.reset()
        SharedPrefs.getInstance().galleryEditThickness.reset()
        SharedPrefs.getInstance().galleryEditTransparency.reset()
        SharedPrefs.getInstance().showUpdateHint.reset()
        SharedPrefs.getInstance().requestedGps.reset()
        SharedPrefs.getInstance().cameraSurfaceRatio.reset()
        SharedPrefs.getInstance().allowDebugSettingsInManagedJson.reset()
        SharedPrefs.getInstance().lockToolbarAndroidVersion.reset()

        //AppSettings
        SharedPrefs.getInstance().orderRetryLimit.reset()
        SharedPrefs.getInstance().hasCheckedLogin.reset()
        SharedPrefs.getInstance().logLevel.reset()
        SharedPrefs.getInstance().writeErrorTraceToFile.reset()
        SharedPrefs.getInstance().enableGpxLogger.reset()
        SharedPrefs.getInstance().enableGpsLogger.reset()
        SharedPrefs.getInstance().enableBarcodeLogger.reset()
        SharedPrefs.getInstance().enableNfcLogger.reset()
        SharedPrefs.getInstance().orderDeleteTime.reset()
        SharedPrefs.getInstance().serverNotificationDeleteTime.reset()
        SharedPrefs.getInstance().lastPollCyclicApiCheckInterval.reset()
        SharedPrefs.getInstance().deleteInfoPushDate.reset()
        SharedPrefs.getInstance().timeDifference.reset()
        SharedPrefs.getInstance().orderSerializerTimeout.reset()
        // AppStates
        SharedPrefs.getInstance().lastOldDataCleanup.reset()
        SharedPrefs.getInstance().lastMustGpsRunCheck.reset()
        SharedPrefs.getInstance().lastGeofenceRunCheck.reset()
        SharedPrefs.getInstance().lastUploadedStatesDeletion.reset()
        SharedPrefs.getInstance().plannedOfflineAvailableDownloadService.reset()
        SharedPrefs.getInstance().lastFileDownloadCleanup.reset()
        SharedPrefs.getInstance().lastCheckSelfDispo.reset()
        SharedPrefs.getInstance().lastPollCyclicApiCheckTime.reset()
        SharedPrefs.getInstance().tasksCheckTime.reset()
        SharedPrefs.getInstance().dispositionCheckTime.reset()
        SharedPrefs.getInstance().lastCheckTimeAndAuthToken.reset()
        SharedPrefs.getInstance().logLevelEndDate.reset()
        SharedPrefs.getInstance().lastCheckLinkagesIfEmptyTime.reset()
        SharedPrefs.getInstance().lastGcmIdCheck.reset()
        SharedPrefs.getInstance().heartBeatTime.reset()
    }

    private fun disconnectServiceConnections() {
        // Asks each connection held by the application object to stop its service.
        App.get().serviceConnections.forEach { serviceConnection ->
            serviceConnection.stopService()
        }
    }

    private fun stopMainServices() {
        // Each stop is requested through an explicit Intent that names the class, so the calls are
        // independent of one another. A class that isn't running simply has nothing to stop.
        stopServiceOfClass(AuthenticatationService::class.java)
        stopServiceOfClass(FbMesService::class.java)
        stopServiceOfClass(FloatingWidgetService::class.java)
    }

    private fun stopReceivers() {
        stopServiceOfClass(ServiceStartReceiver::class.java)
        stopServiceOfClass(UpdateNotifierReceiver::class.java)
        stopServiceOfClass(CustomHandler::class.java)
        stopServiceOfClass(GoogleGeoFenceIntentReceiver::class.java)
    }

    private fun stopServiceOfClass(clazz: Class<*>) {
        App.get().stopService(Intent(App.get(), clazz))
    }

    fun startDeregistration() {
        // Runs on the IO dispatcher in a fresh scope that isn't tied to any screen. A second call
        // starts another job and replaces the stored handle, so isDeregistrationAvailable is the
        // guard against overlapping runs.
        deregisterJob = CoroutineScope(Dispatchers.IO).launch {
            // Steps run strictly in sequence. Services and receivers are stopped before the
            // database, account, files and preferences are cleared, and the restart comes last.
            unregisterFirebaseInstallation()
            stopMainServices()
            disconnectServiceConnections()
            stopReceivers()
            clearDatabaseAndAccount()
            deleteAppFiles()
            cancelAllNotifications()
            resetSharedPrefs()
            // The last step needs the main thread, so it is posted through the current activity.
            // HabblToolbarMessage is cleared before the main activity is started.
            App.get().getLifecycleHandler().getCurrentActivity().runOnUiThread {
                HabblToolbarMessage.clearMessages()
                App.startMainActivity()
            }
        }
    }

    fun isDeregistrationAvailable(): Boolean {
        // Returns true only when there is no stored job, or the stored job has completed, and the
        // loaded user data reports PrincipalState.Active. Example: right after startDeregistration
        // the job is active, so this is false until the run ends.
        return deregisterJob.let {
            //only when no deregistration is running
            (it == null || (it != null && it.isCompleted)) &&
                //only when the account is fully registered
                HabblAccount.getInstance().loadUserData().principalState == PrincipalState.Active
        }
    }
}

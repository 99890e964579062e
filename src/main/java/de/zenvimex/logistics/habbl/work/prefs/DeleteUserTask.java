/*
 * Deletes the signed-in employee's local data in two phases. On a worker thread, doInBackground
 * deletes the Firebase installation, stops the app's services, resets the database, logs the
 * account out, deletes the user directory's parent folder and cancels all notifications.
 * Afterwards, onPostExecute runs on the main thread and clears the preference values and toolbar
 * messages before calling App.reset. Because onPostExecute only runs after doInBackground returns,
 * the login flag turns false only once the background cleanup has run.
 */
package de.zenvimex.logistics.habbl.work.prefs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.installations.FirebaseInstallations;
import com.raizlabs.android.dbflow.config.FlowManager;

import de.zenvimex.logistics.habbl.work.account.AuthenticatationService;
import de.zenvimex.logistics.habbl.work.account.HabblAccount;
import de.zenvimex.logistics.habbl.work.database.HabblDataBase;
import de.zenvimex.logistics.habbl.work.gcm.FbMesService;
import de.zenvimex.logistics.habbl.work.gps.geofence.CustomHandler;
import de.zenvimex.logistics.habbl.work.gps.geofence.GoogleGeoFenceIntentReceiver;
import de.zenvimex.logistics.habbl.work.gps.provider.LocationProviderGoogleService;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;
import de.zenvimex.logistics.habbl.work.service.HabblDownloadService;
import de.zenvimex.logistics.habbl.work.service.HabblQueuePoller;
import de.zenvimex.logistics.habbl.work.service.HabblUploadService;
import de.zenvimex.logistics.habbl.work.service.ServiceStartReceiver;
import de.zenvimex.logistics.habbl.work.toolbar.HabblToolbarMessage;
import de.zenvimex.logistics.habbl.work.updatenotifier.UpdateNotifierReceiver;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Die Klasse DeleteUserTask führt eine Operation zum Löschen des angemeldeten Mitarbeiters durch
 */
public class DeleteUserTask extends AsyncTask<Void, Void, Void> {

    /**
     * Runs off the main thread. The steps run in the order the inline comments give: services are
     * stopped before the database is reset and the files are deleted.
     */
    @Override
    protected Void doInBackground(Void... voids) {

        // delete Firebase installation
        FirebaseInstallations.getInstance().delete();

        // First stop all running services
        App.getContext().stopService(new Intent(App.getContext(), AuthenticatationService.class));
        // Each service is stopped with its own intent. stopService simply returns false for a
        // service that is not running, so the list needs no running check.
        App.getContext().stopService(new Intent(App.getContext(), HabblBackgroundWorker.class));
        App.getContext().stopService(new Intent(App.getContext(), LocationProviderGoogleService.class));
        App.getContext().stopService(new Intent(App.getContext(), CustomHandler.class));
        App.getContext().stopService(new Intent(App.getContext(), GoogleGeoFenceIntentReceiver.class));
        App.getContext().stopService(new Intent(App.getContext(), FbMesService.class));
        App.getContext().stopService(new Intent(App.getContext(), HabblUploadService.class));
        App.getContext().stopService(new Intent(App.getContext(), HabblDownloadService.class));
        App.getContext().stopService(new Intent(App.getContext(), HabblQueuePoller.class));
        App.getContext().stopService(new Intent(App.getContext(), ServiceStartReceiver.class));
        App.getContext().stopService(new Intent(App.getContext(), UpdateNotifierReceiver.class));

        // Now delete database
        FlowManager.getDatabase(HabblDataBase.class).reset();

        // Then log out the account and delete the user dir
        HabblAccount.getInstance().logout();
        // A null directory, or one without a parent, skips the file deletion entirely.
        File userDir = FileUtils.getUserDir();
        if (userDir != null && userDir.getParentFile() != null) {
            // The parent of the user directory is deleted, not only the user directory itself. The
            // -r flag removes it recursively.
            String rm = "rm -r " + userDir.getParentFile().getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            try {
                // exec starts the process and returns without waiting, so rm may still be running
                // while the notifications are cancelled.
                runtime.exec(rm);
            } catch (IOException e) {
                // Only a failure to start the process is caught here. The exit status of rm is not
                // read.
                Logger.info(DeleteUserTask.class, "logout " + e.getMessage());
            }
        }

        // Last remove all notifications
        NotificationManager notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so the guard keeps cancelAll from throwing.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // Runs on the main thread after the background cleanup.
        SharedPrefs.getInstance().syncTimestamp.set(0L);
        HabblToolbarMessage.instance.clear();
        // The login flag is cleared last among the preferences, just before the application state
        // is reset.
        SharedPrefs.getInstance().userLoggedIn.set(false);

        App.reset();
    }
}

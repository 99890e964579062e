/*
 * Checks and requests location permissions and device location settings from a HabblActivity. It
 * shows the app's alert dialogs before sending the user to the system permission prompt, the Play
 * services settings dialog or a settings screen. promptGpsIfNeeded is the central entry: it checks
 * providers and permissions, then takes either the permission path (showPermissionDialog, then
 * requestLocationPermissions) or the settings path (requestLocationSettings or the location
 * settings screen), and calls restartTracking once everything is in place. Both public dialog
 * methods come back to promptGpsIfNeeded from their OK button unless they open the app details
 * screen instead. The class holds no state, and every method is static.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.gps.geofence.GeoFenceHandler;
import de.zenvimex.logistics.habbl.work.gps.provider.HabblLocationManager;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;
import de.zenvimex.logistics.habbl.work.service.GpsUtil;
import de.zenvimex.logistics.habbl.work.service.HabblBackgroundWorker;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GpsStateHelper {
    /**
     * True below Android 6, where location permissions are granted at install. From Android 6 on,
     * both fine and coarse location must be granted, so a device with only coarse access returns
     * false.
     */
    public static boolean hasLocationPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (App.getInstance().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && App.getInstance().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Background location only exists as a separate permission from Android 10, so older versions
     * always return true here.
     */
    public static boolean hasBackgroundLocationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && App.getInstance().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static void showBackgroundLocationDialog(HabblActivity activity) {
        if (activity != null) {
            if (activity.appBarLayout != null) {
                // The flag is held in an AtomicBoolean because the OK-button lambda can only
                // capture an effectively final variable. Below Android 10 it stays false, and the
                // OK button re-runs promptGpsIfNeeded.
                final AtomicBoolean openAppSettings = new AtomicBoolean(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // When the system would not show a rationale, the OK button opens the app
                    // details settings screen instead of prompting again, so the user can grant
                    // background access there.
                    openAppSettings.set(!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
                }
                // The dialog is only built when both the activity and its appBarLayout exist,
                // since the builder takes that view.
                new SimpleAlertDialogBuilder(activity, activity.appBarLayout, activity.getString(R.string.txt_gps), activity.getString(R.string.txt_gps_background_permission_needed), false, true)
                        .setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                            if (openAppSettings.get()) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.habbl"));
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Logger.error(GpsStateHelper.class, "Couldn't start activity", e);
                                }
                            } else {
                                promptGpsIfNeeded(activity);
                            }
                            return null;
                        }).setNegativeButtonDefaultColor(android.R.string.cancel, () -> {
                    // Cancelling only logs; no permission is requested and promptGpsIfNeeded is
                    // not called.
                    Logger.warning(GpsStateHelper.class, "Gps background permission required dialog canceled");
                    return null;
                });
            }
        }
    }

    public static void showGpsRequiredDialog(HabblActivity activity) {
        // Same decision as in showBackgroundLocationDialog, but for fine location and from Android
        // 6: with no rationale to show, the OK button goes to the app details screen.
        boolean openAppSettings = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAppSettings = !activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (activity != null) {
            if (activity.appBarLayout != null) {
                // Copied into a second variable because openAppSettings is reassigned above and so
                // cannot be captured by the lambda.
                boolean openAppSettings2 = openAppSettings;
                new SimpleAlertDialogBuilder(activity, activity.appBarLayout, activity.getString(R.string.txt_gps), activity.getString(R.string.txt_gps_need_to_run_permission), false, true)
                        .setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                            if (openAppSettings2) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.habbl"));
                                    activity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Logger.error(GpsStateHelper.class, "Couldn't start activity", e);
                                }
                            } else {
                                promptGpsIfNeeded(activity);
                            }
                            return null;
                        }).setNegativeButtonDefaultColor(android.R.string.cancel, () -> {
                    Logger.warning(GpsStateHelper.class, "Gps required dialog canceled");
                    return null;
                });
            }
        }
    }

    /**
     * Request code 9 is used for every request that includes fine location and 27 for a
     * background-only request, so the activity's permission-result callback can tell them apart.
     */
    private static void requestLocationPermissions(HabblActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 9);
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9);
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 27);
            }
        }
    }

    /**
     * Asks Play services whether the device settings satisfy a high-accuracy location request. On
     * success nothing further happens.
     */
    public static void requestLocationSettings(Activity activity) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity)
                .checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                // getResult rethrows the task's ApiException, which is how a failed settings check
                // reaches the switch below. Status codes other than the two cases fall through and
                // are ignored.
                task1.getResult(ApiException.class);
            } catch (ApiException ex) {
                switch (ex.getStatusCode()) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) ex;
                            // The outcome of the system dialog is delivered to the activity's
                            // onActivityResult with request code 1628.
                            resolvable.startResolutionForResult(activity, 1628);
                        } catch (IntentSender.SendIntentException | ClassCastException e) {
                            // Ignore
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and can't be fixed by a dialog,
                        // so the location settings screen is opened instead.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error(GpsStateHelper.class, "Couldn't start activity", e);
                        }
                        break;
                }
            }
        });
    }

    private static void showPermissionDialog(HabblActivity activity) {
        // Above Android 10 without fine location, the system prompt is shown straight away with no
        // explanation dialog. In every other case the app's dialog with the disclaimer text comes
        // first, and its OK button triggers the request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions(activity);
        } else {
            new SimpleAlertDialogBuilder(
                    activity,
                    activity.appBarLayout,
                    activity.getString(R.string.txt_gps),
                    String.format("%s %s",
                            activity.getString(R.string.txt_gps_need_to_run_permission),
                            activity.getString(R.string.txt_gps_disclaimer)
                    ),
                    false, true
            ).setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                requestLocationPermissions(activity);
                return null;
            }).setNegativeButtonDefaultColor(android.R.string.cancel, () -> null);
        }
    }

    public static void promptGpsIfNeeded(HabblActivity activity) {
        // Returns without any check or dialog when GpsUtil reports a send state of -1.
        if (GpsUtil.Companion.getGpsSendState() == -1) {
            return;
        }

        // Location counts as available only when all providers of HabblLocationManager are enabled
        // and both foreground and background permissions are granted.
        boolean gpsAvailable = (HabblLocationManager.instance.areAllProvidersEnabled()
                && hasLocationPermissions()
                && hasBackgroundLocationPermission());

        if (!gpsAvailable) {
            // The preference is set before any dialog is shown, whether or not the user goes on to
            // accept it.
            SharedPrefs.getDefault().requestedGps.set(true);
            // Missing permissions are handled before disabled providers. If both are wrong, only
            // the permission path runs on this call, and the provider dialog can only appear on a
            // later one.
            if (!hasLocationPermissions() || !hasBackgroundLocationPermission()) {
                showPermissionDialog(activity);
            } else {
                new SimpleAlertDialogBuilder(
                        activity,
                        activity.appBarLayout,
                        activity.getString(R.string.txt_gps),
                        activity.getString(R.string.txt_gps_need_to_run),
                        false, true
                ).setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                    // Devices flagged as having Play services get the in-place settings dialog via
                    // requestLocationSettings; others are sent to the system location settings
                    // screen.
                    if (SharedPrefs.getDefault().playServiceDevice.get()) {
                        requestLocationSettings(activity);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.error(GpsStateHelper.class, "Couldn't start activity", e);
                        }
                    }
                    return null;
                }).setNegativeButtonDefaultColor(android.R.string.cancel, () -> null);
            }
        } else {
            // With everything available, the toolbar GPS message is refreshed and tracking
            // restarted on every call.
            activity.toolbarHandling.updateGpsMessage();
            restartTracking();
        }
    }

    /**
     * Stores a last-check time three minutes (180000 ms) in the past, then asks the background
     * worker to check the GPS service and refreshes the active geofence handler. Because the
     * timestamp is written first, anything reading lastMustGpsRunCheck during the check finds it
     * three minutes old.
     */
    public static void restartTracking() {
        SharedPrefs.getDefault().lastMustGpsRunCheck.set(System.currentTimeMillis() - 180000L);
        HabblBackgroundWorker.checkGpsService();
        GeoFenceHandler.Companion.getActiveHandler().refreshHandler();
    }
}

/*
 * Reports whether battery restrictions affect the app and asks the user to exempt it from battery
 * optimization. getPowerSaveState combines the system power-save flag with the exemption state
 * from getWhiteListState. requestWhiteListing either opens the exemption settings list or, through
 * showWhiteListDialog, prepares a dialog whose OK button launches the system exemption request.
 * Both state queries share the cached powerManager field: getPowerSaveState always fetches it
 * again, and getWhiteListState fetches it only while it is still null.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public class PowerSaveHelper {

    private static final Intent[] EMPTY_INTENTS = new Intent[] {  };
    private final Context context;
    private final String packageName;
    private PowerManager powerManager;

    public PowerSaveHelper(Context context){
        this.context = context;
        packageName = context.getPackageName();
    }

    /**
     * Does nothing unless the context is a HabblActivity, because the dialog builder needs that
     * activity and its app bar layout.
     */
    private void showWhiteListDialog(Intent intent) {

        if (context instanceof HabblActivity) {

            SimpleAlertDialogBuilder builder = new SimpleAlertDialogBuilder(((HabblActivity) context),
                    ((HabblActivity) context).appBarLayout,
                    context.getString(R.string.txt_battery_optimize),
                    context.getString(R.string.txt_battery_optimize_long), false, true);

            builder.setPositiveButtonDefaultColor(android.R.string.ok, () -> {
                // The OK button launches the request intent with request code 32. A device without
                // a matching settings screen only logs the failure.
                try {
                    ((HabblActivity) context).startActivityForResult(intent, 32);
                } catch (ActivityNotFoundException ex) {
                    Logger.error(getClass(), "Couldn't start activity for result", ex);
                }
                return null;
            });

            builder.setNegativeButtonDefaultColor(android.R.string.cancel, () -> {
                return null;
            });
        }
    }

    /**
     * An exempt app counts as OFF and a non-exempt one as ON when the device is in power-save mode
     * or runs API level S or higher. Below S with power-save off, the result is OFF. Example: API
     * 30 with power-save on and no exemption gives ON; API 30 with power-save off gives OFF. Below
     * M in power-save mode, getWhiteListState returns IRRELEVANT, so the result is ON.
     */
    public PowerSaveState getPowerSaveState(){

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null){
            return PowerSaveState.ERROR_GETTING_STATE;
        }

        if (powerManager.isPowerSaveMode()){
            if (getWhiteListState() == WhiteListState.WHITE_LISTED){
                return PowerSaveState.OFF;
            } else {
                return PowerSaveState.ON;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                if (getWhiteListState() == WhiteListState.WHITE_LISTED){
                    return PowerSaveState.OFF;
                } else {
                    return PowerSaveState.ON;
                }
            } else {
                return PowerSaveState.OFF;
            }
        }
    }

    public WhiteListState getWhiteListState(){
        // Exemption from battery optimization only exists from API level M, so older devices get
        // IRRELEVANT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return WhiteListState.IRRELEVANT;
        } else {
            if (powerManager == null){
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            }

            if (powerManager == null){
                return WhiteListState.ERROR_GETTING_STATE;
            } else {
                if (powerManager.isIgnoringBatteryOptimizations(packageName)){
                    return WhiteListState.WHITE_LISTED;
                } else {
                    return WhiteListState.NOT_WHITE_LISTED;
                }
            }
        }
    }

    public void requestWhiteListing() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Without the REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission the method returns without
        // any UI.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) == PackageManager.PERMISSION_DENIED) {
            return;
        }

        switch (getWhiteListState()) {
            // An app that is already exempt gets the general exemption settings list, where the
            // user can change the setting.
            case WHITE_LISTED: {
                Intent batteryIntent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                try {
                    context.startActivity(batteryIntent);
                } catch (ActivityNotFoundException ex) {
                    Logger.error(getClass(), "Couldn't start activity", ex);
                }
            } break;

            case NOT_WHITE_LISTED:
            case ERROR_GETTING_STATE: {
                // The package URI names this app in the per-app exemption request. This case falls
                // through into the empty IRRELEVANT case, which adds nothing.
                Intent batteryIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        .setData(Uri.parse("package:" + packageName));
                showWhiteListDialog(batteryIntent);
            }
            case IRRELEVANT: {
            }
        }
    }

    public enum PowerSaveState {
        ON,OFF,ERROR_GETTING_STATE,IRRELEVANT_OLD_ANDROID_API
    }

    public enum WhiteListState {
        WHITE_LISTED,NOT_WHITE_LISTED,ERROR_GETTING_STATE,IRRELEVANT
    }
}

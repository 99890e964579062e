/*
 * Lists the kinds of toolbar messages, each with a fixed integer code, and maps a message to an
 * icon from the Google icon font and to a localized description. Both lookups compare the absolute
 * value of the code against each constant's code, so the three app-update levels share one icon
 * and one text.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import android.content.Context;

import com.habbl.R;
import com.mikepenz.iconics.typeface.IIcon;

import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;

public enum MessageType {
    NoInternet(0),
    TourUpdate(1),
    GpsOff(2),
    PowerSave(3),
    AppUpdateInfo(4),
    AppUpdateWarning(5),
    AppUpdateError(6),
    TimeAlert(7),
    MissingWidgetPermission(8),
    PostNotifications(9);

    /**
     * Codes run from 0 to 9 in declaration order. If two constants shared a code, the earlier
     * branch in each lookup would win.
     */
    private int code;

    MessageType(int code) {
        this.code = code;
    }

    /**
     * Example: GpsOff has code 2, so it matches the third branch and gets the location-off icon. A
     * code matching no branch falls back to the warning icon.
     */
    public final IIcon getIcon() {
        int absCode = Math.abs(code);

        if (absCode == NoInternet.code) {
            return GoogleIconFontModule.Icon.gif_signal_cellular_off;
        } else if (absCode == TourUpdate.code) {
            return GoogleIconFontModule.Icon.gif_cloud_download;
        } else if (absCode == GpsOff.code) {
            return GoogleIconFontModule.Icon.gif_location_off_maps;
        } else if (absCode == PowerSave.code) {
            return GoogleIconFontModule.Icon.gif_battery_alert;
        } else if ((absCode == AppUpdateInfo.code) || (absCode == AppUpdateWarning.code) || (absCode == AppUpdateError.code)) {
            return GoogleIconFontModule.Icon.gif_system_update;
        } else if (absCode == TimeAlert.code) {
            return GoogleIconFontModule.Icon.gif_timer_off;
        } else if (absCode == MissingWidgetPermission.code) {
            return GoogleIconFontModule.Icon.gif_sms_failed;
        } else if (absCode == PostNotifications.code) {
            return GoogleIconFontModule.Icon.gif_notifications_off;
        } else return GoogleIconFontModule.Icon.gif_warning;
    }

    @Override
    public String toString() {
        // The text is resolved through the currently shown activity, so with no activity in the
        // foreground the method returns an empty string rather than a description.
        Context context = App.getInstance().getLifecycleHandler().getCurrentActivity();
        String description = null;

        if (context != null) {
            int absCode = Math.abs(this.code);

            // For GpsOff, the resource id comes from HabblToolbarMessage at call time, so that
            // text follows the current GPS state. Codes matching no branch use R.string.empty.
            description =
                    context.getString(
                            absCode == NoInternet.code ? R.string.noInternetConnection :
                                    absCode == TourUpdate.code ? R.string.tourUpdateAvailable :
                                            absCode == GpsOff.code ? HabblToolbarMessage.instance.getGpsStatusText() :
                                                    absCode == PowerSave.code ? R.string.powerSaveMode :
                                                            ((absCode == AppUpdateInfo.code) || (absCode == AppUpdateWarning.code) || (absCode == AppUpdateError.code)) ? R.string.appUpdateAvailable :
                                                                    absCode == TimeAlert.code ? R.string.time_difference :
                                                                            absCode == MissingWidgetPermission.code ? R.string.txt_missing_widget_permission :
                                                                                    absCode == PostNotifications.code ? R.string.txt_missing_notification_permission : R.string.empty
                    );
        }

        return description != null ? description : "";
    }
}

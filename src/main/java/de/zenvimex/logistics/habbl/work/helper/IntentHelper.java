/*
 * Two small intent helpers: one adjusts PendingIntent flags to the platform level, and the other
 * opens the system dialer with a number filled in. They share no state and can be called in any
 * order.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import de.zenvimex.logistics.habbl.work.helper.log.Logger;

public abstract class IntentHelper {

    /**
     * Below that level the flags are returned unchanged; above it, for example,
     * FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
     */
    public static int withImmutableFlag(int requiredFlags) {
        // Android 12 and above: add the immutable flag to the given pending intent flags
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return requiredFlags | PendingIntent.FLAG_IMMUTABLE;
        }

        return requiredFlags;
    }

    /**
     * Returns silently on devices without telephony, checking through App.getInstance() rather
     * than the passed context. NEW_TASK allows a context that is not an activity to start the
     * dialer. ACTION_DIAL only fills in the number, so the user still places the call. The number
     * is joined unencoded, so a null number gives "tel:null". When no app handles the intent, the
     * error is logged and not thrown.
     */
    public static void dialNumber(Context context, String phoneNumber) {
        if (!App.getInstance().getPackageManager().hasSystemFeature("android.hardware.telephony")) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.error(IntentHelper.class, "Couldn't start activity", ex);
        }
    }
}

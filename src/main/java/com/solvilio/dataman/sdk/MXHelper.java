package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Helper class to deal with MXConnect
 */
public final class MXHelper {

    /**
     * App checking functionality
     *
     * @param context  App context
     * @return <code>true</code> if MXConnect is installed
     */
    public static boolean isMXConnectInstalled(Context context) {

        // Same component as the one MXConnectServiceConnector starts, so this checks exactly what
        // a connect attempt needs.
        Intent intent = new Intent();
        ComponentName serviceComponent = new ComponentName("com.solvilio.mxconnect", "com.solvilio.mxconnect.service.MXConnectService");
        intent.setComponent(serviceComponent);

        // Flag 0 applies no match filtering. Any resolvable service counts as installed.
        return context.getPackageManager().queryIntentServices(intent, 0).size() > 0;
    }

    /**
     * Broadcast sent when USB Accessory is connected.
     */
    public static final String ACTION_MX_ATTACHED = "com.solvilio.mxconnect.action.MX_ATTACHED";
    /**
     * Broadcast sent when USB Accessory is disconnected.
     */
    public static final String ACTION_MX_DETACHED = "com.solvilio.mxconnect.action.MX_DETACHED";
}

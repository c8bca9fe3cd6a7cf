/*
 * Checks notification listener access, which the notification features need before they can read
 * anything.
 */
package com.taldevio.launcheros14.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the user has given this app notification access.
 */
public class NotificationEnabledUtil {

    /**
     * True when this app's notification listener is among the enabled ones (the
     * "enabled_notification_listeners" secure setting).
     */
    public static boolean isServicePermission(Context context) {
        // The check matches by package name, so any enabled listener service of this app counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}

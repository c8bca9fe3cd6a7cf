/*
 * Callbacks for scrolling to an absolute position, handling a clicked status bar notification, and
 * a settings click.
 */
package com.taldevio.launcheros14.adapter;

import android.service.notification.StatusBarNotification;

public interface NotificationAdapterListener {
    void scrollToPosition(int absolutePosition);
    void onClickNotification(StatusBarNotification notification);
    void onClickSettings();
}

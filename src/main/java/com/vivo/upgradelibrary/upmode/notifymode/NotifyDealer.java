package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * Makes the notifications of a background download.
 */
public interface NotifyDealer {
    /** Percent of progress between two updates of the notification. */
    int getNotifyProgressGap();

    NotificationManager getNotificationManager();

    /** The notification of a download at this percent. */
    Notification createNotification(int progress);

    /** The same notification with a new percent. */
    Notification createUpdateNotification(int progress);

    /** The notification of a failed download of this error type. */
    Notification createFailedNotification(int errorType);
}

/*
 * Handles sport broadcasts. For the cancel-notification action it reads the notify_id extra and
 * cancels that notification through the system NotificationManager; any other action is only
 * logged.
 */
package com.vivo.health.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.utils.LogUtils;

public class SportReceiver extends BroadcastReceiver {
    private static final String TAG = SportReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d(TAG, "onReceive action = " + action);

        switch (action) {
            case "com.vivo.health.sport.CANCEL_NOTIF":
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // When the notify_id extra is missing, the -1 default comes back, and the check
                // below treats it as nothing to cancel.
                int notifyId = intent.getIntExtra("notify_id", -1);
                if (notificationManager != null && notifyId != -1) {
                    LogUtils.d(TAG, "onReceive cancel notifyId = " + notifyId);
                    notificationManager.cancel(notifyId);
                }
                break;
        }
    }
}

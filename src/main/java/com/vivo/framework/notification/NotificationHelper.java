/*
 * Static helpers that post and cancel notifications through the system NotificationManager
 * obtained from the application context, and that read a secure setting telling whether ongoing
 * notifications may show on the lock screen.
 */
package com.vivo.framework.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

public class NotificationHelper {
    public static String sportingChannelId = "sporting_notification";
    public static String watchGpsChannelId = "watch_gps";
    private static String supportOngoingKeyguardKey="support_ongoing_notification_on_keyguard";


    /**
     * Fetched again on each call; when the service is null, notify and cancel return without doing
     * anything.
     */
    public static NotificationManager getNotificationManager() {
        NotificationManager notificationManager = (NotificationManager) BusinessAppLifecycleMgr.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }
    /**
     * Posting again with the same id replaces that notification, and cancel with the same id
     * removes it.
     */
    public static void notify(int id, Notification notification){
        NotificationManager notificationManager=getNotificationManager();
        if(notificationManager==null) return;
        notificationManager.notify(id,notification);

    }
    public static void cancel(int id) {
        NotificationManager notificationManager=getNotificationManager();
        if(notificationManager==null) return;
        notificationManager.cancel(id);

    }

    /**
     * 设备的ContentProvider配置，判断设备是否支持
     */
    public static boolean isSupportOnGoingNotification(){
        // A missing setting reads as the default 0. Only the exact value 1 means supported, so 0,
        // 2 or any other value returns false.
        int value= Settings.Secure.getInt(BusinessAppLifecycleMgr.getApplication().getContentResolver(),supportOngoingKeyguardKey,0);
        if(value==1) {
           return true;
        }
        return false;
    }

    /** Group key of the sport notifications (rankings and reports are grouped under it). */
    public static final String SPORTING_GROUP_KEY = "sporting_group";
}

/*
 * Foreground service that GpsModule starts when the watch asks for position data, and stops on the
 * stop command. onCreate builds an ongoing notification that cannot be auto-cancelled and passes
 * it to startForeground. onBind returns null, so clients can only start the service, not bind to
 * it.
 */
package com.vivo.health.devices.watch.gps;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.notification.NotificationChannelManager;
import com.vivo.framework.notification.NotificationHelper;
import com.vivo.health.devices.R;

public class FGService extends Service {

    public FGService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();

        // This Notification.Builder constructor, which takes a channel id, exists only from API
        // 26, which is why onCreate carries @RequiresApi.
        Notification notification = new Notification.Builder(BaseApplication.getInstance(), NotificationChannelManager.getInstance().ensureWatchGpsChannel())
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setGroup(NotificationHelper.watchGpsChannelId)
                .setGroupSummary(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle("定位")
                .setContentText("正在辅助手表定位")
                .build();
        startForeground(R.id.id_ll_ok, notification);
    }
}

/*
 * Posts a single notification telling the user to update the app; tapping it opens the app's store
 * page. On Android 8 and later a channel is created first, because notifications there need one.
 * The store intent is wrapped in an immutable PendingIntent, and a missing notification permission
 * is swallowed rather than thrown.
 */
package com.vivo.health.devices.watch.ota.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vivo.framework.CommonInit;
import com.vivo.health.devices.R;

/**
 * Tells the user the watch needs a newer version of the app: a notification that opens the app's
 * page in the store.
 */
public class CompatUpgradeNotifyUtils {

    static final String CHANNEL_ID = "watch_compat_upgrade";
    /**
     * Serves as both the PendingIntent request code and the notification id, so a repeat call
     * replaces the earlier notification instead of adding a second one.
     */
    static final int NOTIFICATION_ID = 0x0C0A;

    public static void sendAppUpgradeNotification() {
        Context context = CommonInit.INSTANCE.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists does not duplicate
        // it, so calling this every time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.compat_upgrade_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its intent; apps targeting
        // Android 12 or later must declare mutability, hence FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, market,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The builder uses the same channel id created above, and the launcher icon of the app
        // serves as the small icon.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.compat_upgrade_title))
                .setContentText(context.getString(R.string.compat_upgrade_content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Without the notification permission the user is simply not told.
        }
    }
}

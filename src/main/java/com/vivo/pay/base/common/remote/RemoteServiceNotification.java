/*
 * Builds, but does not post, a notification whose tap and full-screen intents open an optional
 * activity class. On Android O and later it first creates the named channel and builds against it;
 * earlier versions fall back to a high-priority builder. The small icon depends on the SDK level
 * and on the ROM version read through DeviceUtils, and an extras bundle carries the given icon
 * resource. Before returning, it cancels every notification the app currently shows, so the caller
 * posts the result afterwards.
 */
package com.vivo.pay.base.common.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.wallet.common.R;

/**
 * 生成 Notification
 *
 */
public class RemoteServiceNotification {

    /**
     * 获取 Notification
     * @param context Context
     * @param cls class
     * @param channelId 渠道 ID
     * @param resId 渠道名称资源 ID
     * @param title 标题
     * @param content 内容
     * @param smallIconResId  smallIconResId
     * @return Notification
     */
    public static Notification getNotification(Context context,
                                               Class<?> cls,
                                               String channelId,
                                               int resId,
                                               String title,
                                               String content,
                                               int smallIconResId) {
        // A null context yields null, so callers must check before posting.
        if (context == null) {
            return null;
        }
        Intent intent;
        if (cls != null) {
            intent = new Intent(context, cls);
        } else {
            // With no class, the intent has no target component.
            intent = new Intent();
        }
        Notification.Builder builder;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed request code 1 with FLAG_UPDATE_CURRENT means repeated calls reuse one
        // PendingIntent and replace its extras rather than creating a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // resId must be a string resource; it supplies the user-visible channel name.
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(resId),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context).setPriority(Notification.PRIORITY_HIGH);
        }
        builder.setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentIntent(pi);
        //for vivo
        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", smallIconResId);
        builder.setExtras(bundle);
        //APP小图标设置
        builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.drawable.message_notification_svg_icon
                : DeviceUtils.isAboveRom3() ? R.drawable.message_notification_icon : R.drawable.vivo_push_icon);
        // Reuses the content PendingIntent, and true marks the full-screen intent as high
        // priority.
        builder.setFullScreenIntent(pi, true);
        Notification notification = builder.build();
        notification.defaults = android.app.Notification.DEFAULT_SOUND;
        // Clears this app's earlier notifications, including ones built by previous calls and
        // already posted.
        notificationManager.cancelAll();
        return notification;
    }
}

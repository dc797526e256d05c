/*
 * Builds the notifications shown while card data is written and after it finishes.
 * getForegroundNotification reads the "extra.mifareParams" parcelable from an intent, and
 * showResultNotification takes the params directly; both pick a message, a message id and a tap
 * intent from bizType. Both then go through buildNotification, which sets up the channel, icon and
 * full-screen intent and clears every notification the app shows before returning. Each tap intent
 * opens NotificationControlActivity and names the real target screen in "key_notification_class".
 * Only bizType "6", "7" and "8" are handled; any other value, or missing params, gives no
 * notification.
 */
package com.vivo.pay.base.mifare.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 写卡结果通知帮助类
 */
public class MifareServiceNotificationHelper {
    private static final String TAG = "MifareServiceNotificati";

    /**
     * 获取前台服务点亮屏幕通知
     */
    public static Notification getForegroundNotification(Context context, Intent intent) {
        // Reads the params the caller put in the intent; null params or an empty bizType make this
        // method return null, so the caller must handle a null notification.
        MifareApduParams mifareApduParams = intent.getParcelableExtra("extra.mifareParams");
        if (mifareApduParams == null || TextUtils.isEmpty(mifareApduParams.bizType)) {
            Logger.d(TAG, "showResultNotification apdu params is null or empty bizType");
            return null;
        }
        String message;
        String startMessageId;
        Intent guideIntent;
        // Status 1 is passed to the guidance and create intents here, while showResultNotification
        // passes 2 on success and 3 on failure, so each stage carries its own
        // "extra.service.status" value.
        if (mifareApduParams.bizType.equals("6")) {
            if(mifareApduParams == null){
                return null;
            }
            message = context.getString(R.string.hint_notification_doing_create_mifare);
            startMessageId = "0027";
            guideIntent = createCreateMifareIntent(context, mifareApduParams, 1,
                    null, startMessageId, message);
        } else if (mifareApduParams.bizType.equals("7")) {
            // The delete message is formatted with the card name, whereas the create and
            // expired-card messages here are fixed strings.
            message = Utils.formatCardName(context, R.string.hint_notification_doing_delete_mifare, mifareApduParams.cardName);
            startMessageId = "0028";
            // Passing true selects the delete screen as target and adds the deletion-in-progress
            // flag.
            guideIntent = createDeleteMifareIntent(context, true,null,startMessageId,message);
        } else if (mifareApduParams.bizType.equals("8")) {
            message = context.getString(R.string.hint_notification_doing_delete_expired_mifare);
            startMessageId = "0036";
            guideIntent = createGuidanceIntent(context, mifareApduParams, 1,
                    null, startMessageId);
        } else {
            return null;
        }

        // The event is reported before the notification is built, so it is sent even if
        // buildNotification returns null.
        reportNotificationEvent(message, startMessageId);
        // No error code is passed, so this notification has no content text, and it is returned to
        // the caller rather than posted here.
        return buildNotification(context, guideIntent, message, null);
    }

    /**
     * 显示写卡结果通知
     */
    public static void showResultNotification(Context context, boolean success, MifareApduParams mifareApduParams, String errorCode) {
        if (mifareApduParams == null || TextUtils.isEmpty(mifareApduParams.bizType)) {
            Logger.d(TAG, "showResultNotification apdu params is null or empty bizType");
            return;
        }
        String message;
        String messageId;
        Intent guideIntent;
        if (mifareApduParams.bizType.equals("8")) {
            if (success) {
                message = context.getString(R.string.hint_notification_delete_expired_mifare_success);
                messageId = "0037";
                guideIntent = createGuidanceIntent(context, mifareApduParams, 2,
                        errorCode, messageId);
            } else {
                // failedCount picks the wording: with 2 earlier failures the retry text is shown,
                // and from 3 on the final-failure text is shown.
                if (mifareApduParams.failedCount < 3) {
                    message = context.getString(R.string.hint_notification_delete_mifare_failed_retry);
                } else {
                    message = context.getString(R.string.hint_notification_delete_mifare_failed_end);
                }
                messageId = "0038";
                guideIntent = createGuidanceIntent(context, mifareApduParams, 3,
                        errorCode, messageId);
            }
        } else if (mifareApduParams.bizType.equals("6")) {
            if (success) {
                message = context.getString(R.string.hint_notification_create_mifare_success);
                messageId = "0029";
                // The same message is also put into the intent as "msg_content" for the screen
                // that opens.
                guideIntent = createCreateMifareIntent(context, mifareApduParams, 2,
                        errorCode, messageId, message);
            } else {
                message = context.getString(R.string.hint_notification_create_mifare_failed);
                messageId = "0030";
                guideIntent = createCreateMifareIntent(context, mifareApduParams, 3,
                        errorCode, messageId, message);
            }

        } else if (mifareApduParams.bizType.equals("7")) {
            if (success) {
                message = Utils.formatCardName(context, R.string.hint_notification_delete_mifare_success, mifareApduParams.cardName);
                messageId = "0031";
            } else {
                message = Utils.formatCardName(context, R.string.hint_notification_delete_mifare_failed, mifareApduParams.cardName);
                messageId = "0032";
            }
            // Passing false sends the tap to the card list without the deletion flag, on success
            // and failure alike.
            guideIntent = createDeleteMifareIntent(context, false,errorCode,messageId,message);

        } else {
            return;
        }
        // A non-empty errorCode becomes the notification's content text under the title message.
        Notification notification = buildNotification(context, guideIntent, message, errorCode);
        if (notification != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Logger.d(TAG, "showNotification");
            // Cancelling id 1 first replaces any earlier result notification; cancelNotification
            // removes this same id.
            nm.cancel(1);
            nm.notify(1, notification);
            // Reporting here happens only after the notification has been posted.
            reportNotificationEvent(message, messageId);
        } else {
            Logger.d(TAG, "showNotification failed");
        }
    }

    private static Notification buildNotification(Context context, Intent intent, String message,
                                                  String errorCode) {
        // Used both as the channel id and as the channel the builder posts to.
        String identity = "MifareApduService";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return null;
        }

        // Android 8.0适配
        Notification.Builder builder;
        // From Android 8.0 a notification needs a channel; creating it on every call still leaves
        // a single channel with this id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getResources().getString(com.vivo.wallet.common.R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(identity, name, importance);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(context, identity);
        } else {
            builder = new Notification.Builder(context);
        }
        // PRIORITY_HIGH applies on devices below 8.0; from 8.0 on, the channel's default
        // importance governs instead.
        builder.setWhen(System.currentTimeMillis()).setShowWhen(true).setContentTitle(message).setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true).setTicker(message);
        if (!TextUtils.isEmpty(errorCode)) {
            builder.setContentText(errorCode);
        }
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // Request code 1 and the fixed NotificationControlActivity target make every tap
            // intent built here map to the same PendingIntent, and FLAG_UPDATE_CURRENT swaps in
            // the newest extras.
            pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        Bundle bundle = new Bundle();
        // A second icon resource is carried in the extras under a fixed key, alongside the small
        // icon chosen below.
        bundle.putInt("vivo.summaryIconRes", R.drawable.vivo_push_notifyicon);
        builder.setExtras(bundle);
        int drawableId;
        // Picks the SVG icon on 8.0 and later, otherwise the message icon when
        // DeviceUtils.isAboveRom3() is true, otherwise the push icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            drawableId = R.drawable.message_notification_svg_icon;
        }else if(DeviceUtils.isAboveRom3()){
            drawableId = R.drawable.message_notification_icon;
        }else{
            drawableId = R.drawable.vivo_push_icon;
        }

        builder.setSmallIcon(drawableId);
        if (pendingIntent != null) {
            // The tap intent is also set as a high-priority full-screen intent, so the screen can
            // be launched without waiting for a tap.
            builder.setFullScreenIntent(pendingIntent,true);
        }
        Notification notification = builder.build();
        // Set after build(), replacing any defaults so that only the default sound is used.
        notification.defaults = Notification.DEFAULT_SOUND;
        // Clears every notification this app currently shows, including ones not posted by this
        // class, before the new one is handed back.
        nm.cancelAll();
        return notification;
    }

    private static Intent createGuidanceIntent(Context context, MifareApduParams params, int status,
                                               String errorCode, String messageId) {
        Intent intent = new Intent(context, NotificationControlActivity.class);
        // The target screen is passed as a class-name string that NotificationControlActivity
        // receives under "key_notification_class".
        intent.putExtra("key_notification_class", "com.vivo.pay.mifare.activity.MifareGuidanceActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.mifareParams", params);
        intent.putExtra("extra.service.status", status);
        // errorCode is added as "extra.tips" only when non-null; an empty string is still added.
        if (errorCode != null) {
            intent.putExtra("extra.tips", errorCode);
        }
        intent.putExtra("key_notification_no_animation", true);
        intent.putExtra("key_notification_id", messageId);
        return intent;
    }

    private static Intent createCreateMifareIntent(Context context, MifareApduParams params, int status,
                                                   String errorCode, String messageId, String msg) {
        Intent intent = new Intent(context, NotificationControlActivity.class);
        intent.putExtra("key_notification_class", "com.vivo.pay.mifare.activity.CreateMifareActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra.mifareParams", params);
        intent.putExtra("extra.service.status", status);
        if (errorCode != null) {
            intent.putExtra("extra.tips", errorCode);
        }
        // Only the failure status 3 carries the failure count.
        if (status == 3) {
            intent.putExtra("extra.count", params.failedCount);
        }
        intent.putExtra("msg_content", msg);
        intent.putExtra("key_notification_id", messageId);
        intent.putExtra("key_notification_no_animation", true);
        return intent;
    }

    private static Intent createDeleteMifareIntent(Context context,boolean isRemove,String errorCode,String messageId,String msg) {
        Intent intent = new Intent(context, NotificationControlActivity.class);
        // With isRemove true the delete screen is targeted with "extra.deletion.processing"; with
        // false the card list is targeted. Neither case attaches params or a status.
        if(isRemove){
            intent.putExtra("key_notification_class", "com.vivo.pay.mifare.activity.DeleteMifareActivity");
            intent.putExtra("extra.deletion.processing", true);
        }else{
            intent.putExtra("key_notification_class", "com.vivo.pay.mifare.activity.MifareListActivity");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (errorCode != null) {
            intent.putExtra("extra.tips", errorCode);
        }
        intent.putExtra("msg_content", msg);
        intent.putExtra("key_notification_id", messageId);
        intent.putExtra("key_notification_no_animation", true);
        return intent;
    }

    /**
     * 移除写卡通知
     */
    public static void cancelNotification(Context context) {
        // A null context is ignored; otherwise id 1 is removed, the id showResultNotification
        // posts under.
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    /**
     * Mifare 通知上报
     * @param content
     * @param messageId
     */
    private static void reportNotificationEvent(String content,String messageId){
        // Every event uses business type "71" and the same event id passed to singleReport; only
        // the text and the message id vary.
        Map<String,String> map = new HashMap<>();
        map.put("msg_content",content);
        map.put("msg_business_type", "71");
        map.put("msg_id",messageId);
        //通知上报
        VivoDataReportUtil.singleReport("A89|10001", map, 1);
    }
}

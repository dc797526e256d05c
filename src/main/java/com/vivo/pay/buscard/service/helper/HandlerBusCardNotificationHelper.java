/*
 * Turns the outcome of a bus card operation (issue, top-up, delete, shift out, shift in) into a
 * status-bar notification and a data report. Each public hint method first checks that bizType
 * matches its own operation. It then fills a params map with a notification id and an activity
 * class name, chosen by success or failure, and hands off to a private builder. Each builder makes
 * a localized title from a string resource and the card name, then calls showNotification.
 * showNotification wraps the params in an Intent to NotificationControlActivity, posts the
 * notification under requestId and reports it, and cancelNotification removes a notification
 * posted under that same id.
 */
package com.vivo.pay.buscard.service.helper;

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
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Apart from the singleton field the class holds no state; every method works only on its
 * arguments, so the shared instance carries nothing between calls.
 */
public class HandlerBusCardNotificationHelper {

    private static final String TAG = "HandlerBusCardNotificationHelper";

    /**
     * Created lazily by the first getInstance call; nothing in this class assigns it again or
     * clears it.
     */
    private static HandlerBusCardNotificationHelper mInstance = null;
    private HandlerBusCardNotificationHelper(){}

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized HandlerBusCardNotificationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HandlerBusCardNotificationHelper();
        }

        return mInstance;
    }

    /**
     * Acts only when bizType is exactly "3"; a null, empty or different value is logged at debug
     * level and ignored. The same bizType can therefore be passed to every hint method, and only
     * the matching one posts anything.
     */
    public void hintIssueCardNotification(Context context, String bizType, boolean result, int requestId,
                                          String channelId, String cardName){
        if (TextUtils.isEmpty(bizType) || !bizType.equals("3")) {
            Logger.d(TAG, "hintTopUpNotification: bizType " + bizType);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Success and failure differ only in the notification id put in params; the class name is
        // the same for both. The id travels as an Intent extra and becomes msg_id in the data
        // report.
        if (result) {
            params.put("key_notification_id", "0001");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.IssueCardActivity");
            issueCardSuccessNotification(context, cardName, requestId, channelId, params);
        } else {
            params.put("key_notification_id", "0002");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.IssueCardActivity");
            issueCardErrorNotification(context, cardName, requestId, channelId, params);
        }
    }

    /**
     * Uses the same bizType gate, matched against "2"; balance is used only on success, where it
     * is shown after dividing by 100.
     */
    public void hintTopUpNotification(Context context, String bizType, boolean result, int requestId,
                                      String channelId, String cardName, long balance){
        if (TextUtils.isEmpty(bizType) || !bizType.equals("2")) {
            Logger.d(TAG, "hintTopUpNotification: bizType " + bizType);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (result) {
            params.put("key_notification_id", "0008");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.TopupActivity");
            topUpSuccessNotification(context, requestId, channelId, cardName, balance, params);
        } else {
            params.put("key_notification_id", "0009");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.TopupActivity");
            topUpErrorNotification(context, requestId, channelId, cardName, params);
        }
    }

    /**
     * Matches bizType "9"; both outcomes carry DeleteAppActivity as the class extra and differ
     * only in the notification id.
     */
    public void hintDeleteAppNotification(Context context, String bizType, boolean result, int requestId,
                                           String channelId, String cardName){
        if (TextUtils.isEmpty(bizType) || !bizType.equals("9")) {
            Logger.d(TAG, "hintDeleteAppNotification: bizType " + bizType);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (result) {
            params.put("key_notification_id", "0011");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.DeleteAppActivity");
            deleteAppSuccessNotification(context, requestId, channelId, cardName, params);
        } else {
            params.put("key_notification_id", "0012");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.DeleteAppActivity");
            deleteAppFailNotification(context, requestId, channelId, cardName, params);
        }
    }

    /**
     * Matches bizType "4"; both outcomes carry ShiftOutActivity as the class extra and differ only
     * in the notification id.
     */
    public void hintShiftOutNotification(Context context, String bizType, boolean result, int requestId,
                                         String channelId, String cardName){
        if (TextUtils.isEmpty(bizType) || !bizType.equals("4")) {
            Logger.d(TAG, "hintShiftOutNotification: bizType " + bizType);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (result) {
            params.put("key_notification_id", "0014");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftOutActivity");
            shiftOutSuccessNotification(context, requestId, channelId, cardName, params);
        } else {
            params.put("key_notification_id", "0015");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftOutActivity");
            shiftOutFailNotification(context, requestId, channelId, cardName, params);
        }
    }

    /**
     * Matches bizType "5"; both outcomes carry ShiftInActivity as the class extra and differ only
     * in the notification id.
     */
    public void hintShiftInNotification(Context context, String bizType, boolean result, int requestId,
                                         String channelId, String cardName){
        if (TextUtils.isEmpty(bizType) || !bizType.equals("5")) {
            Logger.d(TAG, "hintShiftInNotification: bizType " + bizType);
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (result) {
            params.put("key_notification_id", "0017");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftInActivity");
            shiftInSuccessNotification(context, requestId, channelId, cardName, params);
        } else {
            params.put("key_notification_id", "0018");
            params.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftInActivity");
            shiftInFailNotification(context, requestId, channelId, cardName, params);
        }
    }

    /**
     * Pass the requestId that was given to a hint method to remove its notification, because
     * showNotification posts under that id. A null context returns without doing anything.
     */
    public void cancelNotification(Context context, int id) {
        if(null == context) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Like every private builder here, this returns with an error log on a null context; the hint
     * methods pass context on unchecked, so this is where a null one stops. The title is a string
     * resource formatted with cardName as its argument.
     */
    private void issueCardSuccessNotification(Context context, String cardName,
                                              int requestId, String channelId ,Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "issueCardSuccessNotification: context is null");
            return;
        }
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                String.format(Utils.getString(context, R.string.hint_notification_issue_card_success), cardName),
                "", R.drawable.vivo_push_notifyicon, params);
    }

    private void issueCardErrorNotification(Context context, String cardName,
                                            int requestId, String channelId ,Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "issueCardErrorNotification: context is null");
            return;
        }
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                String.format(Utils.getString(context, R.string.hint_notification_issue_card_fail), cardName),
                "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * The balance is divided by 100f before formatting, e.g. 1250 becomes 12.5. The resource's
     * format specifier decides how many decimals appear.
     */
    private void topUpSuccessNotification(Context context, int requestId, String channelId,String cardName, long balance, Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "topUpSuccessNotification: context is null");
            return;
        }

        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                String.format(Utils.getString(context, R.string.hint_notification_topup_success)
                        , cardName, balance/100f)
                , "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * The failure title is formatted with cardName only; this path has no balance.
     */
    private void topUpErrorNotification(Context context, int requestId, String channelId,String cardName,Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "topUpErrorNotification: context is null");
            return;
        }

        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                String.format(Utils.getString(context, R.string.hint_notification_topup_fail_because_ese_error), cardName)
                , "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * Unlike the issue and top-up builders, the delete and shift builders do not format a
     * template; they append the resource text directly after cardName. A null cardName therefore
     * shows as the text "null" followed by the message.
     */
    private void deleteAppSuccessNotification(Context context, int requestId, String channelId, String cardName, Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "deleteAppSuccessNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.notification_remove_buscard_success_content);
        showNotification(context,requestId,channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * Failure counterpart of deleteAppSuccessNotification, using the same concatenation with
     * remove_failed as the suffix.
     */
    private void deleteAppFailNotification(Context context, int requestId, String channelId, String cardName, Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "deleteAppFailNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.remove_failed);
        showNotification(context,requestId,channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * The four shift builders follow the delete pattern and differ only in which string resource
     * is appended to cardName.
     */
    private void shiftOutSuccessNotification(Context context, int requestId, String channelId, String cardName, Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "shiftOutSuccessNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.notification_shift_out_success_content);
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    private void shiftOutFailNotification(Context context, int requestId, String channelId, String cardName, Map <String, String> params) {
        if(context == null){
            Logger.e(TAG, "shiftOutFailNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.notification_shift_out_failed_content);
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    private void shiftInSuccessNotification(Context context, int requestId, String channelId, String cardName, Map<String, String> params){
        if(context == null){
            Logger.e(TAG, "shiftInSuccessNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.notification_shift_in_success_content);
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    private void shiftInFailNotification(Context context, int requestId, String channelId, String cardName, Map <String, String> params) {
        if(context == null){
            Logger.e(TAG, "shiftInFailNotification: context is null");
            return;
        }

        String content = context.getResources().getString(R.string.notification_shift_in_failed_content);
        showNotification(context, requestId, channelId, NotificationControlActivity.class,
                cardName + content, "", R.drawable.vivo_push_notifyicon, params);
    }

    /**
     * Posts the notification and then returns it. The title serves as the notification title, the
     * ticker, the msg_content extra and the reported msg_content. Every builder in this class
     * passes an empty content, so only the title carries text. summaryIcon is not set as an icon
     * but stored in the extras bundle.
     */
    private static Notification showNotification(Context context, int requestId, String channelId, Class<?> clazz, String title, String content, int summaryIcon, Map<String, String> params) {
        Intent intent = new Intent(context, clazz);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The params entries are copied in after these two extras, so a params key named
        // msg_content would overwrite the title extra.
        intent.putExtra("msg_content",title);
        intent.putExtra("extra.from.bus.notification", true);
        // Null or empty params adds no extras beyond the two above.
        if (params != null && params.size() != 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                intent.putExtra(key, params.get(key));
            }
            String id = params.get("key_notification_id");
            if (!TextUtils.isEmpty(id)){
            }
        }

        // The request code is requestId, and extras do not count in intent matching. So
        // notifications from here with the same requestId share one PendingIntent, and
        // FLAG_UPDATE_CURRENT gives the one still showing the extras of the most recent one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name a channel, so the channel is created before the
        // builder uses channelId. Creating a channel whose id already exists does not reset the
        // importance the user chose for it. The channel's visible name is the wallet app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    context.getResources().getString(com.vivo.wallet.common.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        } else {
            // Before API 26 there are no channels, so channelId is unused on this branch, and
            // priority decides how prominently the notification shows.
            builder = new Notification.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        }

        // summaryIcon is passed under the key "vivo.summaryIconRes"; setExtras replaces any extras
        // the builder already had.
        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", summaryIcon);
        builder.setExtras(bundle);
        // API 26 and above always get the SVG icon; below that, DeviceUtils.isAboveRom3 chooses
        // between the two other icons.
        int drawableId = Build.VERSION.SDK_INT >= 26 ? R.drawable.message_notification_svg_icon : DeviceUtils.isAboveRom3() ? R.drawable.message_notification_icon : R.drawable.vivo_push_icon;
        builder.setSmallIcon(drawableId);
        // 悬挂式开关
        builder.setFullScreenIntent(pendingIntent,true);
        Notification n = builder.build();
        n.defaults = 1;
        // Cancelling first removes any notification already shown under this requestId, so the new
        // one is posted afresh instead of updating the old entry in place.
        notificationManager.cancel(requestId);
        notificationManager.notify(requestId, n);
        // The report reads key_notification_id back from params; every hint method sets it, so
        // msg_id carries the per-outcome id.
        Map<String, String> mapPush = new HashMap<>();
        mapPush.put("msg_business_type", "70");
        mapPush.put("msg_content", title);
        mapPush.put("msg_id", params.get("key_notification_id"));
        VivoDataReportUtil.singleReport("A89|10001", mapPush, 1);
        return n;
    }
}

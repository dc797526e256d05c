/*
 * Builds and posts status-bar notifications for the results of bus card operations: issuing,
 * topping up, shifting out and shifting in. A public hint method checks the bean's bizType, picks
 * a notification-id code and a target class name for a params map, and hands off to a private
 * method. That method builds the title from a string resource and the card name. Each of these
 * ends in postNotification, which turns the params into a launch intent, reports an event when a
 * notification id is present, then cancels and re-posts the notification under the caller's id.
 * The helper holds no state apart from its singleton instance.
 */
package com.vivo.pay.base.buscard.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.wallet.common.R;

import java.util.HashMap;
import java.util.Map;

public class BusCardNotificationHelper {
    private static final String TAG = "BusCardNotificationHelper";

    /**
     * The single instance, created lazily; the class has no other fields, so every caller shares
     * an object that holds no state.
     */
    private static BusCardNotificationHelper instance;


    private BusCardNotificationHelper() {

    }

    /**
     * Creates the instance on the first call; because the method is synchronized, concurrent first
     * calls all receive the same object.
     */
    public static synchronized BusCardNotificationHelper getInstance() {
        if (instance == null) {
            synchronized (BusCardNotificationHelper.class) {
                if (instance == null) {
                    instance = new BusCardNotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the built notification after posting it; the callers in this class ignore that
     * value. With a null activity the intent gets no target and no extras, and no event is
     * reported. Otherwise every entry of params becomes a string extra.
     */
    private static Notification postNotification(Context context, int id, String channelId, Class<?> activity, String title, String description, int icon, Map<String, String> params) {
        Intent mIntent;
        if (activity != null) {
            mIntent = new Intent(context, activity);
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The title is stored first under msg_content, so a params entry with that same key is
            // copied later and overwrites it.
            mIntent.putExtra("msg_content", title);
            if (params != null && params.size() != 0) {
                for (String mKey : params.keySet()) {
                    mIntent.putExtra(mKey, params.get(mKey));
                }
                // Only a params map that carries a non-empty key_notification_id triggers the
                // event report. For example, code "0008" from a successful in-app top-up is sent
                // as msg_id together with the title.
                if (!TextUtils.isEmpty(params.get("key_notification_id"))) {
                    Map<String, String> map = new HashMap<>();
                    map.put("msg_business_type", "70");
                    map.put("msg_content", title);
                    map.put("msg_id", params.get("key_notification_id"));
                    VivoDataReportUtil.singleReport("A89|10001", map, 1);
                }
            }
        } else {
            mIntent = new Intent();
        }
        // The request code is the notification id and FLAG_UPDATE_CURRENT is set. A later
        // notification with the same id and an equal intent replaces the extras of the earlier one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder mBuilder;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 on, a builder must name a channel, so the channel is created first with the
        // app name and default importance. The platform does not duplicate a channel whose id
        // already exists.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(channelId, context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);

            mBuilder = new Notification.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(mPendingIntent);
        } else {
            mBuilder = new Notification.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(mPendingIntent);
        }
        // The icon argument is passed only as a bundle extra under the summaryIconRes key; the
        // small icon that is shown is chosen separately below.
        Bundle extras = new Bundle();
        extras.putInt("vivo.summaryIconRes", icon);
        mBuilder.setExtras(extras);
        // The SVG drawable is used from API 26 on; on older releases DeviceUtils.isAboveRom3()
        // chooses between the two remaining drawables.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder.setSmallIcon(com.vivo.pay.base.core.R.drawable.message_notification_svg_icon);
        } else if (DeviceUtils.isAboveRom3()) {
            mBuilder.setSmallIcon(com.vivo.pay.base.core.R.drawable.message_notification_icon);
        } else {
            mBuilder.setSmallIcon(com.vivo.pay.base.core.R.drawable.vivo_push_icon);
        }
        // The same pending intent serves as both the content intent and the full-screen intent,
        // with the high-priority flag passed as true.
        mBuilder.setFullScreenIntent(mPendingIntent, true);
        Notification mNotification = mBuilder.build();
        // The sound default is set on the built object after build(), so it replaces whatever
        // defaults the builder produced.
        mNotification.defaults = Notification.DEFAULT_SOUND;
        // Cancelling first removes any notification already shown under this id, so a repeated
        // result is posted anew instead of being updated in place.
        mNotificationManager.cancel(id);
        mNotificationManager.notify(id, mNotification);
        return mNotification;
    }

    /**
     * show issue card result notification
     */
    public void hintIssueCardNotification(Context context, boolean isSuccess, int id, String channelId, EseCoreBean bean) {
        // A null bean shows nothing and logs nothing.
        if (bean == null){
            return;
        }
        String bizType = bean.bizType;
        String cardName = bean.cardName;
        // Only bizType "3" posts a notification. isSuccess picks code "0001" or "0002", and both
        // carry the IssueCardActivity class name under key_notification_class.
        if(!TextUtils.isEmpty(bizType) && bizType.equals("3")){
            Map<String,String> mParams = new HashMap<>();
            if (isSuccess){
                mParams.put("key_notification_id","0001");
                mParams.put("key_notification_class", "com.vivo.pay.buscard.activity.IssueCardActivity");
                issueCardSuccessNotification(context,cardName,id,channelId, mParams);
            }else{
                mParams.put("key_notification_id","0002");
                mParams.put("key_notification_class","com.vivo.pay.buscard.activity.IssueCardActivity");
                issueCardErrorNotification(context,cardName,id,channelId,mParams);
            }
        }else{
            // Any other bizType, including null or empty, is only logged.
            Logger.d(TAG, "hintTopUpNotification: bizType "+bizType);
        }
    }

    /**
     * show top up result notification
     */
    public void hintTopUpNotification(Context context,boolean isSuccess, int id, String channelId,EseCoreBean bean){
        if (bean == null){
            return;
        }
        String bizType = bean.bizType;
        String cardName = bean.cardName;
        // rechargeFee is read for every call but is used only on the in-app success path.
        long money = bean.rechargeFee;
        if(!TextUtils.isEmpty(bizType) && bizType.equals("2")){
            // A non-empty callerPkg sends the call to the third-party variant. That variant passes
            // no activity and no params, so no id code is attached and no event is reported.
            if (!TextUtils.isEmpty(bean.callerPkg)){
                //third app
                topUpThirdAppNotification(context,id,channelId,cardName,isSuccess);
            }else{
                    Map<String,String> mParams = new HashMap<>();
                    if (isSuccess){
                        // Success uses code "0008" and failure uses "0009"; both point at
                        // TopupActivity.
                        mParams.put("key_notification_id","0008");
                        mParams.put("key_notification_class","com.vivo.pay.buscard.activity.TopupActivity");
                        topUpSuccessNotification(context,id,channelId,cardName,money,mParams);
                    }else{
                        mParams.put("key_notification_id","0009");
                        mParams.put("key_notification_class","com.vivo.pay.buscard.activity.TopupActivity");
                        topUpErrorNotification(context,id,channelId,cardName,mParams);
                    }
            }
        }else{
            Logger.d(TAG, "hintTopUpNotification: bizType "+bizType);
        }
    }

    /**
     * show shift out result notification
     */
    public void hintShiftOutNotification(Context context,boolean isSuccess, int id, String channelId,EseCoreBean bean){
        if (bean == null){
            return;
        }
        String bizType = bean.bizType;
        String cardName = bean.cardName;
        // Only bizType "4" is handled. Success uses code "0014" and failure uses "0015", both with
        // the ShiftOutActivity class name.
        if(!TextUtils.isEmpty(bizType) && bizType.equals("4")){
            Map<String,String> mParams = new HashMap<>();
            if (isSuccess){
                mParams.put("key_notification_id","0014");
                mParams.put("key_notification_class","com.vivo.pay.buscard.activity.ShiftOutActivity");
                shiftOutSuccessNotification(context,id,channelId,cardName,mParams);
            }else{
                mParams.put("key_notification_id","0015");
                mParams.put("key_notification_class","com.vivo.pay.buscard.activity.ShiftOutActivity");
                shiftOutFailNotification(context,id,channelId,cardName,mParams);
            }
        }else{
            Logger.d(TAG, "hintShiftOutNotification: bizType "+bizType);
        }
    }

    /**
     * show shift in result notification
     */
    public void hintShiftInNotification(Context context,boolean isSuccess, int id, String channelId,EseCoreBean bean){
        if (bean == null){
            return;
        }
        String bizType = bean.bizType;
        String cardName = bean.cardName;
        // Only bizType "5" is handled. Success uses code "0017" and failure uses "0018", both with
        // the ShiftInActivity class name.
        if(!TextUtils.isEmpty(bizType) && bizType.equals("5")){
            Map<String,String> mParams = new HashMap<>();
            if (isSuccess){
                mParams.put("key_notification_id","0017");
                mParams.put("key_notification_class","com.vivo.pay.buscard.activity.ShiftInActivity");
                shiftInSuccessNotification(context,id,channelId,cardName,mParams);
            }else{
                mParams.put("key_notification_id","0018");
                mParams.put("key_notification_class","com.vivo.pay.buscard.activity.ShiftInActivity");
                shiftInFailNotification(context,id,channelId,cardName,mParams);
            }
        }else{
            Logger.d(TAG, "hintShiftInNotification: bizType "+bizType);
        }
    }

    /**
     * The hint methods never check context, so each private poster logs and returns when it is
     * null. The title is the resource format filled with cardName, a null cardName is printed as
     * "null" by String.format, and the description is always empty.
     */
    private void issueCardSuccessNotification(Context context,String cardName,int id,String channelId, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"issueCardSuccessNotification: context is null");
            return;
        }
        String issueCardSuccessStr = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_issue_card_success);
        postNotification(context, id, channelId, NotificationControlActivity.class, String.format(issueCardSuccessStr, cardName), "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    private void issueCardErrorNotification(Context context,String cardName,int id,String channelId,Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"issueCardErrorNotification: context is null");
            return;
        }
        String issueCardFailStr = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_issue_card_fail);
        postNotification(context, id, channelId, NotificationControlActivity.class, String.format(issueCardFailStr, cardName), "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    /**
     * Chooses the success or the failure resource by isSuccess. Because the activity is null,
     * tapping the notification fires an intent with no target.
     */
    private void topUpThirdAppNotification(Context context,int id,String channelId, String cardName,boolean isSuccess) {
        if (context == null){
            Logger.e(TAG,"topUpSuccessNotification: context is null");
            return;
        }
        String tipsStr;
        if (isSuccess){
            tipsStr = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_topup_from_thirdapp_success);
        }else{
            tipsStr = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_topup_fail_from_thirdapp_because_ese_error);
        }
        postNotification(context, id, channelId, null, String.format(tipsStr, cardName), "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, null);
    }

    private void topUpSuccessNotification(Context context,int id,String channelId, String cardName, long money,Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"topUpSuccessNotification: context is null");
            return;
        }
        String recoveryEseSuccess = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_topup_success);
        // The amount is in hundredths: a rechargeFee of 1050 becomes 10.5f, and the format
        // specifier in the resource decides how that float is printed.
        postNotification(context, id, channelId, NotificationControlActivity.class, String.format(recoveryEseSuccess, cardName, money / 100f), "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    private void topUpErrorNotification(Context context,int id,String channelId, String cardName, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"topUpErrorNotification: context is null");
            return;
        }
        String recoveryEseError = getResourceString(context,com.vivo.pay.base.core.R.string.hint_notification_topup_fail_because_ese_error);
        postNotification(context, id, channelId, NotificationControlActivity.class, String.format(recoveryEseError, cardName), "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    //shift out success
    private void shiftOutSuccessNotification(Context context,int id,String channelId, String cardName, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"shiftOutSuccessNotification: context is null");
            return;
        }
        // The shift messages append the resource text to cardName instead of formatting it, so a
        // null cardName produces the text "null" followed by the tip.
        String shiftOutSuccessTip = context.getResources().getString(com.vivo.pay.base.core.R.string.notification_shift_out_success_content);
        postNotification(context, id, channelId, NotificationControlActivity.class, cardName + shiftOutSuccessTip, "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    //shift out fail
    private void shiftOutFailNotification(Context context,int id,String channelId, String cardName, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"shiftOutFailNotification: context is null");
            return;
        }
        String shiftOutFailTip = context.getResources().getString(com.vivo.pay.base.core.R.string.notification_shift_out_failed_content);
        postNotification(context, id, channelId, NotificationControlActivity.class, cardName + shiftOutFailTip, "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    //shift in success
    private void shiftInSuccessNotification(Context context,int id,String channelId, String cardName, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"shiftInSuccessNotification: context is null");
            return;
        }
        String shiftInSuccessTip = context.getResources().getString(com.vivo.pay.base.core.R.string.notification_shift_in_success_content);
        postNotification(context, id, channelId, NotificationControlActivity.class, cardName + shiftInSuccessTip, "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    //shift in fail
    private void shiftInFailNotification(Context context,int id,String channelId, String cardName, Map<String,String> map) {
        if (context == null){
            Logger.e(TAG,"shiftInFailNotification: context is null");
            return;
        }
        String shiftOutFailTip = context.getResources().getString(com.vivo.pay.base.core.R.string.notification_shift_in_failed_content);
        postNotification(context, id, channelId, NotificationControlActivity.class, cardName + shiftOutFailTip, "", com.vivo.pay.base.core.R.drawable.vivo_push_notifyicon, map);
    }

    /**
     * Returns an empty string for a null context. Every caller here has already returned early in
     * that case, so in practice only the resource lookup runs.
     */
    private String getResourceString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }
}

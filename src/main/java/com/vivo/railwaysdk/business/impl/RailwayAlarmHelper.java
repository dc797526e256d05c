/*
 * Schedules and cancels alarm intents for train-ticket cards, and registers the receiver that
 * handles those intents. Each alarm is an Intent with a fixed action, bound to one package,
 * carrying the card's recognizeId in "key_train_card_id" and handed to TrainAlarmUtils with a
 * request code. The cancel helpers rebuild the same action and package and pass the request code,
 * which is how they address an alarm set earlier. setMultiAlarm numbers the cards from 1 and
 * stores its counter in multiAlarmCount, which cancelMultiAlarm walks later. The constructor
 * registers the receiver at once, so unregisterBroadcastReceiver must be called on the same
 * instance to release it.
 */
package com.vivo.railwaysdk.business.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.systemui.notification.util.TimeUtil;
import com.vivo.railwaysdk.business.utils.TrainAlarmUtils;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.RailwayBroadCastReceiver;

import java.util.List;

/**
 * @ClassName RailwayAlarmHelper
 * @Description 火车票提醒闹钟的设置与取消
 */
public class RailwayAlarmHelper {
    private static final String TAG = "RailwayAlarmHelper";

    /**
     * Kept for unregisterBroadcastReceiver; registration itself uses the constructor argument.
     */
    public Context context;
    /**
     * Holds setMultiAlarm's request-code counter after its last card, e.g. 4 after three cards;
     * cancelMultiAlarm cancels codes 1 through this value.
     */
    public int multiAlarmCount;
    /**
     * Set true after a successful registration and false after unregistering; nothing in this
     * class reads it.
     */
    public boolean isRegisterBroadcast = false;
    /**
     * Created on the first registration attempt and kept, so later calls reuse the same receiver
     * instance.
     */
    public RailwayBroadCastReceiver broadCastReceiver;

    public RailwayAlarmHelper(Context context){
        this.context = context;
        registerBroadcastReceiver(context);
    }

    /**
     * Cancels codes 1 to count inclusive; with the initial count of 0 the loop does nothing. Code
     * 0, used by the pull alarm, is never reached.
     */
    public void cancelMultiAlarm() {
        int count = multiAlarmCount;
        LogTool.d(TAG, "cancelMultiAlarm: " + count);
        for (int i = 1; i <=count; i++) {
            cancelSingleAlarm(i);
        }
    }

    /**
     * Each cancel helper builds the bare action intent with no extras and passes only the request
     * code.
     */
    public final void cancelSendTrainStart15mRemind(int requestCode) {
        Intent intentFor15M = new Intent("com.vivo.railwaysdk.action_remind_train_start_15m_notification");
        intentFor15M.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentFor15M, requestCode);
    }

    public final void cancelSendTrainStart24Remind(final int requestCode) {
        Intent intentFor24Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_24h_notification");
        intentFor24Hour.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentFor24Hour, requestCode);
    }

    public final void cancelSendTrainStart3Remind(final int requestCode) {
        Intent intentFor3Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_3h_notification");
        intentFor3Hour.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentFor3Hour, requestCode);
    }

    public final void cancelSendTrainStart72Remind(final int requestCode) {
        Intent intentFor72Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_72h_notification");
        intentFor72Hour.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentFor72Hour, requestCode);
    }

    /**
     * Cancels all seven alarm kinds for the code, whatever setSingleAlarm actually set for that
     * card.
     */
    public void cancelSingleAlarm(int requestCode) {
        cancelSendTrainStart72Remind(requestCode);
        cancelSendTrainStart24Remind(requestCode);
        cancelSendTrainStart3Remind(requestCode);
        cancelSendTrainStart15mRemind(requestCode);

        cancelTrainCardRefundRemoveAlarm(requestCode);
        cancelTrainCardRemoveAlarm(requestCode);
        cancelDisappearAlarm(requestCode);
    }

    public final void cancelTrainCardRemoveAlarm(int requestCode) {
        Intent intentTrainRemove = new Intent("com.vivo.railwaysdk.remove_train_card");
        intentTrainRemove.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentTrainRemove, requestCode);
    }

    /**
     * Builds the same remove action that setTrainCardRefundRemoveAlarm schedules.
     */
    public final void cancelTrainCardRefundRemoveAlarm(int requestCode) {
        Intent intentRefundRemove = new Intent("com.vivo.railwaysdk.remove_train_card");
        intentRefundRemove.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentRefundRemove, requestCode);
    }

    /**
     * 撤销消失的定时
     *
     * @param requestCode
     */
    public final void cancelDisappearAlarm(int requestCode) {
        Intent intent = new Intent("com.vivo.railwaysdk.action_remind_train_start_disappear_notification");
        intent.setPackage("com.vivo.assistant");
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    /**
     * With a null context the receiver is still created but never registered, and
     * isRegisterBroadcast keeps its old value.
     */
    public void registerBroadcastReceiver(Context context) {
        LogTool.d(TAG, "registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        if (broadCastReceiver == null) {
            broadCastReceiver = new RailwayBroadCastReceiver();
        }
        if (context == null) {
            LogTool.d(TAG, "registerBroadcast context is null, return");
            return;
        }
        // 持续提醒
        intentFilter.addAction("com.vivo.railwaysdk.action_remind_train_start_72h_notification");
        intentFilter.addAction("com.vivo.railwaysdk.action_remind_train_start_24h_notification");
        intentFilter.addAction("com.vivo.railwaysdk.action_remind_train_start_3h_notification");
        intentFilter.addAction("com.vivo.railwaysdk.action_remind_train_start_15m_notification");
        intentFilter.addAction("com.vivo.railwaysdk.action_remind_train_start_disappear_notification");
        intentFilter.addAction("com.vivo.railwaysdk.remove_train_card");

        //登车提醒
        intentFilter.addAction("com.vivo.railwaysdk.remind_train_arrival");

        //拉取卡片的广播
        intentFilter.addAction("com.vivo.railwaysdk.pull_train_card");
        intentFilter.addAction("action_click_widget_remoteview_card");
        // Registered as not exported, so broadcasts of these actions from other apps are not
        // delivered to this receiver.
        context.registerReceiver(broadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        isRegisterBroadcast = true;
        LogTool.d(TAG, "registerBroadCast mIsRegisterBroadcast :" + isRegisterBroadcast);
    }

    /**
     * The arrival removal alarm is always set first. When 15 minutes or less remain, or the train
     * has left, no departure reminder is added.
     */
    public void setTicketAlarms(ChinaRailwayBean trainBean, int requestCode) {
        setTrainCardRemoveAlarm(trainBean, requestCode);

        // Tiers by time left. Over 72h (259200000 ms) sets all four reminders. Over 24h (86400000)
        // or over 3h (10800000) sets the 24h, 3h and 15m ones. Over 15m (900000) sets only the 15m
        // one. Each setter drops a trigger already past, so the 3h–24h tier gets no 24h remind.
        // Example: 50h left gives reminders at +26h, +47h and +49h45m.
        long timeToDepart = trainBean.depTime - System.currentTimeMillis();
        LogTool.d(TAG, "setAlarmFromTicketTime time to depart: " + timeToDepart + " ,source: ");
        if (timeToDepart > 259200000L) {
            setSendTrainStart72Remind(trainBean, requestCode);
            setSendTrainStart24Remind(trainBean, requestCode);
            setSendTrainStart3Remind(trainBean, requestCode);
            setSendTrainStart15mRemind(trainBean, requestCode);
        } else if (timeToDepart > 86400000L) {
            setSendTrainStart24Remind(trainBean, requestCode);
            setSendTrainStart3Remind(trainBean, requestCode);
            setSendTrainStart15mRemind(trainBean, requestCode);
        } else if (timeToDepart > 10800000L) {
            setSendTrainStart24Remind(trainBean, requestCode);
            setSendTrainStart3Remind(trainBean, requestCode);
            setSendTrainStart15mRemind(trainBean, requestCode);
        }
        else if (timeToDepart > 900000L) {
            setSendTrainStart15mRemind(trainBean, requestCode);
        }
    }

    /**
     * 设置闹钟(列表)
     *
     * @param bean
     */
    public void setMultiAlarm(List<ChinaRailwayBean> bean) {
        LogTool.d(TAG, "setMultiAlarm");
        // A null or empty list returns without touching multiAlarmCount, so a previous count
        // survives.
        if (bean == null || bean.size() == 0) {
            LogTool.d(TAG, "no train data");
            return;
        }

        int requestCodeStart = 1;

        // Each card takes the next code in order (1, 2, 3...); a null card still uses up a code
        // because setSingleAlarm only logs and returns.
        for (ChinaRailwayBean trainBean : bean) {
            setSingleAlarm(trainBean, requestCodeStart);
            requestCodeStart++;
        }

        // E.g. three cards leave the counter at 4.
        multiAlarmCount = requestCodeStart;
    }

    public final void setSendTrainStart15mRemind(ChinaRailwayBean trainBean, int requestCode) {
        Intent intentFor15M = new Intent("com.vivo.railwaysdk.action_remind_train_start_15m_notification");
        intentFor15M.setPackage("com.vivo.assistant");
        intentFor15M.putExtra("key_train_card_id", trainBean.recognizeId);
        // Fires 900000 ms (15 min) before departure; a trigger already in the past is dropped,
        // e.g. a train leaving in 10 minutes gets no 15-minute alarm.
        final long triggerTime = trainBean.depTime - 900000L;
        LogTool.d(TAG, "setSendTrainStart15mRemind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intentFor15M, triggerTime, requestCode);
        }
    }

    public final void setSendTrainStart24Remind(ChinaRailwayBean trainBean, int requestCode) {
        Intent intentFor24Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_24h_notification");
        intentFor24Hour.setPackage("com.vivo.assistant");
        intentFor24Hour.putExtra("key_train_card_id", trainBean.recognizeId);
        // Fires 86400000 ms (24 h) before departure, with the same past-trigger check.
        final long triggerTime = trainBean.depTime - 86400000L;
        LogTool.d(TAG, "setSendTrainStart24Remind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intentFor24Hour, triggerTime, requestCode);
        }
    }

    public final void setSendTrainStart3Remind(ChinaRailwayBean trainBean, int requestCode) {
        Intent intentFor3Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_3h_notification");
        intentFor3Hour.setPackage("com.vivo.assistant");
        intentFor3Hour.putExtra("key_train_card_id", trainBean.recognizeId);
        // Fires 10800000 ms (3 h) before departure, with the same past-trigger check.
        final long triggerTime = trainBean.depTime - 10800000L;
        LogTool.d(TAG, "setSendTrainStart3Remind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intentFor3Hour, triggerTime, requestCode);
        }
    }

    public final void setSendTrainStart72Remind(ChinaRailwayBean trainBean, int requestCode) {
        Intent intentFor72Hour = new Intent("com.vivo.railwaysdk.action_remind_train_start_72h_notification");
        intentFor72Hour.setPackage("com.vivo.assistant");
        intentFor72Hour.putExtra("key_train_card_id", trainBean.recognizeId);
        // Fires 259200000 ms (72 h) before departure, with the same past-trigger check.
        final long triggerTime = trainBean.depTime - 259200000L;
        LogTool.d(TAG, "setSendTrainStart72Remind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intentFor72Hour, triggerTime, requestCode);
        }
    }

    /**
     * 设置闹钟(单个)
     *
     * @param trainBean
     * @param requestCode 闹钟requestCode，取消时需要
     */
    public void setSingleAlarm(ChinaRailwayBean trainBean, int requestCode) {
        LogTool.d(TAG, "setSingleAlarm: " + requestCode);
        if (trainBean == null) {
            LogTool.w(TAG, "trainBean is null");
            return;
        }


        // Refund cards get only the one-minute removal alarm and no departure reminders.
        // Buy-ticket and 72h cards also get a disappear alarm, and all other types get just the
        // ticket alarms.
        if (TextUtils.equals(trainBean.notificationType, "china_railway_refund_notification")) {
            setTrainCardRefundRemoveAlarm(trainBean, requestCode);
        }else if(TextUtils.equals(trainBean.notificationType, "china_railway_buy_ticket_notification")
                || TextUtils.equals(trainBean.notificationType, "china_railway_72h_notification") ){
            //购票/72小时通知的卡片需要定时消失
            setTrainStartDisappearAlarm(trainBean, requestCode);
            setTicketAlarms(trainBean, requestCode);
        }else {
            setTicketAlarms(trainBean, requestCode);
        }
    }

    /**
     * 退票后1分钟删除卡片
     */
    public final void setTrainCardRefundRemoveAlarm(ChinaRailwayBean trainBean, int requestCode) {
        Intent trainRemoveIntent = new Intent("com.vivo.railwaysdk.remove_train_card");
        trainRemoveIntent.setPackage("com.vivo.assistant");
        trainRemoveIntent.putExtra("key_train_card_id", trainBean.recognizeId);

        // Fixed 60000 ms after now, regardless of the train's times, so no past-trigger check is
        // needed.
        final long triggerTime = System.currentTimeMillis() + (1000 * 60);
        LogTool.d(TAG, "setTrainCardRefundRemoveAlarm triggerTime: "
                + TimeUtil.getTimeStr(triggerTime));

        TrainAlarmUtils.setAlarmWithRequestCode(trainRemoveIntent, triggerTime, requestCode);
    }

    /***
     * 到达终点站，延时5分钟删除卡片
     *
     * @param trainBean
     */
    public final void setTrainCardRemoveAlarm(ChinaRailwayBean trainBean, int requestCode) {
        Intent trainRemoveIntent = new Intent("com.vivo.railwaysdk.remove_train_card");
        trainRemoveIntent.setPackage("com.vivo.assistant");
        trainRemoveIntent.putExtra("key_train_card_id", trainBean.recognizeId);

        // Arrival time plus 300000 ms (5 min). There is no past-trigger check here, so a train
        // that arrived long ago still passes a past time to TrainAlarmUtils.
        final long triggerTime = trainBean.arrTime + (1000 * 60 * 5);
        LogTool.d(TAG, "setTainCardRemoveAlarm triggerTime: "
                + TimeUtil.getTimeStr(triggerTime));

        TrainAlarmUtils.setAlarmWithRequestCode(trainRemoveIntent, triggerTime, requestCode);
    }

    /**
     * 设置拉取卡片的定时任务,5分钟后进行拉取卡片
     */
    public void setTrainCardPullAlarm() {
        // Uses request code 0, outside the range 1 and up that setMultiAlarm hands out, so
        // cancelMultiAlarm never touches it.
        Intent intentFor72Hour = new Intent("com.vivo.railwaysdk.pull_train_card");
        intentFor72Hour.setPackage("com.vivo.assistant");

        final long triggerTime = System.currentTimeMillis() + (1000 * 60 * 5);
        LogTool.d(TAG, "setTrainStartDisappearAlarm triggerTime: "
                + TimeUtil.getTimeStr(triggerTime));

        //先取消后设置，保证只有最后一次设置有效
        TrainAlarmUtils.cancelAlarmWithRequestCode(intentFor72Hour, 0);
        TrainAlarmUtils.setAlarmWithRequestCode(intentFor72Hour, triggerTime, 0);
    }


    /**
     * 购票或72小时通知的卡片，在推送时间1小时后消失
     *
     * @param trainBean
     * @param requestCode
     */
    public final void setTrainStartDisappearAlarm(ChinaRailwayBean trainBean, int requestCode) {
        Intent intent = new Intent("com.vivo.railwaysdk.action_remind_train_start_disappear_notification");
        intent.setPackage("com.vivo.assistant");
        intent.putExtra("key_train_card_id", trainBean.recognizeId);

        // The trigger is 3600000 ms (1 h) after pushTicketTime for buy-ticket cards, or after
        // start72Time for 72h cards, e.g. pushed at T means it disappears at T plus 60 minutes.
        // The time is not checked against now.
        long triggerTime;
        if(TextUtils.equals(trainBean.notificationType, "china_railway_buy_ticket_notification")){
            triggerTime = trainBean.pushTicketTime + (1000 * 60 * 60);
        }else if(TextUtils.equals(trainBean.notificationType, "china_railway_72h_notification")){
            triggerTime = trainBean.start72Time + (1000 * 60 * 60);
        }else {
            //不是这两种类型的通知,不设置这个定时
            return;
        }

        LogTool.d(TAG, "setTrainStartDisappearAlarm triggerTime: "
                + TimeUtil.getTimeStr(triggerTime));

        TrainAlarmUtils.setAlarmWithRequestCode(intent, triggerTime, requestCode);
    }

    /**
     * Unregisters only when both the receiver and the context are set. isRegisterBroadcast is not
     * consulted, so call this once per successful registration, because Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    public void unregisterBroadcastReceiver() {
        LogTool.d(TAG, "unRegisterBroadcast");
        if (broadCastReceiver != null) {
            if (context != null) {
                context.unregisterReceiver(broadCastReceiver);
                isRegisterBroadcast = false;
                LogTool.d(TAG, "unRegisterBroadcast mIsRegisterBroadcast :" + isRegisterBroadcast);
            }
        }
    }
}

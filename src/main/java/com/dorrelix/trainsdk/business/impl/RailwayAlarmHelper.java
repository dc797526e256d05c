/*
 * Schedules and cancels the reminder alarms for train tickets and registers the receiver for their
 * actions. Each ticket gets a request code, its position in setMultiAlarm's list starting at 1.
 * Every alarm type for that ticket shares this code and is told apart by its action. Every set
 * intent targets ASSISTANT_PACKAGE_NAME and carries the ticket's recognizeId.
 * setAlarmFromTicketTime picks the reminders from how far off departure is, and cancelSingleAlarm
 * cancels all seven action types for one code. The constructor registers the receiver on its
 * context, and unRegisterBroadcast removes it from that same context.
 */
package com.dorrelix.trainsdk.business.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.notification.util.TimeUtil;
import com.dorrelix.trainsdk.business.utils.TrainAlarmUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayBroadCastReceiver;

import java.util.List;

/**
 * 车次提醒闹钟的设置、取消及广播注册
 */
public class RailwayAlarmHelper {
    private static final String TAG = "RailwayAlarmHelper";
    // 添加 RECEIVER_EXPORTED ， 使得注册的广播可跨进程使用
    private static final int RECEIVER_EXPORTED = 0x2;
    // 添加 RECEIVER_NOT_EXPORTED ， 使得注册的广播只接收本应用（包括本应用的其他进程及其 PendingIntent）发出的广播
    private static final int RECEIVER_NOT_EXPORTED = 0x4;
    private Context mContext;
    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
    /**
     * Set true only after registerReceiver has been called, and reset by unRegisterBroadcast; a
     * null context leaves it unchanged.
     */
    public boolean mIsRegisterBroadcast = false;

    /**
     * Created on the first registerBroadcast call, then reused by later calls and by
     * unRegisterBroadcast.
     */
    private RailwayBroadCastReceiver mReceiver;
    /**
     * Upper bound of the request codes that cancelMultiAlarm walks; only setMultiAlarm writes it,
     * and it stays 0 until then, so cancelMultiAlarm cancels nothing before that.
     */
    private int mAlarmCount;

    public RailwayAlarmHelper(Context context) {
        mContext = context;
        // Registering here means the helper listens as soon as it exists; mContext is also the
        // context later used for unregistering.
        registerBroadcast(mContext);
    }

    /**
     * Each cancel helper rebuilds the action and package of its set counterpart and passes the
     * same request code, leaving out the card-id extra.
     */
    private void cancelSendReachTrainStationRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);

    }

    private void cancelSendTrainReachRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_reach_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    private void cancelSendTrainStartRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_start_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    private void cancelSendTrainStartXiaoVRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    private void cancelTrainCardRemoveAlarm(int requestCode) {
        Intent removeIntent = new Intent();
        removeIntent.setAction("com.dorrelix.trainsdk.remove_train_card");
        removeIntent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(removeIntent, requestCode);
    }

    private void setSendReachTrainStationRemind(CrgecentTrainBean trainBean, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_train_card_id", trainBean.recognizeId);

        // 1,800,000 ms is 30 minutes, so a 10:00 departure fires at 09:30; a trigger time already
        // past is skipped.
        long triggerTime = trainBean.departureTime - 1800000L;
        LogTool.d(TAG, "setSendReachTrainStationRemind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intent, triggerTime, requestCode);
        }
    }

    private void setSendTrainReachRemind(CrgecentTrainBean trainBean, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_reach_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_train_card_id", trainBean.recognizeId);

        // 7,200,000 ms puts this reminder 2 hours before departure, skipped if already past.
        long triggerTime = trainBean.departureTime - 7200000L;
        LogTool.d(TAG, "setSendTrainReachRemind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intent, triggerTime, requestCode);
        }
    }

    private void setSendTrainStartRemind(CrgecentTrainBean trainBean, int requestCode) {
        Intent startIntent = new Intent();
        startIntent.setAction("com.dorrelix.trainsdk.remind_train_start_notification");
        startIntent.setPackage(ASSISTANT_PACKAGE_NAME);
        startIntent.putExtra("key_train_card_id", trainBean.recognizeId);

        // 43,200,000 ms puts this reminder 12 hours before departure.
        long triggerTime = trainBean.departureTime - 43200000L;
        LogTool.d(TAG, "setSendSuperXStartRemind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(startIntent, triggerTime, requestCode);
        }
    }

    private void setSendTrainStartXiaoVRemind(CrgecentTrainBean trainBean, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_train_card_id", trainBean.recognizeId);

        // 86,400,000 ms puts this reminder 24 hours before departure.
        long triggerTime = trainBean.departureTime - 86400000L;
        LogTool.d(TAG, "setSendTrainStartXiaoVRemind triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        if (triggerTime > System.currentTimeMillis()) {
            TrainAlarmUtils.setAlarmWithRequestCode(intent, triggerTime, requestCode);
        }

    }

    private void setTrainArrivalRemind(CrgecentTrainBean trainBean, int requestCode) {
        // 到站提醒
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_arrival");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        /**
         * 配置实际的到站提醒
         */
        TrainAlarmUtils.setAlarmWithRequestCode(intent, trainBean.arrivalTime, requestCode);
    }

    /**
     * 设置删除卡片的定时任务。
     */
    private void setTrainCardRemoveAlarm(CrgecentTrainBean trainBean, int requestCode) {
        Intent removeIntent = new Intent();
        removeIntent.setAction("com.dorrelix.trainsdk.remove_train_card");
        removeIntent.setPackage(ASSISTANT_PACKAGE_NAME);
        removeIntent.putExtra("key_train_card_id", trainBean.recognizeId);
        // Card removal fires 2 hours (7,200,000 ms) after the destination time from
        // TrainBeanUtils, whatever the departure time.
        long triggerTime = TrainBeanUtils.getDestTimeInMillis(trainBean) + 7200000L;
        LogTool.d(TAG, "setTainCardRemoveAlarm triggerTime: " + TimeUtil.getTimeStr(triggerTime));
        TrainAlarmUtils.setAlarmWithRequestCode(removeIntent, triggerTime, requestCode);
    }

    private void setTrainDepartRemind(CrgecentTrainBean trainBean, int requestCode) {
        // 发车提醒
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_depart");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        intent.putExtra("key_train_card_id", trainBean.recognizeId);
        /**
         * 配置实际的发车提醒
         */
        TrainAlarmUtils.setAlarmWithRequestCode(intent, trainBean.realDepartureTimeStamp, requestCode);
    }

    public void cancelMultiAlarm() {
        // Cancels codes 1 through mAlarmCount, the range that setMultiAlarm numbers from 1.
        int alarmCount = mAlarmCount;
        LogTool.d(TAG, "cancelMultiAlarm: " + alarmCount);
        for (int i = 1; i <= alarmCount; i++) {
            cancelSingleAlarm(i);
        }
    }

    public void cancelSingleAlarm(int requestCode) {
        // All seven action types are cancelled for this code, clearing every alarm that
        // setAlarmFromTicketTime can set for one ticket.
        cancelSendTrainStartXiaoVRemind(requestCode);
        cancelTrainCardRemoveAlarm(requestCode);
        cancelSendTrainStartRemind(requestCode);
        cancelSendTrainReachRemind(requestCode);
        cancelSendReachTrainStationRemind(requestCode);
        cancelTrainDepartRemind(requestCode);
        cancelTrainArrivalRemind(requestCode);
    }


    public void cancelTrainArrivalRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_arrival");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    public void cancelTrainDepartRemind(int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.dorrelix.trainsdk.remind_train_depart");
        intent.setPackage(ASSISTANT_PACKAGE_NAME);
        TrainAlarmUtils.cancelAlarmWithRequestCode(intent, requestCode);
    }

    public void registerBroadcast(Context context) {
        LogTool.d(TAG, "registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is created before the context check, so it exists even when registration is
        // skipped.
        if (mReceiver == null) {
            mReceiver = new RailwayBroadCastReceiver();
        }
        if (context == null) {
            LogTool.d(TAG, "registerBroadcast context is null, return");
            return;
        }
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_start_xiaov_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_start_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_reach_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_station_reach_notification");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_depart");
        intentFilter.addAction("com.dorrelix.trainsdk.remove_train_card");
        intentFilter.addAction("com.dorrelix.trainsdk.remind_train_arrival");
        intentFilter.addAction("action_click_widget_remoteview_card");
        // The seven alarm actions and the widget-click action share one receiver, registered with
        // RECEIVER_NOT_EXPORTED as its flags.
        context.registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        mIsRegisterBroadcast = true;
        LogTool.d(TAG, "registerBroadCast mIsRegisterBroadcast :" + mIsRegisterBroadcast);
    }

    /**
     * 根据车票时间进行分类
     */
    public void setAlarmFromTicketTime(CrgecentTrainBean cardItem, int position) {
        // Removal is scheduled before the tiers for every ticket, so even a departed ticket gets
        // its card-removal alarm.
        setTrainCardRemoveAlarm(cardItem, position);
        long timeToDepart = cardItem.departureTime - System.currentTimeMillis();
        LogTool.d(TAG, "setAlarmFromTicketTime time to depart: " + timeToDepart
                + " ,source: ");
        // Tiers go by time to departure. Above 24 h all six reminders are set; above 12 h the 24 h
        // one is dropped; above 2 h the 12 h one is dropped too; above 30 min only station-reach,
        // depart and arrival remain; above 0 only depart and arrival. E.g. departure in 5 h gives
        // 18,000,000 ms, which lands in the above-7,200,000 tier and sets the 2 h and 30 min
        // reminders plus depart and arrival.
        if (timeToDepart > 86400000L) {
            setSendTrainStartXiaoVRemind(cardItem, position);
            setSendTrainStartRemind(cardItem, position);
            setSendTrainReachRemind(cardItem, position);
            setSendReachTrainStationRemind(cardItem, position);
            setTrainDepartRemind(cardItem, position);
            setTrainArrivalRemind(cardItem, position);
        } else if (timeToDepart > 43200000L) {
            setSendTrainStartRemind(cardItem, position);
            setSendTrainReachRemind(cardItem, position);
            setSendReachTrainStationRemind(cardItem, position);
            setTrainDepartRemind(cardItem, position);
            setTrainArrivalRemind(cardItem, position);
        } else if (timeToDepart > 7200000L) {
            setSendTrainReachRemind(cardItem, position);
            setSendReachTrainStationRemind(cardItem, position);
            setTrainDepartRemind(cardItem, position);
            setTrainArrivalRemind(cardItem, position);
        } else if (timeToDepart > 1800000L) {
            setSendReachTrainStationRemind(cardItem, position);
            setTrainDepartRemind(cardItem, position);
            setTrainArrivalRemind(cardItem, position);
        } else if (timeToDepart > 0) {
            setTrainDepartRemind(cardItem, position);
            setTrainArrivalRemind(cardItem, position);
        }
        // The arrival alarm is also set when the train has left but not yet arrived (timeToDepart
        // <= 0), a case no tier covers; for upcoming trains it is set again with the same intent
        // and code.
        long timeToArrive = cardItem.arrivalTime - System.currentTimeMillis();
        if (timeToArrive > 0) {
            setTrainArrivalRemind(cardItem, position);
        }
    }

    public void setMultiAlarm(List<CrgecentTrainBean> trainBeanList) {
        LogTool.d(TAG, "setMultiAlarm");
        // A null or empty list returns before mAlarmCount is touched, so the earlier count stays
        // in place for cancelMultiAlarm.
        if (trainBeanList == null || trainBeanList.size() == 0) {
            LogTool.d(TAG, "no train data");
            return;
        }
        // Codes follow list order from 1, so a ticket's code changes whenever the list order
        // changes.
        int i = 1;
        for (CrgecentTrainBean trainBean : trainBeanList) {
            setSingleAlarm(trainBean, i);
            i++;
        }
        mAlarmCount = i;
    }

    public void setSingleAlarm(CrgecentTrainBean trainBean, int requestCode) {
        LogTool.d(TAG, "setSingleAlarm: " + requestCode);
        // A null bean is skipped, but in setMultiAlarm it still uses up its request code.
        if (trainBean == null) {
            LogTool.w(TAG, "trainBean is null");
            return;
        }
        setAlarmFromTicketTime(trainBean, requestCode);
    }

    public void unRegisterBroadcast() {
        LogTool.d(TAG, "unRegisterBroadcast");
        // Unregisters from mContext, the context the constructor registered on; nothing happens if
        // the receiver or context is null.
        if (mReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mIsRegisterBroadcast = false;
            LogTool.d(TAG, "unRegisterBroadcast mIsRegisterBroadcast :" + mIsRegisterBroadcast);
        }

    }
}

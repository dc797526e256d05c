/*
 * Handles scheduled train-reminder broadcasts and widget clicks for one stored train card. Each
 * intent carries a card id extra, and the matching record is loaded from the RailwayController
 * singleton. The action decides which notification type is stamped on the record before it is
 * saved and sent through RailwayDataSendLogic. Most reminder actions also forward the full card
 * list through sendToXiaoVTrainInfo. Removal deletes the card and rebuilds alarms, while a card
 * click opens a deep link.
 */
package com.dorrelix.trainsdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.assistant.RailwayDataSendLogic;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.List;

public class RailwayBroadCastReceiver extends BroadcastReceiver {
    private final static String TAG = "RailwayBroadCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogTool.d(TAG, "RailwayBroadCastReceiver onReceive : " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Every branch, including removal and click, needs this id to match a stored record; when
        // getData returns null, the broadcast is dropped after logging.
        String cardId = intent.getStringExtra("key_train_card_id");
        LogTool.d(TAG, "cardId: " + cardId);
        CrgecentTrainBean trainBean = RailwayController.getInstance(context).getData(cardId);
        if (trainBean == null) {
            LogTool.d(TAG, "trainBean is null");
            return;
        }
        // The full list is read before any branch updates the current record, and it is reused by
        // each branch that calls sendToXiaoVTrainInfo.
        List<CrgecentTrainBean> dataList = RailwayController.getInstance(context).queryAllDatas();
        RailwayDataSendLogic sendLogic = new RailwayDataSendLogic();
        switch (action) {
            case "com.dorrelix.trainsdk.remind_train_depart":
                // A stopped train overrides the per-stage type here and in the other stamping
                // branches: trainStop true yields the stop notification, while false yields the
                // in-drive type.
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_during_the_drive_notification";
                RailwayController.getInstance(context).updateData(trainBean);
                RailwayDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                break;
            case "com.dorrelix.trainsdk.remind_train_arrival":
                // Arrival clears the type instead of setting one, so a stopped train gets no stop
                // notification at this stage.
                trainBean.notificationType = null;
                RailwayController.getInstance(context).updateData(trainBean);
                RailwayDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                break;
            case "com.dorrelix.trainsdk.remind_train_reach_notification":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_arrival_station_notification";
                RailwayController.getInstance(context).updateData(trainBean);
                RailwayDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                break;
            case "com.dorrelix.trainsdk.remind_train_start_xiaov_notification":
                // Only the card list is forwarded; the record itself is neither changed nor sent.
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                break;
            case "com.dorrelix.trainsdk.remind_train_start_notification":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_before_setting_off_notification";
                RailwayController.getInstance(context).updateData(trainBean);
                // Unlike the other stamping branches, this one sends only the single bean and does
                // not forward the card list.
                RailwayDataSendLogic.sendTrainData(context, trainBean);
                break;
            case "com.dorrelix.trainsdk.remind_train_station_reach_notification":
                trainBean.notificationType = trainBean.trainStop ? "train_stop_superx_notification" : "railway_check_in_overdue_notification";
                RailwayController.getInstance(context).updateData(trainBean);
                RailwayDataSendLogic.sendTrainData(context, trainBean);
                RailwayController.getInstance(context).sendToXiaoVTrainInfo(dataList);
                break;
            case "com.dorrelix.trainsdk.remove_train_card":
                LogTool.d(TAG, "delete data: " + cardId);
                RailwayController.getInstance(context).deleteData(cardId);
                // The alarms are rebuilt from a list read after the deletion, so the removed card
                // is not passed to setTrainAlarm.
                updateAlarm(context);
                break;
            case "action_click_widget_remoteview_card":
                LogTool.d(TAG, "click widget remote view card: " + cardId);
                // The stored card id is base64-decoded into the travelid query parameter of the
                // assistant deep link.
                String backUri = "assistant://vivo.com/guide?from=xiaoV&to=crgecentdetail&travelid=" + TrainBeanUtils.
                        base64Decode(cardId);
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(backUri));
                // A receiver context has no activity task, so NEW_TASK is required; CLEAR_TASK
                // works only alongside it and clears any task the activity would join.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the remaining cards and sorts them when the assistant wrapper exists, otherwise
     * keeping query order. It then cancels the existing train alarms before scheduling new ones
     * from that list.
     */
    private void updateAlarm(Context context) {
        LogTool.d(TAG, "update alarm");
        List<CrgecentTrainBean> dataList = RailwayController.getInstance(context).queryAllDatas();

        DefaultBusinessWrapper sortWrapper = BusinessWrapperFactory.
                getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (sortWrapper != null) {
            sortWrapper.sortData(dataList);
        }
        RailwayController.getInstance(context).cancelTrainAlarm();
        RailwayController.getInstance(context).setTrainAlarm(dataList);
    }
}

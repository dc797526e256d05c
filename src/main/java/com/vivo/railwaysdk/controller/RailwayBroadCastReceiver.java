/*
 * Broadcast receiver that turns reminder, removal, pull and widget-click intents into updates of
 * one stored train record, identified by the key_train_card_id extra. Each intent's record is
 * fetched through the ChinaRailwayController singleton, and every action except the pull stops
 * when none exists. Reminder actions rewrite the record's notificationType, sometimes stamping a
 * time, then call sendTrainData, which stores the record, sends it on and forwards the full list
 * read earlier. A widget click opens the URL extra when a required package is installed and
 * reports the click to the assistant business wrapper.
 */
package com.vivo.railwaysdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.List;

public class RailwayBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "RailwayBroadCastReceiver";

    /**
     * Persists the modified record, sends it through RailwayDataSendLogic, then forwards the list
     * queried in onReceive, which was read before the caller changed the bean.
     */
    public final void sendTrainData(Context context, ChinaRailwayBean trainMessageBean, List<ChinaRailwayBean> slist) {
        LogTool.d(TAG, "sendTrainData");
        ChinaRailwayController.getInstance(context).updateData(trainMessageBean);
        RailwayDataSendLogic.sendTrainData(context, trainMessageBean);
        // 将最新列表信息传给小V
        ChinaRailwayController.getInstance(context).sendToXiaoVTrainInfo(slist);
    }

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
        String cardId = intent.getStringExtra("key_train_card_id");
        LogTool.d(TAG, "cardId: " + cardId);
        ChinaRailwayBean trainMessageBean = ChinaRailwayController.getInstance(context).getData(cardId);
        // Only the pull action may continue without a stored record; every other case dereferences
        // trainMessageBean, so this guard keeps them from a null access.
        if (trainMessageBean == null && !TextUtils.equals(action, "com.vivo.railwaysdk.pull_train_card")) {
            LogTool.d(TAG, "trainBean is null");
            return;
        }
        // Read for every action, including pull, remove and widget click, which never use it.
        List<ChinaRailwayBean> slist = ChinaRailwayController.getInstance(context).queryAllDatas();
        switch (action) {
            case "com.vivo.railwaysdk.pull_train_card":
                // The pull starts from an empty Bundle; whatever pullRailwayData puts in it is not
                // read here.
                Bundle trainCards = new Bundle();
                ChinaRailwayController.getInstance(context).pullRailwayData(trainCards);
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_24h_notification":
                // A delay or checkpoint-change type already on the record takes precedence and the
                // 24h reminder leaves it untouched; otherwise the type is set and start24Time is
                // stamped with the current wall-clock time.
                if (!TextUtils.equals(trainMessageBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainMessageBean.notificationType, "china_railway_checkpoint_change")) {
                    trainMessageBean.notificationType = "china_railway_24h_notification";
                    trainMessageBean.start24Time = System.currentTimeMillis();
                    sendTrainData(context, trainMessageBean, slist);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_72h_notification":
                // Same precedence as the 24h case; the start72Time stamped here is what the
                // disappear action compares pushTicketTime against.
                if (!TextUtils.equals(trainMessageBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainMessageBean.notificationType, "china_railway_checkpoint_change")) {
                    trainMessageBean.notificationType = "china_railway_72h_notification";
                    trainMessageBean.start72Time = System.currentTimeMillis();
                    sendTrainData(context, trainMessageBean, slist);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_3h_notification":
                // The 3h reminder sets only the type and records no timestamp.
                if (!TextUtils.equals(trainMessageBean.notificationType, "china_railway_delay_notification")
                        && !TextUtils.equals(trainMessageBean.notificationType, "china_railway_checkpoint_change")) {
                    trainMessageBean.notificationType = "china_railway_3h_notification";
                    sendTrainData(context, trainMessageBean, slist);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_15m_notification":
                // Only a delay type blocks this reminder; a checkpoint-change type is overwritten
                // with the check-in-overdue type.
                if (!TextUtils.equals(trainMessageBean.notificationType, "china_railway_delay_notification")) {
                    trainMessageBean.notificationType = "china_railway_check_in_overdue_notification";
                    sendTrainData(context, trainMessageBean, slist);
                }
                break;
            case "com.vivo.railwaysdk.action_remind_train_start_disappear_notification":
                // more than one hour between ticket push and the 72h reminder
                if (trainMessageBean.pushTicketTime - trainMessageBean.start72Time > 3600000L) {
                    trainMessageBean.notificationType = null;
                    sendTrainData(context, trainMessageBean, slist);
                }
                break;
            case "com.vivo.railwaysdk.remove_train_card":
                LogTool.d(TAG, "delete data: " + cardId);
                // Deletion uses the extra's id, for which the lookup above must already have found
                // a record.
                ChinaRailwayController.getInstance(context).deleteData(cardId);
                break;
            case "com.vivo.railwaysdk.remind_train_arrival":
                // Arrival clears the type unconditionally, whatever delay or checkpoint type the
                // record holds.
                trainMessageBean.notificationType = null;
                sendTrainData(context, trainMessageBean, slist);
                break;
            case "action_click_widget_remoteview_card":
                // When the required package is missing, the controller is told and the receiver
                // returns without opening a link or reporting a click.
                if (!CommonUtils.isAppInstall(context, "com.MobileTicket")) {
                    LogTool.d(TAG, "RailwayBroadCastReceiver: no install com.MobileTicket");
                    ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
                    return;
                }
                try {
                    String china_train_card_url = intent.getStringExtra("key_china_train_card_URL");
                    cardId = intent.getStringExtra("key_train_card_id");

                    // A null URL throws from Uri.parse and a URL no activity handles throws from
                    // startActivity; both land in the catch, which logs and skips the click
                    // report.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(china_train_card_url));
                    // Needed because the receiver's context is not an Activity, and starting an
                    // activity from such a context requires a new task.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intent2);

                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        // The click report carries the card id and the URL that was opened.
                        businessWrapper.reportData(new DataReportBean("card_click", cardId, "", "assistant_xv42", china_train_card_url));
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, "RailwayBroadCastReceiver jumpForDp is error:" + e);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Handles flight-card broadcasts: widget button clicks, alarm-driven reminders, card removal, a
 * suggest-card sync trigger and injection of mock flight data. onReceive reads the action and
 * hands the mock action to mockVivoFlightData. Any other action first loads the flight bean for
 * the intent's card id from the NorsabexController singleton, then switches on the action.
 * Reminder actions stamp a notification type on the bean, save it back through the controller and
 * push it with NorsabexDataSendLogic. Removal deletes the card and then calls updateAlarm, which
 * rebuilds the alarm set from the flights still stored in the controller.
 */
package com.norsabex.flightsdk.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.INorsabexAlarmService;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NorsabexWidgetClickUtil;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.init.NorsabexSdk;

import java.util.Iterator;
import java.util.List;

public class FlightBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "FlightBroadCastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //widget的按钮的点击事件及广播接收返回
        if (intent != null) {
            String action = intent.getAction();
            LogTool.d(TAG,"FlightBroadCastReceiver onReceive : " + action);
            if (!TextUtils.isEmpty(action)) {
                // The mock action is checked before the card lookup because mock intents are
                // handled without a card id; returning here keeps them out of the switch.
                if (TextUtils.equals("com.norsabex.flightsdk.mock_flight_card", action)) {
                    LogTool.d(TAG, "onReceive mock data");
                    mockVivoFlightData(context, intent);
                    return;
                }
                String cardId = intent.getStringExtra("key_flight_card_id");
                LogTool.d(TAG,"cardId: " + cardId);
                // A missing bean ends handling for every remaining action, including removal and
                // the suggest-card remind, even though those two do not otherwise read the bean.
                NorsabexFlightBean flightBean = NorsabexController.getInstance(context).getData(cardId);
                if (flightBean == null) {
                    LogTool.w(TAG,"flightBean is null");
                    return;
                }
                List<JumpBean> jumpBeans = flightBean.getJumpUrlList();
                // Created for each broadcast and used only by the reminder cases below.
                NorsabexDataSendLogic logic = new NorsabexDataSendLogic();
                switch (action) {
                    case "action_click_widget_remoteview_card":
                        NorsabexWidgetClickUtil.clickRemoteViewCard(context, jumpBeans);
                        break;
                    case "action_click_widget_remoteview_board":
                        NorsabexWidgetClickUtil.clickRemoteViewBoard(context, jumpBeans);
                        break;
                    case "action_click_widget_remoteview_seat":
                        NorsabexWidgetClickUtil.clickRemoteViewSeat(context, jumpBeans);
                        break;
                    // The delete reason defaults to "alarm" and is replaced only when the intent
                    // carries a non-null "delete_reason" extra. A failure while reading that extra
                    // is logged and the default is kept, so the delete still runs.
                    case "com.norsabex.flightsdk.remove_flight_card":
                        LogTool.d(TAG, "delete data: " + cardId);
                        String reason = "alarm";
                        try {
                            String extraReason = intent.getStringExtra("delete_reason");
                            if (extraReason != null) {
                                reason = extraReason;
                            }
                        } catch (Exception e) {
                            LogTool.e(TAG, "intent parse error:" + e.getMessage());
                        }
                        NorsabexController.getInstance(context).deleteSingle(cardId, reason);
                        //删除后重置闹钟
                        updateAlarm(context);
                        break;
                    // Each reminder case saves the bean with its new notification type before
                    // sending it, so the stored copy and the sent copy carry the same type.
                    case "com.norsabex.flightsdk.remind_flight_depart":
                        flightBean.setNotificationType("norsabex_flight_take_off_notification");
                        NorsabexController.getInstance(context).updateData(flightBean);
                        logic.sendFlightData(flightBean);
                        break;
                    case "com.norsabex.flightsdk.remind_check_in_overdue_notification":
                        flightBean.setNotificationType("norsabex_flight_check_in_overdue_notification");
                        NorsabexController.getInstance(context).updateData(flightBean);
                        logic.sendFlightData(flightBean);
                        break;
                    case "com.norsabex.flightsdk.remind_flight_start__notification":
                        flightBean.setNotificationType("norsabex_flight_departure_notification");
                        NorsabexController.getInstance(context).updateData(flightBean);
                        logic.sendFlightData(flightBean);
                        break;
                    case "com.norsabex.flightsdk.remind_flight_arrival":
                        // The baggage notification is sent only when the bean has a non-empty
                        // carousel value; otherwise nothing is updated or sent.
                        if (!TextUtils.isEmpty(flightBean.getCarousel())) {
                            flightBean.setNotificationType("norsabex_flight_baggage_notification");
                            NorsabexController.getInstance(context).updateData(flightBean);
                            logic.sendFlightData(flightBean);
                        }
                        break;
                    case "com.norsabex.flightsdk.remind_flight_reach_airport_notification":
                        flightBean.setNotificationType("norsabex_flight_arrival_station_notification");
                        NorsabexController.getInstance(context).updateData(flightBean);
                        logic.sendFlightData(flightBean);
                        break;
                    // Asks the assistant business wrapper to sync network data with the "alarm24"
                    // tag; if no wrapper is registered for ASSISTANT, nothing happens.
                    case "com.norsabex.flightsdk.widget_suggest_card_remind":
                        DefaultBusinessWrapper assistantBusiness = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                        if (assistantBusiness != null) {
                            LogTool.d(TAG, "onReceive ACTION_WIDGET_SUGGEST_CARD_REMIND sync data");
                            assistantBusiness.syncNorsabexNetData("alarm24");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reschedules alarms for every stored flight. The instanceof check also rejects a null
     * service, in which case no alarms change. The flights are sorted by the assistant wrapper
     * when one exists, otherwise they stay in the controller's order. All existing alarms are
     * cancelled before the new list is set, so the new schedule comes from the remaining flights
     * alone.
     */
    private void updateAlarm(Context context) {
        INorsabexBaseService alarmService = ServiceManager.getService(INorsabexAlarmService.class);
        LogTool.d(TAG, "alarmService: " + alarmService);
        if (alarmService instanceof INorsabexAlarmService) {
            LogTool.d(TAG,"update alarm");
            List<NorsabexFlightBean> flightBeans = NorsabexController.getInstance(context).queryAllDatas();
            DefaultBusinessWrapper assistantBusiness = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (assistantBusiness != null) {
                assistantBusiness.sortData(flightBeans);
            }
            INorsabexAlarmService service = (INorsabexAlarmService) alarmService;
            service.cancelMultiAlarm();
            service.setMultiAlarm(flightBeans);
        }
    }

    /**
     * Replaces the stored flights with test data from the "mockCard" bundle. It stops early if the
     * SDK is not bound, the bundle is missing or "testData" is empty. The testing flag is saved to
     * the controller before that flag is checked. A false flag therefore switches test mode off
     * and returns without touching the data.
     */
    private void mockVivoFlightData(Context context, Intent intent) {
        try {
            if (!NorsabexSdk.isNorsabexBind()) {
                LogTool.w(TAG, "onReceive isn't bind");
                return;
            }
            Bundle testBundle = intent.getBundleExtra("mockCard");
            if (testBundle == null) {
                LogTool.w(TAG, "onReceive mockCard is null");
                return;
            }
            boolean isTesting = testBundle.getBoolean("testing");
            String testData = testBundle.getString("testData");
            if (TextUtils.isEmpty(testData)) {
                LogTool.w(TAG, "onReceive testData is empty");
                return;
            }
            NorsabexController.getInstance(context).setNorsabexTest(isTesting);
            if (!isTesting) {
                LogTool.w(TAG, "mockVivoFlightData isn't testing");
                return;
            }
            // The wrapper itself is not used later in this method; a null wrapper only aborts the
            // import.
            DefaultBusinessWrapper assistantBusiness = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (assistantBusiness == null) {
                LogTool.d(TAG, "onReceive assistantWrapper is null");
                return;
            }
            // testData must be a JSON array of flight beans. A parse error, or any other exception
            // in this method, is caught below and only logged.
            List<NorsabexFlightBean> flightBeans = (List<NorsabexFlightBean>) GsonTool.fromJson(testData, new TypeToken<List<NorsabexFlightBean>>() {}.getType());
            Iterator<NorsabexFlightBean> iterator = flightBeans.iterator();
            // Entries rejected by FlightBeanUtils.isNorsabexSupportAirport, checked against each
            // bean's airline name, are dropped in place. iterator.remove avoids the
            // ConcurrentModificationException that removing from the list inside the loop would
            // cause.
            while (iterator.hasNext()) {
                NorsabexFlightBean data = iterator.next();
                if (!FlightBeanUtils.isNorsabexSupportAirport(data.getAirlineName())) {
                    LogTool.d(TAG, "onReceive not support airline, remove");
                    iterator.remove();
                }
            }
            LogTool.d(TAG, "mockVivoFlightData size:" + flightBeans.size());
            // The filtered list replaces the stored data, and refreshUI is called afterwards so
            // the UI refresh sees the new data. If every entry was filtered out, the stored set
            // becomes empty.
            NorsabexController.getInstance(context).updateAllDatas(flightBeans);
            NorsabexSdk.refreshUI();
        } catch (Exception e) {
            LogTool.e(TAG,"onReceive mock error:" + e.getMessage());
        }
    }
}

/*
 * Connects the alarm feature to the device framework and to the phone's clock app. On init it
 * registers which message class decodes each alarm command from the watch and hooks up the VIPC
 * live data producer and consumer. On each connect it asks the watch for its alarm list and hands
 * the reply to AlarmSyncHelper, which replaces the local copy and uploads it. Control commands and
 * list pushes that the watch starts itself are handled in onRcvdMessage and answered with code 0.
 * The static deviceId set here is the id stamped onto every alarm saved.
 */
package com.vivo.health.devices.watch.alarm.service;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmAlertResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmCtlIncome;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmCtlIncomeResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmCtlResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListIncome;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListIncomeResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListResponse;
import com.vivo.health.devices.watch.alarm.vipc.AlarmActionProducer;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataConsumer;
import com.vivo.vipc.producer.api.ProducerManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmModule extends BaseDeviceModule {

    public static final String TAG = "AlarmModule";
    /**
     * Read at class load, in onInit and on each connect (the connected watch is known from then);
     * AlarmSyncHelper instances copy whatever value it holds when they are created.
     */
    public static String deviceId = OnlineDeviceManager.getDeviceId();


    @Override
    public void onInit() {
        LogUtils.i(TAG, "AlarmModule init");
        deviceId = OnlineDeviceManager.getDeviceId();
        // Each entry maps business id 6 plus a command id to the class that decodes it. The list
        // reply is registered under unassignedResCmdId, the same id AlarmListResponse reports and
        // AlarmSyncHelper matches on.
        MessageRegister.add(6, AlarmBleConstants.alertResCmdId, AlarmAlertResponse.class);
        MessageRegister.add(6, 6, AlarmCtlIncome.class);
        MessageRegister.add(6, AlarmBleConstants.ctlResCmdId, AlarmCtlResponse.class);
        MessageRegister.add(6, AlarmBleConstants.delResCmdId, AlarmDelResponse.class);
        MessageRegister.add(6, AlarmBleConstants.editResCmdId, AlarmEditResponse.class);
        MessageRegister.add(6, 4, AlarmListIncome.class);
        MessageRegister.add(6, AlarmBleConstants.unassignedResCmdId, AlarmListResponse.class);
        initLiveData();
    }

    private void initLiveData() {
        ProducerManager.getInstance(CommonInit.INSTANCE.getApplication()).registerLiveDataProducer(new AlarmActionProducer());
        // Listens to the clock app's "biz_clock" data; each change arrives with a command number
        // and is forwarded to AlarmVIPCHelper.
        LiveDataConsumer.create(CommonInit.INSTANCE.getApplication(), "com.android.BBKClock")
                .addChangeListener("biz_clock", AlarmModule::onLiveDataCommand);
    }

    private static void onLiveDataCommand(int cmd, LiveData liveData) {
        LogUtils.i(TAG, "AlarmModule CMD:" + cmd + " , liveData:" + liveData.getDataAsString());
        AlarmVIPCHelper.receiveSystemAlarm(cmd, liveData);
    }

    @Override
    public void onConnected(IDeviceModuleService deviceModuleService, ConnectInfo connectInfo) {
        LogUtils.i(TAG, "AmarmModule onConnected");
        deviceId = OnlineDeviceManager.getDeviceId();
        // The request keeps its default timestamp of 0.
        AlarmListRequest listRequest = new AlarmListRequest();
        AlarmSyncHelper AlarmSyncHelper = new AlarmSyncHelper(deviceId);
        // The Integer 0 is the extra object for sendToDeviceAndCloud; the list branch there does
        // not read it.
        AlarmSyncHelper.sendToDeviceAndCloud(AlarmBleHelper.transBLEReqToObservable(listRequest), Integer.valueOf(0));
    }


    @Override
    public void onDisconnected(IDeviceModuleService deviceModuleService, int i) {
        LogUtils.i(TAG, "AmarmModule onDisconnected errorCode : " + i);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService deviceModuleService, Message message) {
        super.onRcvdMessage(deviceModuleService, message);
        LogUtils.i(TAG, "AlarmModule onRcvdMessage:" + message.toString());
        // Commands 6 and 4 here match the ids AlarmCtlIncome and AlarmListIncome are registered
        // under in onInit; the instanceof checks guard the casts.
        if (message.getCommandId() == 6) {
            if (message instanceof AlarmCtlIncome) {
                AlarmCtlIncome incomeMessage = (AlarmCtlIncome) message;
                // The watch's control value is passed to the clock app before the acknowledgement
                // is sent.
                AlarmVIPCHelper.sendVIPCToAlarmSystem(incomeMessage.getCtlValue());
                AlarmCtlIncomeResponse incomeResponse = new AlarmCtlIncomeResponse();
                incomeResponse.setCode(0);
                AlarmBleHelper.sendResponse(incomeResponse);
            }
        } else if (message.getCommandId() == 4) {
            if (message instanceof AlarmListIncome) {
                AlarmListIncome incomeMessage = (AlarmListIncome) message;
                // The event is posted after the database replace, which runs synchronously, so
                // listeners reading the table see the new list. The cloud upload runs
                // asynchronously and may still be pending.
                saveToAlarmDB(incomeMessage.getAlarms(), incomeMessage.getTimestamp());
                EventBus.getDefault().post(new CommonEvent("com.vivo.health.alarm.listincome"));
                AlarmListIncomeResponse incomeResponse = new AlarmListIncomeResponse();
                incomeResponse.setCode(0);
                AlarmBleHelper.sendResponse(incomeResponse);
            }
        }
    }

    /**
     * Stamps each bean with the current static deviceId, overwriting any id it carried; null or
     * empty lists are left alone.
     */
    public static void addDeviceIdToAlarmList(List<AlarmBean> alarmBeanList) {
        if (alarmBeanList != null && alarmBeanList.size() > 0) {
            for (AlarmBean alarmBean : alarmBeanList) {
                alarmBean.setDeviceId(deviceId);
            }
        }
    }

    public static void saveToAlarmDB(List<AlarmBean> alarmBeanList, long syncTime) {
        addDeviceIdToAlarmList(alarmBeanList);
        // A fresh AlarmSyncHelper is made per call, so it has no callback and its sync record
        // starts empty.
        AlarmSyncHelper AlarmSyncHelper = new AlarmSyncHelper(deviceId);
        AlarmSyncHelper.syncAlarmListToCloud(alarmBeanList, syncTime);
    }

    public static IBleClient getBleClient() {
        IBleClient client = DeviceModuleService.getInstance().getClient();
        // With no real client, a mock client whose buildResponse returns null is used instead; a
        // new one is created on each call that finds no client.
        if (client == null) {
            Factory.Config config = new Factory.Config();
            client = new MockBleClient(CommonInit.INSTANCE.getApplication(), config) {
                @Override
                public Response buildResponse(Message message) {
                    return null;
                }
            };
        }
        return client;
    }

}

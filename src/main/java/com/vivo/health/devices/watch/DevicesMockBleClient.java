package com.vivo.health.devices.watch;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListResponse;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoRequest;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchFirstSyncResp;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusRequest;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusResponse;
import com.vivo.health.devices.watch.ota.ble.OTAInstallRequest;
import com.vivo.health.devices.watch.ota.ble.OTAInstallResponse;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Offline BLE client that answers a fixed set of requests with canned success responses.
 */
class DevicesMockBleClient extends MockBleClient {
    protected DevicesMockBleClient() {
        // Built with no underlying connection: a config without a MAC address.
        super(CommonInit.INSTANCE.getApplication(), new Factory.Config());
    }

    @Override
    public Response buildResponse(Message message) {
        if (message instanceof DeviceInfoRequest) {
            // The first device-info sync: what the watch is, with its battery and storage.
            WatchFirstSyncResp resp = new WatchFirstSyncResp();
            resp.code = 0;
            resp.battry = 66;
            resp.totalStorage = 4L << 30;
            resp.freeStorage = 2L << 30;
            resp.deviceName = "Watch";
            resp.version = "W1_1.0.0";
            resp.sn = "W1000001";
            resp.mac = "AA:BB:CC:DD:EE:01";
            resp.model = "W1";
            return resp;
        }
        if (message instanceof AlarmEditRequest) {
            LogUtils.i("DevicesApplication", "alarm edit");
            AlarmEditRequest req = (AlarmEditRequest) message;
            int id = req.alarm.getAlarmId();
            // An alarm id of 99 is replaced with a random id from 0 to 97. Other ids are echoed
            // back.
            if (id == 99) {
                id = new Random().nextInt(98);
            }
            AlarmEditResponse resp = new AlarmEditResponse();
            resp.code = 0;
            // The id is narrowed to short in the response. The values here are all 0..99, so
            // nothing is lost.
            resp.id = (short) id;
            resp.timestamp = System.currentTimeMillis();
            return resp;
        } else if (message instanceof AlarmListRequest) {
            // Always the same three alarms with ids 1 to 3. Each call builds a new list, so
            // callers may change it.
            AlarmBean alarmBeanThree = new AlarmBean(
                    1L, AlarmModule.deviceId, 1, 8, 30,
                    true, 0x03, 10, "08:30");
            AlarmBean alarmBeanFour = new AlarmBean(
                    2L, AlarmModule.deviceId, 2, 19, 12,
                    false, 0x07, 10, "19:12");
            AlarmBean alarmBeanSeven = new AlarmBean(
                    3L, AlarmModule.deviceId, 3, 12, 26,
                    true, 0x42, 20, "12:26");

            List<AlarmBean> alarmBeanList = new ArrayList<>();
            alarmBeanList.add(alarmBeanThree);
            alarmBeanList.add(alarmBeanFour);
            alarmBeanList.add(alarmBeanSeven);


            AlarmListResponse resp = new AlarmListResponse();
            resp.code = 0;
            resp.alarmBeans = alarmBeanList;
            resp.syncTime = System.currentTimeMillis();
            return resp;
        } else if (message instanceof AlarmDelRequest) {
            AlarmDelResponse resp = new AlarmDelResponse();
            resp.code = 0;
            resp.timestamp = System.currentTimeMillis();
            return resp;
        } else if (message instanceof OTAFileStatusRequest) {
            OTAFileStatusResponse resp = new OTAFileStatusResponse();
            resp.code = 0;
            // The version is fixed, so OTA flows always see the same version name.
            resp.versionName = "V1.00.00";
            return resp;
        } else if (message instanceof OTAInstallRequest) {
            OTAInstallResponse resp = new OTAInstallResponse();
            resp.code = 0;
            return resp;
        }else if (message instanceof DeviceInfoSyncRequest) {
            WatchNormalSyncResp resp = new WatchNormalSyncResp();
            resp.code = 0;
            // Fixed device info: 200 free storage and 66 battery.
            resp.freeStorage = 200;
            resp.battery = 66;
            return resp;
        }
        // Any other message type gets null, so callers must handle having no response.
        return null;
    }
}

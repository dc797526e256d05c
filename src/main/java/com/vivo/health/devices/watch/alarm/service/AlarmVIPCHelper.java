/*
 * Relays alarm state between the watch and the phone's clock app over VIPC live data. Watch
 * control values go out as "biz_watch_clock" data, and clock app updates come back as ring, sleep
 * or stop messages to the watch.
 */
package com.vivo.health.devices.watch.alarm.service;

import com.alibaba.fastjson.JSONObject;
import com.vivo.framework.CommonInit;
import com.vivo.health.devices.watch.alarm.vipc.AlarmLiveData;
import com.vivo.health.devices.watch.alarm.vipc.SystemAlarmLiveData;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.producer.api.ProducerManager;

public class AlarmVIPCHelper {

    /**
     * 发送到系统
     */
    public static void sendVIPCToAlarmSystem(int ctlValue) {
        LiveData liveData = LiveData.obtain();
        // Control 0 maps to live data 2 and control 1 to 1. Any other value leaves the data unset,
        // but the entry is still written.
        if (ctlValue == 0) {
            liveData.setData(AlarmLiveData.getCurrentLiveData(2));
        } else if (ctlValue == 1) {
            liveData.setData(AlarmLiveData.getCurrentLiveData(1));
        }
        ProducerManager.getInstance(CommonInit.INSTANCE.getApplication()).insertOrUpdateLiveData("biz_watch_clock", 101001, liveData);
    }

    /**
     * 接收系统闹钟状态并转发到设备
     */
    public static void receiveSystemAlarm(int cmd, LiveData liveData) {
        // Only command 101000 is handled, and the payload must parse as SystemAlarmLiveData with
        // retcode 200.
        if (cmd == 101000) {
            SystemAlarmLiveData data = JSONObject.parseObject(liveData.getDataAsString(), SystemAlarmLiveData.class);
            if (data.retcode != 200) {
                return;
            }
            if (data.data.cmd_type == 101000 && data.data.clock_status == 1) {//闹钟铃声
                // Example: operation 2 sends control value 0 to the watch, and a control 0 from
                // the watch goes to the clock app as 2.
                if (data.data.clock_operation == -1) {//开启
                    AlarmBleHelper.sendDeviceAlarmRing(data.data.clock_is_show_snooze);
                } else if (data.data.clock_operation == 1) {//睡眠
                    AlarmBleHelper.sendDeviceAlarmSleep();
                } else if (data.data.clock_operation == 2) {//停止
                    AlarmBleHelper.sendDeviceAlarmStop();
                }
            }
        }
    }
}

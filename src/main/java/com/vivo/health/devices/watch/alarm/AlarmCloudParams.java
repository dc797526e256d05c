/*
 * Carries the parameters of an alarm request for one device: the device id, the alarm list, and a
 * parallel short array of ids that setAlarmIds fills from a list, keeping its order.
 */
package com.vivo.health.devices.watch.alarm;

import com.vivo.framework.bean.AlarmBean;

import java.util.List;

public class AlarmCloudParams {

    public String deviceId;
    public List<AlarmBean> alarms;
    public short[] alarmIds;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAlarms(List<AlarmBean> alarms) {
        this.alarms = alarms;
    }

    public void setAlarmIds(List<AlarmBean> alarms) {
        // Each id is narrowed to short, so the array always has exactly one entry per alarm passed
        // in.
        this.alarmIds = new short[alarms.size()];
        for (int i = 0; i < alarms.size(); i++) {
            this.alarmIds[i] = (short) alarms.get(i).getAlarmId();
        }
    }
}

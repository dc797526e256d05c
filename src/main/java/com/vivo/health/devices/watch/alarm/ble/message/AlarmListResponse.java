/*
 * Decodes the watch's reply to the alarm list request into a list of AlarmBean and a sync time,
 * which AlarmSyncHelper then stores and uploads.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmListResponse extends Response {

    public List<AlarmBean> alarmBeans;
    public long syncTime;

    public List<AlarmBean> getAlarmBeans() {
        return alarmBeans;
    }

    public long getSyncTime() {
        return syncTime;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.unassignedResCmdId;
    }


    @Override
    public void parsePayload(byte[] data) {
        // Reads in a fixed order: the base response header, an array count, one binary blob per
        // alarm, then the sync time as a long.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data, 0, data.length);
        alarmBeans = new ArrayList<>();
        try {
            // 基类头部
            unpackCode(unpacker);
            // payload内容
            int array = unpacker.unpackArrayHeader();
            for (int i = 0; i < array; i++) {
                // Each alarm arrives as its own binary blob, so it is decoded with a separate
                // unpacker over just those bytes.
                int l = unpacker.unpackBinaryHeader();
                byte[] bytes = unpacker.readPayload(l);
                MessageUnpacker alarmU = MessagePack.newDefaultUnpacker(bytes);
                AlarmBean bean = new AlarmBean();
                bean.unpack(alarmU);
                alarmBeans.add(bean);
            }
            syncTime = unpacker.unpackLong();
        } catch (IOException e) {
            // On IOException, alarmBeans keeps the beans decoded so far and syncTime keeps its
            // previous value.
            e.printStackTrace();
        }
    }

}

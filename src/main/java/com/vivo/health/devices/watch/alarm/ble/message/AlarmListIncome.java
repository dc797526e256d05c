/*
 * Receives the whole alarm list under business 6, command 4 and turns the payload into AlarmBean
 * objects plus a timestamp. toPayload packs nothing, so the outgoing payload is empty.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmListIncome extends Request {

    public List<AlarmBean> alarms;
    public long timestamp;

    public List<AlarmBean> getAlarms() {
        return alarms;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 4;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        // The layout is an array header with the alarm count, then each alarm as a binary block,
        // then one long timestamp; for two alarms that is header 2, two length-prefixed blocks,
        // and the timestamp. The list is replaced before reading starts, so if an IOException cuts
        // parsing short, it holds only the alarms read so far.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        alarms = new ArrayList<>();
        try {
            int alarmNum = unpacker.unpackArrayHeader();
            for (int i = 0; i < alarmNum; i++) {
                int alarmLen = unpacker.unpackBinaryHeader();
                byte[] alarmPayload = unpacker.readPayload(alarmLen);
                AlarmBean alarmBean = new AlarmBean();
                // A separate unpacker over just this block means AlarmBean.unpack cannot read past
                // its own bytes into the next entry.
                alarmBean.unpack(MessagePack.newDefaultUnpacker(alarmPayload));
                alarms.add(alarmBean);
            }
            timestamp = unpacker.unpackLong();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

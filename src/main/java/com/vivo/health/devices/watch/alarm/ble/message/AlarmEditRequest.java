/*
 * Sends one alarm under business 6, command 1: the alarm's own packed bytes wrapped as a
 * MessagePack binary value, followed by a long timestamp.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.framework.bean.AlarmBean;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AlarmEditRequest extends Request {
    public long timestamp;
    public AlarmBean alarm;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAlarm(AlarmBean alarm) {
        this.alarm = alarm;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The binary header lets the reader take the alarm as one length-prefixed block
            // without knowing AlarmBean's inner layout; AlarmListIncome reads each list entry with
            // the same framing. alarm must be set first, since null fails with a
            // NullPointerException that is not caught here.
            byte[] alarmByte = alarm.pack();
            packer.packBinaryHeader(alarmByte.length);
            packer.addPayload(alarmByte);
            packer.packLong(timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "AlarmEditRequest{" +
                "timestamp=" + timestamp +
                ", alarm=" + alarm +
                '}';
    }
}

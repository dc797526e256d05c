/*
 * Builds the outgoing alert message for business 6, command 5: a boolean snooze flag followed by
 * the hour and minute as MessagePack integers.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.framework.utils.TimeUtils;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AlarmAlertRequest extends Request {
    public boolean showSnooze;
    /**
     * 0-23
     */
    public short hour;
    /**
     * 0-59
     */
    public short minute;

    public void setShowSnooze(boolean showSnooze) {
        this.showSnooze = showSnooze;
    }

    /**
     * Hour and minute are taken from the current clock reading through TimeUtils when the object
     * is built. A request built early and sent later carries the build time unless the fields are
     * overwritten.
     */
    public AlarmAlertRequest() {
        long timeStamp = System.currentTimeMillis();
        this.hour = (short) TimeUtils.getHour(timeStamp);
        this.minute = (short) TimeUtils.getMinute(timeStamp);
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 5;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The order is fixed as snooze flag, hour, minute, and a reader must unpack in the
            // same order. If an IOException occurs, the bytes packed so far are still returned.
            packer.packBoolean(showSnooze);
            packer.packShort(hour);
            packer.packShort(minute);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "AlarmAlertRequest{" +
                "showSnooze=" + showSnooze +
                "hour=" + hour +
                "minute=" + minute +
                "}";
    }
}

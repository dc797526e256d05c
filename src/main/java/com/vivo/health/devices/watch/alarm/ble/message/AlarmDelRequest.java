/*
 * Asks for alarms to be deleted by id under business 6, command 2, sending a MessagePack array of
 * short ids followed by a long timestamp.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AlarmDelRequest extends Request {
    public short[] ids;
    public long timestamp;

    public void setIds(short[] ids) {
        this.ids = ids;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    /**
     * For example, ids {3, 5} and timestamp t pack as an array header of 2, then 3 and 5, then t;
     * an empty array gives header 0 and then t. ids must be set first, because a null array fails
     * at ids.length with a NullPointerException that the IOException catch does not handle.
     */
    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(ids.length);
            for (short id : ids) {
                packer.packShort(id);
            }
            packer.packLong(timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "AlarmDelRequest{" +
                "timestamp=" + timestamp +
                ", ids=" + Arrays.toString(ids) +
                '}';
    }

}

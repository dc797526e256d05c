/*
 * Builds the request that asks the watch for its alarm list, sent under business id 6 and command
 * id 3. Its payload is one MessagePack long carrying timestamp.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AlarmListRequest extends Request {

    public long timestamp;


    public void setTimestamp(long _timestamp) {
        this.timestamp = _timestamp;
    }


    @Override
    public byte[] toPayload() {
        // On IOException the stack trace is printed and whatever was packed so far is returned.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packLong(timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

    @Override
    public String toString() {
        return "AlarmListRequest{" +
                "timestamp=" + timestamp +
                '}';
    }
}

/*
 * Models the watch's first-sync reply for business id 25 and the deviceInfoResCmd2 command:
 * parsePayload reads a MessagePack payload into nine public fields, in the same sequence as their
 * MsgPackFieldOrder values, and toString renders them for the bind log.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.bind.BindLogger;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class WatchFirstSyncResp extends Response {

    @MsgPackFieldOrder(order = 100)
    public int    battry;

    @MsgPackFieldOrder(order = 200)
    public long    totalStorage;

    @MsgPackFieldOrder(order = 300)
    public long   freeStorage;

    @MsgPackFieldOrder(order = 400)
    public String   deviceName;

    @MsgPackFieldOrder(order = 500)
    public String   version;

    @MsgPackFieldOrder(order = 600)
    public String   sn;

    @MsgPackFieldOrder(order = 700)
    public String   mac;

    @MsgPackFieldOrder(order = 800)
    public String  model;

    @MsgPackFieldOrder(order = 900)
    public int  version_type;

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
        return CommandId.DeviceInfo.deviceInfoResCmd2;
    }


    @Override
    public void parsePayload(byte[] message) {

        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(message);

        try {
            // The reply code is consumed first through unpackCode, so the unpacker sits on the
            // battery value when the field reads begin.
            unpackCode(unpacker);
            // Each read must match the wire type and position of its value; swapping two lines
            // would put values into the wrong fields or make a read fail.
            this.battry=unpacker.unpackInt();
            this.totalStorage=unpacker.unpackLong();
            this.freeStorage=unpacker.unpackLong();
            this.deviceName=unpacker.unpackString();
            this.version=unpacker.unpackString();
            this.sn=unpacker.unpackString();
            this.mac=unpacker.unpackString();
            this.model=unpacker.unpackString();
            this.version_type=unpacker.unpackInt();
            BindLogger.i("parsePayload parsePayload:" + toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Lists freeStorage before totalStorage, unlike the parse order, and ends every pair with
        // the || separator, so the output also ends with ||.
        return new StringBuffer("WatchFirstSyncResp:")
                .append("battry").append(":").append(this.battry).append("||")
                .append("freeStorage").append(":").append(this.freeStorage).append("||")
                .append("totalStorage").append(":").append(this.totalStorage).append("||")
                .append("deviceName").append(":").append(this.deviceName).append("||")
                .append("version").append(":").append(this.version).append("||")
                .append("sn").append(":").append(this.sn).append("||")
                .append("mac").append(":").append(this.mac).append("||")
                .append("model").append(":").append(this.model).append("||")
                .append("version_type").append(":").append(this.version_type).append("||")
                .toString();
    }


}

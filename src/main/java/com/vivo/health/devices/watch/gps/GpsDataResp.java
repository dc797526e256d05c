/*
 * Position reply for command 3 of business 48. GpsModule fills one from each location fix and
 * sends the latest instance to the watch. parsePayload decodes the same fields from MessagePack,
 * after the leading result code, in the order their annotations give. Fields that a fix does not
 * set keep their defaults, for example stepRate 1000 and hdop 0.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.devices.watch.bind.BindLogger;
import com.vivo.health.lib.ble.api.IBidVersionCallback;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
public class GpsDataResp extends Response implements IBidVersionCallback {

    //GPS是否正常
    @MsgPackFieldOrder(order = 1)
    public boolean isNormal;
    //定位的时间，单位为秒，从1970-01-01 00:00:00到定位时的时间的秒数
    @MsgPackFieldOrder(order = 2)
    public int rtcTime;
    @MsgPackFieldOrder(order = 3)
    public float longitude;
    @MsgPackFieldOrder(order = 4)
    public float latitude;

    //定位时的速度
    @MsgPackFieldOrder(order = 5)
    public float speed;

    //定位精度
    @MsgPackFieldOrder(order = 6)
    public float hdop;

    @MsgPackFieldOrder(order = 7)
    public float stepRate = 1000;

    /**
     * getModuleBidVersion returns this field, which is 1 unless a caller changes it.
     */
    public int moduleBidVersion = 1;

    @Override
    public int getModuleBidVersion() {
        return moduleBidVersion;
    }


    @Override
    public int getCommandId() {
        return CommandId.Gps.gpsResCmd3;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // Reads strictly in wire order: the code first, then fields 1 to 7. If an IOException
        // occurs, decoding stops and the fields not yet read keep their prior values.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            unpackCode(unpacker);
            isNormal = unpacker.unpackBoolean();
            rtcTime = unpacker.unpackInt();
            longitude = unpacker.unpackFloat();
            latitude = unpacker.unpackFloat();
            speed = unpacker.unpackFloat();
            hdop = unpacker.unpackFloat();
            stepRate = unpacker.unpackFloat();
            BindLogger.i("parsePayload parsePayload:" + toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first five fields are printed, so the log line in parsePayload leaves out hdop and
     * stepRate.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString()).append(" isNormal:").append(isNormal).append(" rtcTime:").append(rtcTime)
                .append(" longitude:").append(longitude).append(" latitude:").append(latitude).append(" speed:").append(speed);
        return buffer.toString();
    }

    @Override
    public int getBusinessId() {
        return 48;
    }
}

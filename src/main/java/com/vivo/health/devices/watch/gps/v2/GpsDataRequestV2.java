/*
 * Message with business id 48 and command 9. Its fields carry a location fix and a step rate,
 * packed in the order 1 to 8 given by MsgPackFieldOrder.
 */
package com.vivo.health.devices.watch.gps.v2;

import com.vivo.health.lib.ble.api.IBidVersionCallback;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class GpsDataRequestV2 extends Request implements IBidVersionCallback {

    /**
     * Packed first; this field is not included in toString.
     */
    @MsgPackFieldOrder(order = 1)
    public int code;

    //定位是否准确
    @MsgPackFieldOrder(order = 2)
    public boolean isNormal;

    @MsgPackFieldOrder(order = 3)
    public int rtcTime;

    @MsgPackFieldOrder(order = 4)
    public double longitude;

    @MsgPackFieldOrder(order = 5)
    public double latitude;

    @MsgPackFieldOrder(order = 6)
    public float speed;

    //定位精度
    @MsgPackFieldOrder(order = 7)
    public float hdop;

    /**
     * Defaults to 1000 when no step rate is assigned.
     */
    @MsgPackFieldOrder(order = 8)
    public float stepRate = 1000;

    /**
     * Returned by getModuleBidVersion; it stays 1 unless a caller assigns it.
     */
    public int moduleBidVersion = 1;

    @Override
    public int getModuleBidVersion() {
        return moduleBidVersion;
    }

    @Override
    public int getBusinessId() {
        // The same business id that PassiveGPSPush uses to look up the device's supported bid
        // version.
        return 48;
    }

    @Override
    public int getCommandId() {
        return 9;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return "GpsDataRequestV2{" +
                "isNormal=" + isNormal +
                ", rtcTime=" + rtcTime +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", speed=" + speed +
                ", hdop=" + hdop +
                ", stepRate=" + stepRate +
                ", moduleBidVersion=" + moduleBidVersion +
                '}';
    }
}

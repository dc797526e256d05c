/*
 * Holds one weather warning and packs it to MessagePack bytes. RealtimeWeatherBean embeds those
 * bytes as a binary entry of its warning array. pack writes type and level as shorts, then
 * type_name and details through Message.packStringOrEmptyStr, in that order. unpack reads nothing,
 * equals is inherited unchanged, and compareTo treats all warnings as equal.
 */
package com.vivo.health.devices.watch.weather.ble.bean;

import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;
import java.io.Serializable;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class WeatherWarnBean implements Serializable, Comparable<WeatherWarnBean> {
    //    " type": "预警类别ID",
    short type;
    //    level”: "预警等级ID",
    short level;
    //    “type_name”："预警类别名称",
    String type_name;
    //    “details”："预警详细信息"
    String details;

    /**
     * Stores all four values as given; the two strings may be null here.
     */
    public WeatherWarnBean(short type, short level, String type_name, String details) {
        this.type = type;
        this.level = level;
        this.type_name = type_name;
        this.details = details;
    }

    public WeatherWarnBean() {

    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }


    /**
     * Consumes nothing from the unpacker, so the fields keep their current values.
     */
    public void unpack(MessageUnpacker unpacker) throws IOException {

    }

    /**
     * The bytes start with the two shorts, then the two strings. For example, type 3 and level 2
     * take one byte each, followed by the two encoded strings. The buffer is fresh per call, so
     * the result holds only this warning, ready to be wrapped as a binary value.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        messageBufferPacker.packShort(getType());
        messageBufferPacker.packShort(getLevel());
        Message.packStringOrEmptyStr(messageBufferPacker, getType_name());
        Message.packStringOrEmptyStr(messageBufferPacker, getDetails());

        return messageBufferPacker.toByteArray();
    }

    @Override
    public String toString() {
        return "WeatherWarn{" +
                "type=" + type +
                ", level=" + level +
                ", type_name='" + type_name + '\'' +
                ", details='" + details + '\'' +
                '}';
    }

    @Override
    public int compareTo(WeatherWarnBean weatherWarnBean) {
        return 0;
    }
}

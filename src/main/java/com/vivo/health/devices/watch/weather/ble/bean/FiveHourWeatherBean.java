/*
 * Holds one hourly forecast point and serializes it to MessagePack bytes through pack. pack writes
 * four shorts in a fixed order: hour, temper, rainrate, then weather_id. The reader depends on
 * that order. unpack reads nothing, equals is Object identity, and compareTo treats all beans as
 * equal.
 */
package com.vivo.health.devices.watch.weather.ble.bean;

import java.io.IOException;
import java.io.Serializable;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class FiveHourWeatherBean implements Serializable, Comparable<FiveHourWeatherBean>  {
    //{" hour": 时间点
    short hour;
//" temper": "当前温度
    short temper;
//" rainrate": 降水概率
    short rainrate;
//" weather_id": 天气状况id
    short weather_id;

    /**
     * Copies the four shorts as given, with no check that hour or rainrate are in range.
     */
    public FiveHourWeatherBean(short hour, short temper, short rainrate, short weather_id) {
        this.hour = hour;
        this.temper = temper;
        this.rainrate = rainrate;
        this.weather_id = weather_id;
    }
    public FiveHourWeatherBean() {

    }
    public short getHour() {
        return hour;
    }

    public void setHour(short hour) {
        this.hour = hour;
    }

    public short getTemper() {
        return temper;
    }

    public void setTemper(short temper) {
        this.temper = temper;
    }

    public short getRainrate() {
        return rainrate;
    }

    public void setRainrate(short rainrate) {
        this.rainrate = rainrate;
    }

    public short getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(short weather_id) {
        this.weather_id = weather_id;
    }



    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Consumes nothing from the unpacker, so the bean keeps whatever values it had.
     */
    public void unpack(MessageUnpacker unpacker) throws IOException {

    }

    /**
     * Each short is written in its smallest MessagePack form. For example, hour 14 and temper -3
     * each take a single byte, so the whole bean can be as small as four bytes.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        messageBufferPacker.packShort(getHour());
        messageBufferPacker.packShort(getTemper());
        messageBufferPacker.packShort(getRainrate());
        messageBufferPacker.packShort(getWeather_id());
        return messageBufferPacker.toByteArray();
    }

    @Override
    public String toString() {
        return "FiveHourWeatherBean{" +
                "hour=" + hour +
                ", temper=" + temper +
                ", rainrate=" + rainrate +
                ", weather_id=" + weather_id +
                '}';
    }

    @Override
    public int compareTo(FiveHourWeatherBean fiveHourWeatherBean) {
        return 0;
    }
}

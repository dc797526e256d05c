/*
 * Holds one day of forecast and serializes it to MessagePack bytes through pack for sending to the
 * watch. pack writes five values in a fixed order: time as a string, the high and low as ints,
 * then rain rate and weather id as shorts. That order is the wire layout, so reordering breaks
 * whatever reads it. unpack reads nothing, equals is Object identity, and compareTo ranks every
 * pair equal.
 */
package com.vivo.health.devices.watch.weather.ble.bean;

import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;
import java.io.Serializable;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class FiveDayWeatherBean implements Serializable, Comparable<FiveDayWeatherBean> {
//time 时间点
    String time;
//    " temper_high 当天最高温
    int temper_high;
//    temper_low”：当前最低温
int temper_low;
//    rainrate : 降水概率
    short rainrate;
//    “weather_id”：天气状况id
    short weather_id;

    /**
     * Stores the values as given, with no range checks on temperatures or rain rate.
     */
    public FiveDayWeatherBean(String time, int temper_high, int temper_low, short rainrate, short weather_id) {
        this.time = time;
        this.temper_high = temper_high;
        this.temper_low = temper_low;
        this.rainrate = rainrate;
        this.weather_id = weather_id;
    }
    public FiveDayWeatherBean() {

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTemper_high() {
        return temper_high;
    }

    public void setTemper_high(int temper_high) {
        this.temper_high = temper_high;
    }

    public int getTemper_low() {
        return temper_low;
    }

    public void setTemper_low(int temper_low) {
        this.temper_low = temper_low;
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
     * Consumes nothing from the unpacker and leaves every field as it is.
     */
    public void unpack(MessageUnpacker unpacker) throws IOException {

    }

    /**
     * Each call uses a fresh buffer, so the returned bytes hold only this bean's five values.
     * packInt and packShort choose the smallest MessagePack form, so a high of 25 takes one byte.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        Message.packStringOrEmptyStr(messageBufferPacker, getTime());
        messageBufferPacker.packInt(getTemper_high());
        messageBufferPacker.packInt(getTemper_low());
        messageBufferPacker.packShort(getRainrate());
        messageBufferPacker.packShort(getWeather_id());
        return messageBufferPacker.toByteArray();
    }

    @Override
    public String toString() {
        return "FiveDayWeatherBean{" +
                "time='" + time + '\'' +
                ", temper_high=" + temper_high +
                ", temper_low=" + temper_low +
                ", rainrate=" + rainrate +
                ", weather_id=" + weather_id +
                '}';
    }

    @Override
    public int compareTo(FiveDayWeatherBean fiveHourWeatherBean) {
        return 0;
    }
}

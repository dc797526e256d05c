/*
 * Holds current conditions for one location, plus optional weather warnings, and packs them to
 * MessagePack bytes for the watch. pack writes the nine scalar fields in a fixed order. If the
 * warning list is set, it then writes an array of warnings, each packed by WeatherWarnBean.pack
 * and embedded as a binary value. The reader must follow this exact layout, nested blobs included.
 * unpack reads nothing, equals is Object identity, and compareTo treats all beans as equal.
 */
package com.vivo.health.devices.watch.weather.ble.bean;

import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class RealtimeWeatherBean implements Serializable, Comparable<RealtimeWeatherBean> {
//“location": "深圳市",
    String location;
//    . “weather_id”: 天气状况id
    short weather_id;
//    " current_temper: 当前温度
    int current_temper;
//    temper_high”：当前最高温
    int temper_high;
//    temper_low”：当前最低温
    int temper_low;
//    air_quality：空气质量
    short air_quality;

//    sunRise: 日出
    long sunRise;
//    sunSet：日落时间
    long sunSet;
//    pressure : 气压
    float pressure;
//    weather_warn: 天气预警
    List<WeatherWarnBean> weather_warn;

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear in the next
     * pack call.
     */
    public RealtimeWeatherBean(String location, short weather_id, int current_temper, int temper_high, int temper_low, short air_quality, long sunRise, long sunSet, float pressure, List<WeatherWarnBean> weather_warn) {
        this.location = location;
        this.weather_id = weather_id;
        this.current_temper = current_temper;
        this.temper_high = temper_high;
        this.temper_low = temper_low;
        this.air_quality = air_quality;
        this.sunRise = sunRise;
        this.sunSet = sunSet;
        this.pressure = pressure;
        this.weather_warn = weather_warn;
    }

    public RealtimeWeatherBean(){

    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public short getWeather_id() {
        return weather_id;
    }

    public void setWeather_id(short weather_id) {
        this.weather_id = weather_id;
    }

    public int getCurrent_temper() {
        return current_temper;
    }

    public void setCurrent_temper(int current_temper) {
        this.current_temper = current_temper;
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

    public short getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(short air_quality) {
        this.air_quality = air_quality;
    }

    public long getSunRise() {
        return sunRise;
    }

    public void setSunRise(long sunRise) {
        this.sunRise = sunRise;
    }

    public long getSunSet() {
        return sunSet;
    }

    public void setSunSet(long sunSet) {
        this.sunSet = sunSet;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public List<WeatherWarnBean> getWeather_warn() {
        return weather_warn;
    }

    public void setWeather_warn(List<WeatherWarnBean> weather_warn) {
        this.weather_warn = weather_warn;
    }



    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }


    /**
     * Consumes nothing from the unpacker and leaves all fields unchanged.
     */
    public void unpack(MessageUnpacker unpacker) throws IOException {

    }

    /**
     * Uses a fresh buffer per call. sunRise and sunSet go through packLong and pressure through
     * packFloat, which writes a 32-bit float.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        Message.packStringOrEmptyStr(messageBufferPacker, getLocation());
        messageBufferPacker.packShort(getWeather_id());
        messageBufferPacker.packInt(getCurrent_temper());
        messageBufferPacker.packInt(getTemper_high());
        messageBufferPacker.packInt(getTemper_low());
        messageBufferPacker.packShort(getAir_quality());
        messageBufferPacker.packLong(getSunRise());
        messageBufferPacker.packLong(getSunSet());
        messageBufferPacker.packFloat(getPressure());

        // A null list and an empty list give different output. Null adds nothing after pressure,
        // which leaves nine values. An empty list adds an array header of size 0, which gives ten
        // values.
        if (weather_warn != null) {
            List<WeatherWarnBean> weather_warns = getWeather_warn();
            // The header carries the element count. For example, two warnings give a size-2 array
            // followed by two binary entries, each prefixed by its own byte length.
            messageBufferPacker.packArrayHeader(weather_warns.size());
            for (int i = 0; i < weather_warns.size(); i++) {
                // Each warning is packed into its own buffer first so its length is known for the
                // binary header. The receiver must therefore decode each blob as a separate
                // MessagePack stream. A null element throws NullPointerException here.
                byte[] weatherWarn =  weather_warns.get(i).pack();
                messageBufferPacker.packBinaryHeader(weatherWarn.length);
                messageBufferPacker.addPayload(weatherWarn);
            }
        }

        return messageBufferPacker.toByteArray();
    }

    @Override
    public String toString() {
        return "RealtimeWeatherBean{" +
                "location='" + location + '\'' +
                ", weather_id=" + weather_id +
                ", current_temper=" + current_temper +
                ", temper_high=" + temper_high +
                ", temper_low=" + temper_low +
                ", air_quality=" + air_quality +
                ", sunRise=" + sunRise +
                ", sunSet=" + sunSet +
                ", pressure=" + pressure +
                ", weather_warn=" + weather_warn +
                '}';
    }

    @Override
    public int compareTo(RealtimeWeatherBean realtimeWeatherBean) {
        return 0;
    }
}

/*
 * Builds the weather push for business id 8, command 3. The caller sets the timestamp, the
 * realtime bean, the hourly and daily lists, the state flag and the unit, and then toPayload
 * encodes them in that order as one MessagePack stream. Nested beans are serialized by their own
 * pack() and embedded as length-prefixed binary entries.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.devices.watch.weather.ble.bean.FiveDayWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.FiveHourWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.RealtimeWeatherBean;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class WeatherSendRequest extends Request {

    public long timestamp;

    //实时天气数据
    public RealtimeWeatherBean realTimeWeather;

    //五小时天气预测
    public List<FiveHourWeatherBean> fiveHourWeather;

    //五天天气预测
    public List<FiveDayWeatherBean> fiveDayWeather;

    public boolean state;

    public int unit;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRealTimeWeather(RealtimeWeatherBean realTimeWeather) {
        this.realTimeWeather = realTimeWeather;
    }

    public void setFiveHourWeather(List<FiveHourWeatherBean> fiveHourWeather) {
        this.fiveHourWeather = fiveHourWeather;
    }

    public void setFiveDayWeather(List<FiveDayWeatherBean> fiveDayWeather) {
        this.fiveDayWeather = fiveDayWeather;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public byte[] toPayload() {

        MessageBufferPacker mbp = MessagePack.newDefaultBufferPacker();

        try {
            // No field names are written, so this sequence is the wire contract and the receiver
            // decodes by position.
            mbp.packLong(timestamp);

            byte[] realtimeWeatherBytes = realTimeWeather.pack();
            // Wrapping the bean bytes in a bin header of their length lets a decoder skip or
            // extract the realtime record as one unit.
            mbp.packBinaryHeader(realtimeWeatherBytes.length);
            mbp.addPayload(realtimeWeatherBytes);

            // Each list becomes an array header with its size, followed by one bin per bean. For
            // example, two daily beans of 12 and 15 bytes give array(2), bin(12), bin(15).
            mbp.packArrayHeader(fiveHourWeather.size());
            for (int i = 0; i < fiveHourWeather.size(); i++) {
                byte[] fiveHoursWeatherBeans = fiveHourWeather.get(i).pack();
                mbp.packBinaryHeader(fiveHoursWeatherBeans.length);
                mbp.addPayload(fiveHoursWeatherBeans);
            }

            mbp.packArrayHeader(fiveDayWeather.size());
            for (int i = 0; i < fiveDayWeather.size(); i++) {
                byte[] fiveDayWeatherBeans = fiveDayWeather.get(i).pack();
                mbp.packBinaryHeader(fiveDayWeatherBeans.length);
                mbp.addPayload(fiveDayWeatherBeans);
            }

            // The state flag and the unit close the body, after both lists.
            mbp.packBoolean(state);
            mbp.packInt(unit);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mbp.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return 3;
    }

    @Override
    public String toString() {
        return "WeatherSendRequest{" +
                "timestamp=" + timestamp +
                ", real_time_weather=" + realTimeWeather +
                ", five_hour_weather=" + fiveHourWeather +
                ", five_day_weather=" + fiveDayWeather +
                ", state=" + state +
                ", unit=" + unit +
                '}';
    }
}

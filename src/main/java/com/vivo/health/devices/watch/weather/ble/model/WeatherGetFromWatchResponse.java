/*
 * Serializes a full weather snapshot as the message for WeatherProtocol.historyCmd under business
 * id 8. Callers fill the public fields or setters, and then toPayload writes them as one
 * MessagePack stream in this order: the timestamp, the realtime bean, the hourly and daily bean
 * lists, the state flag and the unit. Each bean supplies its own bytes through pack(), and those
 * bytes are embedded as binary entries. The body layout matches WeatherSendRequest.toPayload.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.devices.watch.weather.ble.WeatherProtocol;
import com.vivo.health.devices.watch.weather.ble.bean.FiveDayWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.FiveHourWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.RealtimeWeatherBean;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class WeatherGetFromWatchResponse extends Response {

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
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getCommandId() {
        return WeatherProtocol.historyCmd;
    }

    @Override
    public byte[] toPayload() {

        MessageBufferPacker mbp = MessagePack.newDefaultBufferPacker();

        try {
            // Fields are written by position without keys, so a reader must consume them in
            // exactly this order. Reordering or inserting a field breaks decoding.
            mbp.packLong(timestamp);

            byte[] realtimeWeatherBytes = realTimeWeather.pack();
            // The bean's bytes go in as a bin entry whose header holds their length. This lets the
            // reader slice out the nested record without knowing its internal layout.
            mbp.packBinaryHeader(realtimeWeatherBytes.length);
            mbp.addPayload(realtimeWeatherBytes);

            // The array header carries the list size. With three hourly beans it announces 3 and
            // three bin entries follow, while an empty list writes a zero-length array with
            // nothing after it.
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
    public String toString() {
        return "WeatherGetFromWatchResponse{" +
                "timestamp=" + timestamp +
                ", real_time_weather=" + realTimeWeather +
                ", five_hour_weather=" + fiveHourWeather +
                ", five_day_weather=" + fiveDayWeather +
                ", state=" + state +
                ", unit=" + unit +
                '}';
    }
}

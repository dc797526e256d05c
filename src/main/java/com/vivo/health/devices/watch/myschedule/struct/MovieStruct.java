/*
 * Holds one movie-ticket schedule entry and turns part of it into bytes for the watch. pack writes
 * a MessagePack stream of six values in a fixed order with no keys: timeZone as an int,
 * movie_name, cinema_name, start_time_s as a long, seat_num and movie_info, each string going
 * through Message.packStringOrEmptyStr. start_time_ms and address are kept and shown by toString
 * but never written, so whatever decodes the bytes relies on that order alone.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Watch对应活动日程-影票的结构体
 */
public class MovieStruct implements PackInterface {
    public String movie_name; //影票用户可编辑名称
    public String cinema_name; //影院用户可编辑
    public int timeZone;
    /**
     * Held alongside start_time_s; pack sends only the seconds value, so setting just this field
     * leaves the packed start time at 0.
     */
    public long start_time_ms;
    public long start_time_s; //开场
    public String seat_num; // 座位
    public String movie_info; //影票详情
    /**
     * Not part of the packed bytes; only toString and the accessors read it.
     */
    public String address;  // 地址


    public MovieStruct() {
    }

    /**
     * Values are written by position only, so reordering, adding or removing a pack call shifts
     * every later value for whatever decodes them; a fresh packer per call means each result
     * stands alone.
     */
    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        messagePacker.packInt(timeZone);
        Message.packStringOrEmptyStr(messagePacker, movie_name);
        Message.packStringOrEmptyStr(messagePacker, cinema_name);
        messagePacker.packLong(start_time_s);
        Message.packStringOrEmptyStr(messagePacker, seat_num);
        Message.packStringOrEmptyStr(messagePacker, movie_info);
        // The array is taken before close so the packer is still open when its contents are read.
        byte[] bytes1 = messagePacker.toByteArray();
        messagePacker.close();
        return bytes1;
    }

    public void unpack(byte[] value) {

    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getCinema_name() {
        return cinema_name;
    }

    public void setCinema_name(String cinema_name) {
        this.cinema_name = cinema_name;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public long getStart_time_ms() {
        return start_time_ms;
    }

    public void setStart_time_ms(long start_time_ms) {
        this.start_time_ms = start_time_ms;
    }

    public long getStart_time_s() {
        return start_time_s;
    }

    public void setStart_time_s(long start_time_s) {
        this.start_time_s = start_time_s;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public String getMovie_info() {
        return movie_info;
    }

    public void setMovie_info(String movie_info) {
        this.movie_info = movie_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "MovieStruct{" +
                "movie_name='" + movie_name + '\'' +
                ", cinema_name='" + cinema_name + '\'' +
                ", timeZone=" + timeZone +
                ", start_time_ms=" + start_time_ms +
                ", start_time_s=" + start_time_s +
                ", seat_num='" + seat_num + '\'' +
                ", movie_info='" + movie_info + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}

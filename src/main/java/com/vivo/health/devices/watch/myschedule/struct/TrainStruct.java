/*
 * Holds one train-ticket schedule entry and serializes part of it for the watch. pack writes
 * twelve MessagePack values in a fixed order with no keys: timeZone, train_id, from, to,
 * departure_time_s, arrival_time_s, interval_d, wicket, passenger, seat_num, status and
 * train_info. Strings pass through Message.packStringOrEmptyStr, and numbers are packed as int or
 * long. The millisecond times are stored and printed by toString but not sent, and the wire order
 * differs from the field order, so pack rather than the declarations fixes the layout.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Watch-火车票
 */
public class TrainStruct implements PackInterface {
    public String train_id;
    public String from;
    public String to;
    /**
     * Packed eighth, after interval_d, although declared next to from and to.
     */
    public String wicket;
    /**
     * Kept beside departure_time_s; only the seconds values of departure and arrival go into pack,
     * so a caller that fills just the ms fields sends zeros.
     */
    public long departure_time_ms;
    public long departure_time_s;
    public long arrival_time_ms;
    public long arrival_time_s;
    //推送时长，距离开车之前多少分钟弹出提醒信息
    public int interval_d;
    public String passenger;
    public String seat_num;
    /**
     * Packed as a plain int between seat_num and train_info; no range is checked here.
     */
    public int status;
    public String train_info;
    /**
     * Declared last but packed first, ahead of train_id.
     */
    public int timeZone;

    public TrainStruct() {
    }

    /**
     * Each call builds its own packer, so results share no state. Because values are identified
     * only by position, any change to the sequence below must be matched by whatever decodes these
     * bytes. Example: moving interval_d after wicket makes a decoder read wicket's string where it
     * expects an int.
     */
    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker bufferPacker = MessagePack.newDefaultBufferPacker();
        bufferPacker.packInt(timeZone);
        Message.packStringOrEmptyStr(bufferPacker, train_id);
        Message.packStringOrEmptyStr(bufferPacker, from);
        Message.packStringOrEmptyStr(bufferPacker, to);
        bufferPacker.packLong(departure_time_s);
        bufferPacker.packLong(arrival_time_s);
        bufferPacker.packInt(interval_d);
        Message.packStringOrEmptyStr(bufferPacker, wicket);
        Message.packStringOrEmptyStr(bufferPacker, passenger);
        Message.packStringOrEmptyStr(bufferPacker, seat_num);
        bufferPacker.packInt(status);
        Message.packStringOrEmptyStr(bufferPacker, train_info);
        // The array is taken before close so the packer is still open when it is read.
        byte[] bytes = bufferPacker.toByteArray();
        bufferPacker.close();
        return bytes;
    }

    public void unpack(byte[] value) {

    }

    public String getTrain_id() {
        return train_id;
    }

    public int getInterval_d() {
        return interval_d;
    }

    public void setInterval_d(int interval_d) {
        this.interval_d = interval_d;
    }

    public void setTrain_id(String train_id) {
        this.train_id = train_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getWicket() {
        return wicket;
    }

    public void setWicket(String wicket) {
        this.wicket = wicket;
    }

    public long getDeparture_time_ms() {
        return departure_time_ms;
    }

    public void setDeparture_time_ms(long departure_time_ms) {
        this.departure_time_ms = departure_time_ms;
    }

    public long getDeparture_time_s() {
        return departure_time_s;
    }

    public void setDeparture_time_s(long departure_time_s) {
        this.departure_time_s = departure_time_s;
    }

    public long getArrival_time_ms() {
        return arrival_time_ms;
    }

    public void setArrival_time_ms(long arrival_time_ms) {
        this.arrival_time_ms = arrival_time_ms;
    }

    public long getArrival_time_s() {
        return arrival_time_s;
    }

    public void setArrival_time_s(long arrival_time_s) {
        this.arrival_time_s = arrival_time_s;
    }

    public String getPassenger() {
        return passenger;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public String getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(String seat_num) {
        this.seat_num = seat_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrain_info() {
        return train_info;
    }

    public void setTrain_info(String train_info) {
        this.train_info = train_info;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "TrainStruct{" +
                "train_id='" + train_id + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", wicket='" + wicket + '\'' +
                ", departure_time_ms=" + departure_time_ms +
                ", departure_time_s=" + departure_time_s +
                ", arrival_time_ms=" + arrival_time_ms +
                ", arrival_time_s=" + arrival_time_s +
                ", interval_d=" + interval_d +
                ", passenger='" + passenger + '\'' +
                ", seat_num='" + seat_num + '\'' +
                ", status=" + status +
                ", train_info='" + train_info + '\'' +
                ", timeZone=" + timeZone +
                '}';
    }
}

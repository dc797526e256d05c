/*
 * Holds one flight entry and packs 22 of its 24 fields into a flat, keyless MessagePack stream
 * that a JoviStruct can carry as its nested item. Strings go through Message.packStringOrEmptyStr
 * and numbers are written directly; departure_time_ms and arrival_time_ms are never packed. The
 * write order in pack() differs from both declaration and toString order, and it alone defines the
 * layout, so values must not be moved there.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class FlightStruct implements PackInterface {

    /**
     * First value written by pack().
     */
    public String flight_id;       //航班号
    public String airlineCompany;  //航空公司
    public String from;            //出发地
    public String to;              //目的地
    /**
     * Kept for callers only; pack() sends departure_time_s instead, and nothing here keeps the two
     * in step.
     */
    public long departure_time_ms; //出发时间 时间格式 ms

    /**
     * Sent as the sixth value, an int right after departure_time_s.
     */
    public int departure_timeZone;  //出发时区
    /**
     * Like departure_time_ms, not packed; arrival_time_s is the value sent.
     */
    public long arrival_time_ms;    //到达时间 时间格式 ms
    /**
     * Sent as the seventh value.
     */
    public long arrival_time_s;
    /**
     * Sent as the tenth value, a long right after fly_t.
     */
    public long locat_t;
    /**
     * Sent as the eighth value, after arrival_time_s.
     */
    public int arrival_timeZone;   //到达时区
    /**
     * Sent as the ninth value, an int between arrival_timeZone and locat_t.
     */
    public int fly_t;
    /**
     * Sent as the 11th value, the first string after the numeric block.
     */
    public String check_counter;  //值机柜台
    /**
     * Sent as the 12th value, an int right after check_counter.
     */
    public int interval_d;
    /**
     * Declared here but packed last, as the 22nd value.
     */
    public int status;
    /**
     * The departure time actually sent, written as the fifth value.
     */
    public long departure_time_s;
    /**
     * departure_terminal through fight_info go out as values 13 to 21 in a row.
     */
    public String departure_terminal;
    public String arrival_terminal;
    public String departure_airport;
    public String arrival_airport;
    /**
     * The departure_g/_c and carousel/_c pairs are packed back to back in this order, each holding
     * null until set.
     */
    public String departure_g;
    public String departure_g_c;
    public String carousel;
    public String carousel_c;
    /**
     * Packed as the 21st value, just before status.
     */
    public String fight_info;

    public String getDeparture_terminal() {
        return departure_terminal;
    }

    public void setDeparture_terminal(String departure_terminal) {
        this.departure_terminal = departure_terminal;
    }

    public String getArrival_terminal() {
        return arrival_terminal;
    }

    public void setArrival_terminal(String arrival_terminal) {
        this.arrival_terminal = arrival_terminal;
    }

    public String getAirlineCompany() {
        return airlineCompany;
    }

    public void setAirlineCompany(String airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public String getFlight_id() {
        return flight_id;
    }

    public void setFlight_id(String flight_id) {
        this.flight_id = flight_id;
    }

    public String getFrom() {
        return from;
    }

    public String getDeparture_airport() {
        return departure_airport;
    }

    public void setDeparture_airport(String departure_airport) {
        this.departure_airport = departure_airport;
    }

    public String getArrival_airport() {
        return arrival_airport;
    }

    public void setArrival_airport(String arrival_airport) {
        this.arrival_airport = arrival_airport;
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

    public long getDeparture_time_ms() {
        return departure_time_ms;
    }

    public void setDeparture_time_ms(long departure_time_ms) {
        this.departure_time_ms = departure_time_ms;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDeparture_time_s() {
        return departure_time_s;
    }

    public void setDeparture_time_s(long departure_time_s) {
        this.departure_time_s = departure_time_s;
    }

    public int getDeparture_timeZone() {
        return departure_timeZone;
    }

    public void setDeparture_timeZone(int departure_timeZone) {
        this.departure_timeZone = departure_timeZone;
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

    public long getLocat_t() {
        return locat_t;
    }

    public void setLocat_t(long locat_t) {
        this.locat_t = locat_t;
    }

    public int getArrival_timeZone() {
        return arrival_timeZone;
    }

    public void setArrival_timeZone(int arrival_timeZone) {
        this.arrival_timeZone = arrival_timeZone;
    }

    public int getFly_t() {
        return fly_t;
    }

    public void setFly_t(int fly_t) {
        this.fly_t = fly_t;
    }

    public String getCheck_counter() {
        return check_counter;
    }

    public void setCheck_counter(String check_counter) {
        this.check_counter = check_counter;
    }

    public int getInterval_d() {
        return interval_d;
    }

    public void setInterval_d(int interval_d) {
        this.interval_d = interval_d;
    }

    public String getDeparture_g() {
        return departure_g;
    }

    public void setDeparture_g(String departure_g) {
        this.departure_g = departure_g;
    }

    public String getDeparture_g_c() {
        return departure_g_c;
    }

    public void setDeparture_g_c(String departure_g_c) {
        this.departure_g_c = departure_g_c;
    }

    public String getCarousel() {
        return carousel;
    }

    public void setCarousel(String carousel) {
        this.carousel = carousel;
    }

    public String getCarousel_c() {
        return carousel_c;
    }

    public void setCarousel_c(String carousel_c) {
        this.carousel_c = carousel_c;
    }

    public String getFight_info() {
        return fight_info;
    }

    public void setFight_info(String fight_info) {
        this.fight_info = fight_info;
    }

    /**
     * Lists the millisecond fields too, so a logged value can show times that pack() never sends.
     */
    @Override
    public String toString() {
        return "FlightStruct{" +
                "flight_id='" + flight_id + '\'' +
                ", airlineCompany='" + airlineCompany + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", departure_time_ms=" + departure_time_ms +
                ", departure_time_s=" + departure_time_s +
                ", departure_timeZone=" + departure_timeZone +
                ", arrival_time_ms=" + arrival_time_ms +
                ", arrival_time_s=" + arrival_time_s +
                ", locat_t=" + locat_t +
                ", arrival_timeZone=" + arrival_timeZone +
                ", fly_t=" + fly_t +
                ", check_counter='" + check_counter + '\'' +
                ", interval_d=" + interval_d +
                ", departure_terminal='" + departure_terminal + '\'' +
                ", arrival_terminal='" + arrival_terminal + '\'' +
                ", departure_airport='" + departure_airport + '\'' +
                ", arrival_airport='" + arrival_airport + '\'' +
                ", departure_g='" + departure_g + '\'' +
                ", departure_g_c='" + departure_g_c + '\'' +
                ", carousel='" + carousel + '\'' +
                ", carousel_c='" + carousel_c + '\'' +
                ", fight_info='" + fight_info + '\'' +
                ", status=" + status +
                '}';
    }

    public void unpack(byte[] data) {
    }

    /**
     * Uses a fresh packer for each call and closes it after copying out the bytes.
     */
    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Four identity strings lead the stream: flight_id, airlineCompany, from, to.
        Message.packStringOrEmptyStr(packer, flight_id);
        Message.packStringOrEmptyStr(packer, airlineCompany);
        Message.packStringOrEmptyStr(packer, from);
        Message.packStringOrEmptyStr(packer, to);
        // Times travel as seconds with a time zone after each; example: departure_time_s 1000000
        // is a five-byte uint32 and a departure_timeZone of 8 a single fixint byte.
        packer.packLong(departure_time_s);
        packer.packInt(departure_timeZone);
        packer.packLong(arrival_time_s);
        packer.packInt(arrival_timeZone);
        // fly_t and locat_t sit between the arrival block and check_counter.
        packer.packInt(fly_t);
        packer.packLong(locat_t);
        Message.packStringOrEmptyStr(packer, check_counter);
        packer.packInt(interval_d);
        // Since the stream holds no names, swapping two of these strings changes which value lands
        // in each slot without any type error.
        Message.packStringOrEmptyStr(packer, departure_terminal);
        Message.packStringOrEmptyStr(packer, arrival_terminal);
        Message.packStringOrEmptyStr(packer, departure_airport);
        Message.packStringOrEmptyStr(packer, arrival_airport);
        Message.packStringOrEmptyStr(packer, departure_g);
        Message.packStringOrEmptyStr(packer, departure_g_c);
        Message.packStringOrEmptyStr(packer, carousel);
        Message.packStringOrEmptyStr(packer, carousel_c);
        Message.packStringOrEmptyStr(packer, fight_info);
        // status closes the record; left unset it is sent as 0.
        packer.packInt(status);
        byte[] res = packer.toByteArray();
        packer.close();

        return res;
    }
}

/*
 * Holds one hotel stay entry and packs five values in order: timeZone, hotel_name,
 * departure_time_s, arrival_time_s, hotelAddress. The stream carries no keys, so that order is the
 * layout; the millisecond times are kept only for getters and toString. Like the other structs, it
 * can sit inside a JoviStruct as the nested item.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class HotelStruct implements PackInterface {
    /**
     * Written first by pack(), as in ConferenceStruct.
     */
    public int timeZone;           //时区

    public String hotel_name;      //酒店名
    /**
     * Not packed; departure_time_s is the value sent, and nothing here keeps the two in step.
     */
    public long departure_time_ms;
    public long departure_time_s;
    /**
     * Not packed either; arrival_time_s is sent.
     */
    public long arrival_time_ms;
    public long arrival_time_s;

    /**
     * Declared last and also packed last, after both seconds fields.
     */
    public String hotelAddress;    //酒店地址

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public void setHotel_name(String hotel_name) {
        this.hotel_name = hotel_name;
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

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    @Override
    public String toString() {
        return "HotelStruct{" +
                "timeZone=" + timeZone +
                ", hotel_name='" + hotel_name + '\'' +
                ", departure_time_ms=" + departure_time_ms +
                ", departure_time_s=" + departure_time_s +
                ", arrival_time_ms=" + arrival_time_ms +
                ", arrival_time_s=" + arrival_time_s +
                ", hotelAddress='" + hotelAddress + '\'' +
                '}';
    }

    public void unpack(byte[] data) {
    }

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Example: timeZone 8 is one fixint byte; a departure_time_s of 1000000 takes five bytes
        // as a uint32.
        packer.packInt(timeZone);
        Message.packStringOrEmptyStr(packer, hotel_name);
        // Departure comes before arrival; unset seconds go out as 0.
        packer.packLong(departure_time_s);
        packer.packLong(arrival_time_s);
        Message.packStringOrEmptyStr(packer, hotelAddress);
        byte[] res = packer.toByteArray();
        packer.close();

        return res;
    }
}

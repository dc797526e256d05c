/*
 * Holds one meeting entry and packs a subset of it for the device. pack() writes six bare
 * MessagePack values with no keys, so the write order is the format: timeZone, meet_topic,
 * address, status, start_time_s, end_time_s. The millisecond fields stay local and show up only in
 * getters and toString. A JoviStruct can carry these bytes as its nested item.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class ConferenceStruct implements PackInterface {
    public String meet_topic;   //会议名称

    public String address;       //会议地址
    public int status;
    /**
     * Start and end are each kept twice, in ms and s; nothing here derives one from the other, and
     * only the _s values reach pack().
     */
    public long start_time_ms;
    public long start_time_s;
    public long end_time_ms;
    public long end_time_s;
    public int timeZone;

    public String getMeet_topic() {
        return meet_topic;
    }

    public void setMeet_topic(String meet_topic) {
        this.meet_topic = meet_topic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public long getEnd_time_ms() {
        return end_time_ms;
    }

    public void setEnd_time_ms(long end_time_ms) {
        this.end_time_ms = end_time_ms;
    }

    public long getEnd_time_s() {
        return end_time_s;
    }

    public void setEnd_time_s(long end_time_s) {
        this.end_time_s = end_time_s;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "ConferenceStruct{" +
                "meet_topic='" + meet_topic + '\'' +
                ", address='" + address + '\'' +
                ", status=" + status +
                ", start_time_ms=" + start_time_ms +
                ", start_time_s=" + start_time_s +
                ", end_time_ms=" + end_time_ms +
                ", end_time_s=" + end_time_s +
                ", timeZone=" + timeZone +
                '}';
    }

    public void unpack(byte[] data) {
    }

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Time zone goes first, ahead of the text fields and unlike declaration order; example:
        // timeZone 8 packs as one fixint byte, a start_time_s of 1000000 as a five-byte uint32.
        packer.packInt(timeZone);
        Message.packStringOrEmptyStr(packer, meet_topic);
        Message.packStringOrEmptyStr(packer, address);
        packer.packInt(status);
        // Unset seconds fields are sent as 0.
        packer.packLong(start_time_s);
        packer.packLong(end_time_s);
        byte[] res = packer.toByteArray();
        packer.close();

        return res;
    }
}

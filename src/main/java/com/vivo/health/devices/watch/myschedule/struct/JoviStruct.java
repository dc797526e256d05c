/*
 * Wraps one schedule item of type T with its show and hide times and ids, and packs both into one
 * byte array. pack() writes five header values (show_time_s, hide_time_s, jovi_id, jovi_type, id)
 * and then the item's own pack() output as one binary value. PushMyScheduleRequest packs an array
 * of these, so each item ends up as binary nested inside binary.
 */
package com.vivo.health.devices.watch.myschedule.struct;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.lib.ble.api.message.Message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class JoviStruct<T extends PackInterface> implements PackInterface {
    /**
     * Only show_time_s and hide_time_s are packed; the _ms copies are for callers and toString.
     */
    public long show_time_ms;
    public long show_time_s;
    public long hide_time_ms;
    public long hide_time_s;
    /**
     * Packed before jovi_type, the reverse of PhoneMyScheduleRequest's annotation order.
     */
    public int jovi_id;
    public int jovi_type;
    public String id;

    /**
     * Must be non-null when pack() runs, since its pack() is called directly.
     */
    public T jovi;

    public void unpack(byte[] data) {
    }

    @Override
    public byte[] pack() throws IOException {
        byte[] bytes = null;
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

        // Example: show_time_s 1000000 packs as five bytes, jovi_id 3 as one.
        packer.packLong(show_time_s);
        packer.packLong(hide_time_s);
        packer.packInt(jovi_id);
        packer.packInt(jovi_type);
        Message.packStringOrEmptyStr(packer, id);

        // the nested item is written as a length-prefixed binary blob
        bytes = jovi.pack();
        // A null result still writes a zero-length binary header, so the record keeps its sixth
        // slot.
        if (bytes == null) {
            packer.packBinaryHeader(0);
        } else {
            // For a 40-byte HotelStruct result this writes a two-byte bin 8 header, then the 40
            // bytes.
            packer.packBinaryHeader(bytes.length);
            packer.addPayload(bytes);
        }

        bytes = packer.toByteArray();
        packer.close();

        return bytes;
    }

    public long getShow_time_ms() {
        return show_time_ms;
    }

    public void setShow_time_ms(long show_time_ms) {
        this.show_time_ms = show_time_ms;
    }

    public long getShow_time_s() {
        return show_time_s;
    }

    public void setShow_time_s(long show_time_s) {
        this.show_time_s = show_time_s;
    }

    public long getHide_time_ms() {
        return hide_time_ms;
    }

    public void setHide_time_ms(long hide_time_ms) {
        this.hide_time_ms = hide_time_ms;
    }

    public long getHide_time_s() {
        return hide_time_s;
    }

    public void setHide_time_s(long hide_time_s) {
        this.hide_time_s = hide_time_s;
    }

    public int getJovi_id() {
        return jovi_id;
    }

    public void setJovi_id(int jovi_id) {
        this.jovi_id = jovi_id;
    }

    public int getJovi_type() {
        return jovi_type;
    }

    public void setJovi_type(int jovi_type) {
        this.jovi_type = jovi_type;
    }

    public T getJovi() {
        return jovi;
    }

    public void setJovi(T jovi) {
        this.jovi = jovi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "JoviStruct{" +
                "show_time_ms=" + show_time_ms +
                ", show_time_s=" + show_time_s +
                ", hide_time_ms=" + hide_time_ms +
                ", hide_time_s=" + hide_time_s +
                ", jovi_id=" + jovi_id +
                ", jovi_type=" + jovi_type +
                ", id='" + id + '\'' +
                ", jovi=" + jovi +
                '}';
    }
}

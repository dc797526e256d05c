/*
 * Reply to BindAuthRequest, under command id 129, which is 128 above the request's id 1.
 * parsePayload first lets the inherited unpackCode read from the unpacker, then reads sn, random
 * and a length-prefixed aesSign in that fixed order.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BindAuthResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public String sn;

    @MsgPackFieldOrder(order = 200)
    public int random;

    @MsgPackFieldOrder(order = 300)
    public byte[] aesSign;

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // unpackCode shares this unpacker, so the three fields are read only after whatever it
            // consumes; reordering these calls would misread the stream.
            unpackCode(unpacker);
            this.sn = unpacker.unpackString();
            this.random = unpacker.unpackInt();
            // The array is sized exactly from the binary header, so readPayload fills it
            // completely; a zero-length header yields an empty array, not null.
            int len = unpacker.unpackBinaryHeader();
            this.aesSign = new byte[len];
            unpacker.readPayload(this.aesSign);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindAuthResponse:");
        sb.append("sn:");
        sb.append(sn);
        sb.append("random:");
        sb.append(random);
        sb.append("aesSign:");
        sb.append(aesSign);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 129;
    }

}

/*
 * Encodes and decodes a MessagePack chunk under business id 3 and command id 7: a declared byte
 * length, a packCount, then a binary blob. toPayload and parsePayload walk the same three items in
 * the same order, so a change to one side needs the same change in the other.
 */
package com.vivo.health.devices.watch.sport.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SportRcvdStremDataRequest extends Request {

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(length);
            packer.packInt(packCount);

            // The header announces length bytes while addPayload writes the whole array, so length
            // must equal payload.length; e.g. length 3, packCount 1 and three bytes pack to 7
            // bytes: two one-byte ints, a two-byte binary header, then the data.
            packer.packBinaryHeader(length);
            packer.addPayload(payload);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            length = unpacker.unpackInt();
            packCount = unpacker.unpackInt();
            // The array size comes from this binary header itself; the length field read above is
            // not used to size it.
            int binlength = unpacker.unpackBinaryHeader();
            // this. is needed because the parameter named payload hides the field.
            this.payload = new byte[binlength];
            unpacker.readPayload(this.payload);
        } catch (IOException e) {
            // Fields read before the failure keep their new values and the rest keep their old
            // ones.
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 7;
    }

    public int length;
    public int packCount;
    public byte[] payload;
}

/*
 * Key-update request, command 4, whose payload is random then aesSign as MessagePack int and
 * string. toPayload and parsePayload use that same order with no leading code, so a payload it
 * produces parses back into the same two values. aesSign is set through setAesSign; random has no
 * setter and changes only when parsePayload runs.
 */
package com.vivo.health.devices.watch.bind.message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BindUpdateKeyRequest extends BaseRequest {

    /**
     * random stays 0 unless parsePayload assigns it, and 0 packs as the single byte 0x00.
     */
    private int random;
    private String aesSign;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        byte[] data = new byte[0];
        try {
            // The int is written before the string, the same order parsePayload reads them in.
            packer.packInt(random);
            packer.packString(aesSign);
            data = packer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The packer is closed here whether or not packing failed.
            if(packer!=null){
                try {
                    packer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This check keeps the return value non-null; after a failure it returns the empty array.
        if(data == null){
            data = new byte[0];
        }
        return data;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // Unlike the response classes, there is no unpackCode call here, so the payload must start
        // directly with the int.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            this.random = unpacker.unpackInt();
            this.aesSign = unpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The unpacker is closed in every case; if the string read fails, random keeps the
            // value already read.
            if(unpacker!=null){
                try {
                    unpacker.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindUpdateKeyRequest:");
        sb.append("random:");
        sb.append(random);
        sb.append("aesSign:");
        sb.append(aesSign);
        return sb.toString();
    }

    /**
     * This is the only way to set aesSign before toPayload is called.
     */
    public void setAesSign(String aesSign) {
        this.aesSign = aesSign;
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 4;
    }
}

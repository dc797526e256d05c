/*
 * Sends a batch of JoviStruct items as business 7, command 3, building the payload by hand as a
 * MessagePack array with one binary entry per item, each holding that item's pack() output.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.devices.watch.myschedule.PackInterface;
import com.vivo.health.devices.watch.myschedule.struct.JoviStruct;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class PushMyScheduleRequest<T extends PackInterface> extends Request {

    /**
     * Must be set before toPayload runs; its length becomes the array count.
     */
    public JoviStruct<T>[] structs;


    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        byte[] bytes = null;
        try {
            // Two items packing to 30 and 12 bytes give an array header of 2, then a bin header
            // and 30 bytes, then a bin header and 12 bytes.
            packer.packArrayHeader(structs.length);
            for (JoviStruct<T> struct : structs) {
                bytes = struct.pack();
                // A null pack result becomes an empty binary entry, so the count still matches.
                if (bytes == null) {
                    packer.packBinaryHeader(0);
                } else {
                    packer.packBinaryHeader(bytes.length);
                    packer.addPayload(bytes);
                }
            }
            bytes = packer.toByteArray();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (packer != null) {
                try {
                    packer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public int getBusinessId() {
        return 7;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}

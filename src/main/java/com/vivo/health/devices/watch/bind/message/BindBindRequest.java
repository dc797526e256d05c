/*
 * Bind confirmation request whose payload is a single MessagePack boolean taken from confirm, sent
 * as command 3. The caller sets confirm through setConfirm before the payload is built; until then
 * it is false.
 */
package com.vivo.health.devices.watch.bind.message;

import android.util.Log;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BindBindRequest extends BaseRequest {

    private boolean confirm;

    /**
     * A false value is logged as a warning but is still stored and sent.
     */
    public void setConfirm(boolean confirm) {
        if (!confirm) {
            Log.w("BindBindRequest", "BindBindRequest confirm false");
        }
        this.confirm = confirm;
    }

    @Override
    public byte[] toPayload() {
        byte[] data = new byte[0];
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The payload is a single byte: 0xc3 for true, 0xc2 for false.
            packer.packBoolean(confirm);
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

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindBindRequest:");
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}

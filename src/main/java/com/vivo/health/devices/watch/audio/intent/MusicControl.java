/*
 * Packs a music control intent as a single MessagePack string holding the controller value.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class MusicControl implements PackInterface {
    /**
     * 控制类型
     */
    private String controller;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // Only the controller string is written; the packer is closed after its bytes are taken.
        packer.packString(controller);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Both null and empty become "", and any other text is stored unchanged.
     */
    public void setController(String controller) {
        if (TextUtils.isEmpty(controller)) {
            this.controller = "";
        } else {
            this.controller = controller;
        }
    }

    @Override
    public String toString() {
        return "MusicControl{" +
                "controller='" + controller + '\'' +
                '}';
    }
}

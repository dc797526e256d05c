/*
 * Packs a playback mode intent as one MessagePack string holding mode.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class MusicPlayModel implements PackInterface {
    /**
     * 播放模式
     */
    private String mode;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The string is the whole payload; if setMode was never called, mode is still null here.
        packer.packString(mode);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Empty and null inputs are stored as "", so once this runs the packed value is always a
     * string.
     */
    public void setMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            this.mode = "";
        } else {
            this.mode = mode;
        }
    }

    @Override
    public String toString() {
        return "MusicPlayModel{" +
                "mode='" + mode + '\'' +
                '}';
    }
}

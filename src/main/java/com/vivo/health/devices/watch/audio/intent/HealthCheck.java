/*
 * Packs a health-check intent as one MessagePack string holding the type set by setType.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class HealthCheck implements PackInterface {
    /**
     * 健康类型
     */
    private String type;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The payload is just this string, so type must be set first or null reaches packString.
        packer.packString(type);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Null and empty map to "", keeping the packed value a string in every case after this call.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            this.type = "";
        } else {
            this.type = type;
        }
    }

    @Override
    public String toString() {
        return "HealthCheck{" +
                "type='" + type + '\'' +
                '}';
    }
}

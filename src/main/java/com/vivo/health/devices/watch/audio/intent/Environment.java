/*
 * Packs an environment query intent as one MessagePack string naming the environment type to look
 * up.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Environment implements PackInterface {
    /**
     * 要查询的环境类型
     */
    private String env_info_type;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // The string is the entire payload, with no array or map around it.
        packer.packString(env_info_type);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * Normalizes null or empty input to "", so after this call pack never gets null; without the
     * call the field stays null.
     */
    public void setEnvInfoType(String env_info_type) {
        if (TextUtils.isEmpty(env_info_type)) {
            this.env_info_type = "";
        } else {
            this.env_info_type = env_info_type;
        }
    }

    @Override
    public String toString() {
        return "Environment{" +
                "env_info_type='" + env_info_type + '\'' +
                '}';
    }
}

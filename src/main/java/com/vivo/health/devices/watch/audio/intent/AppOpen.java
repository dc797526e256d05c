/*
 * Packs an app-open intent as a single MessagePack string holding the app name.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class AppOpen implements PackInterface {
    /**
     * app名
     */
    public String app;

    /**
     * Null or empty becomes "", but the field is public, so assigning it directly skips this step
     * and pack gets whatever was assigned.
     */
    public void setApp(String app) {
        if (!TextUtils.isEmpty(app)) {
            this.app = app;
        } else {
            this.app = "";
        }
    }

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(app);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    @Override
    public String toString() {
        return "AppOpen{" +
                "app='" + app + '\'' +
                '}';
    }
}

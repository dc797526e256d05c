/*
 * Packs a notification intent as two MessagePack strings, appName then operation, which a reader
 * must take in that order.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Notification implements PackInterface {

    /**
     * app名
     */
    public String appName;

    /**
     * 信息通知模式
     */
    public String operation;
    @Override
    public byte[] pack() throws IOException {
        // Both fields are public, so only values set through the setters are sure to be non-null.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packString(appName);
        packer.packString(operation);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    public void setAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            this.appName = "";
        } else {
            this.appName = appName;
        }
    }

    /**
     * As with setAppName, null or empty becomes "", so an absent and an empty operation are packed
     * alike.
     */
    public void setOperation(String operation) {
        if (TextUtils.isEmpty(operation)) {
            this.operation = "";
        } else {
            this.operation = operation;
        }
    }

    @Override
    public String toString() {
        return "Notification{" +
                "app_name='" + appName + '\'' +
                ", operation='" + operation + '\'' +
                '}';
    }
}

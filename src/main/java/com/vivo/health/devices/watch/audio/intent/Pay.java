/*
 * Serializes two strings into MessagePack bytes, codeType first and appName second, so a reader
 * must take them in that order. Each setter turns null or empty input into "", and pack then
 * writes whatever the setters last stored. toString only formats the two fields as text.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Pay implements PackInterface {
    private String codeType;
    private String appName;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
        // The order of these calls is the byte layout; swapping them swaps which string the reader
        // gets first.
        messageBufferPacker
                .packString(codeType)
                .packString(appName);
        byte[] packedData = messageBufferPacker.toByteArray();
        // The bytes are taken out before close ends the packer.
        messageBufferPacker.close();
        return packedData;
    }

    public void setCodeType(String codeType) {
        if (TextUtils.isEmpty(codeType)) {
            this.codeType = "";
        } else {
            this.codeType = codeType;
        }
    }

    public void setAppName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            this.appName = "";
        } else {
            this.appName = appName;
        }
    }

    @Override
    public String toString() {
        return "Pay{" +
                "code_type='" + codeType + '\'' +
                ", app_name='" + appName + '\'' +
                '}';
    }
}

/*
 * Builds the OTA file-status query sent to the watch as business 23, command 1, whose reply
 * OTAFileStatusResponse reports resCmdId(1). Only versionName goes into the MessagePack payload.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * @description 获取文件发送状态
 */
public class OTAFileStatusRequest extends Request {

    public String versionName;
    public int supportDiff;

    public OTAFileStatusRequest(String versionName, boolean supportDiff) {
        setPriority(-1);
        this.versionName = versionName;
        this.supportDiff = !supportDiff ? 1 : 0;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // If packing fails, the exception is only printed and the bytes packed so far are
            // returned, possibly an empty payload.
            packer.packString(versionName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 23;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}

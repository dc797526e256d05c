/*
 * Builds the install command sent to the watch as business 23, command 2, with versionName as its
 * only MessagePack payload field; OTABleHelper reads its reply as OTAInstallResponse.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * @description 请求安装
 */
public class OTAInstallRequest extends Request {
    public String versionName;
    public OTAInstallRequest(String versionName) {
        setPriority(-1);
        this.versionName = versionName;
        // Waits up to 10000 ms, that is 10 seconds, for the watch's reply before the request times
        // out.
        setTimeoutMs(10000);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packString(versionName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "OTAInstallRequest{" +
                "versionName='" + versionName + '\'' +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 23;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}

/*
 * Decodes the watch's reply to the install command (business 23, response id resCmdId(2)), which
 * carries only a result code.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * @description 请求安装的回复
 */
public class OTAInstallResponse extends Response{

    @Override
    public int getCommandId() {
        return OTABleConstants.installResCmdId;
    }

    @Override
    public void parsePayload(byte[] payloadBytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payloadBytes, 0, payloadBytes.length);
        try {
            // OTABleHelper emits this object as success whatever the code, so the parsed code is
            // the only sign of whether the install was accepted.
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "OTAInstallResponse{" +
                "code=" + code +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 23;
    }
}

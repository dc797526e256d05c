/*
 * Reply to the watch's install-status message, paired with command 3 through
 * installStatusResCmdId; besides parsing a code, it lets the app set one directly with setCode.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * @description 安装状态回复
 */
public class OTAInstallStatusResponse extends Response {
    public void setCode(int resultCode){
        this.code = resultCode;
    }


    @Override
    public int getCommandId() {
        return OTABleConstants.installStatusResCmdId;
    }

    @Override
    public void parsePayload(byte[] payloadBytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payloadBytes, 0, payloadBytes.length);
        try {
            // Only the result code is read from the payload.
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getBusinessId() {
        return 23;
    }

}

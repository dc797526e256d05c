/*
 * Represents the install-status message that the watch starts itself, as business 23, command 3,
 * so the app parses it rather than packing it; toPayload returns an empty payload.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * @description 安装状态，固件主动发起
 */
public class OTAInstallStatusRequest extends Request {
    public int resultCode;

    public int getResultCode() {
        return resultCode;
    }


    @Override
    public byte[] toPayload() {
        return new byte[0];
    }


    @Override
    public void parsePayload(byte[] payloadBytes) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payloadBytes, 0, payloadBytes.length);
        try {
            // Unlike the responses, the payload is a bare int with no code prefix, read into
            // resultCode; if reading fails, resultCode stays 0.
            resultCode = unpacker.unpackInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "OTAInstallStatusRequest{" +
                "resultCode=" + resultCode +
                '}';
    }

    @Override
    public int getBusinessId() {
        return 23;
    }

    @Override
    public int getCommandId() {
        return 3;
    }
}

/*
 * Response for business 0x15, command 0xa0. parsePayload feeds the bytes to the inherited
 * unpackCode through a MessagePack default unpacker. An IOException is printed and not rethrown,
 * so partial results stay in place. toPayload returns an empty array.
 */
package com.vivo.health.devices.watch.diagnosis.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class LogDiaGetFileResponse extends Response{

    @Override
    public int getBusinessId() {
        return 0x15;// 纯数字21  原21的16进制
    }

    @Override
    public int getCommandId() {
        return 0xa0;// 纯数字160  原a0的16进制
    }

    @Override
    public void parsePayload(byte[] result) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(result);
        try {
            unpackCode(messageUnpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }
}

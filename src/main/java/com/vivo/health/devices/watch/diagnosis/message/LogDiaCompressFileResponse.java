/*
 * Response for business 0x15, command 0xa1. parsePayload wraps the bytes in a MessagePack default
 * unpacker and passes it to the inherited unpackCode. An IOException is printed and swallowed,
 * leaving whatever unpackCode had already set. toPayload returns an empty array.
 */
package com.vivo.health.devices.watch.diagnosis.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class LogDiaCompressFileResponse extends Response{
    @Override
    public int getBusinessId() {
        return 0x15;// 纯数字21  原21的16进制
    }

    @Override
    public int getCommandId() {
        return 0xa1;// 纯数字161  原a1的16进制
    }

    @Override
    public void parsePayload(byte[] result) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(result);
        try{
            unpackCode(messageUnpacker);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    @Override
    public byte[] toPayload() {
        //not used
        return new byte[0];
    }
}

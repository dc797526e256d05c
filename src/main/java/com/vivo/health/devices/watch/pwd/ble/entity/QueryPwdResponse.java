/*
 * Response with command id 134 (request id 6 plus 128) whose payload is one MessagePack string,
 * read into password; toString prints code but leaves password out.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 获取密码的Java Bean
 *
 */
public class QueryPwdResponse extends PwdBleResponse {

    /**
     * 为解析得到的密码字符串
     */
    public String password;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // The payload must begin with a string value; msgpack-core throws if the next value has
        // another type.
        this.password = unpacker.unpackString();
    }

    @Override
    public String toString() {
        return "QueryPwdResponse{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public int getCommandId() {
        return 134;
    }

}

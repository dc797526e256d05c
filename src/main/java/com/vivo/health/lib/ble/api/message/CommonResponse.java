/*
 * A response whose payload is only a 16-bit status code, and from builds one that answers a given
 * request.
 */
package com.vivo.health.lib.ble.api.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.util.Log;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 只有错误码的通用BLE响应
 * 
 */
@MsgPackData
public class CommonResponse extends Response {

    @Override
    public int getBusinessId() {
        // Returns the bid field, which MessageRegister.parse or from sets; it stays 0 until then.
        return getBid();
    }

    @Override
    public int getCommandId() {
        return getCid();
    }

    @Override
    protected void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // Reads only the code; on failure code keeps its previous value and the error is just
            // logged.
            unpackCode(unpacker);
        } catch (IOException e) {
            Log.w(CommonResponse.class.getSimpleName(), "catch exception in parsePayload() e:"+e);
        }
    }

    public static CommonResponse from(Request req, int code) {
        CommonResponse ret = new CommonResponse();
        ret.code = code;
        ret.setBid(req.getBid());
        // Takes the request's own command id and sets bit 7, so request cid 0x05 gives 0x85.
        ret.setCid(resCmdId(req.getCommandId()));
        return ret;
    }

}

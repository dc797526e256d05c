/*
 * Request that packs a single msgpack short as its payload, under business id 17 and command id 1.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.pay.base.common.util.Logger;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/*
 * 公交卡信息查询请求
 */
@Deprecated
public class CheckBuscardInfoRequest extends Request {

    public CheckBuscardInfoRequest() {

    }
    /**
     * Nothing in this class assigns it, so the payload always packs 0.
     */
    private short shortValue;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker msgPack = MessagePack.newDefaultBufferPacker();
        try {
            msgPack.packShort(shortValue);
            msgPack.close();
        } catch (IOException e) {
            Logger.e("CheckBuscardInfoRequest", "Exception:" + e.getMessage());
        }
        // If packing throws, the error is only logged and whatever was buffered is returned, which
        // may be empty.
        return msgPack.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 17;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}

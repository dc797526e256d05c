/*
 * Counterpart of the JSON request: a response payload is decoded as one MessagePack string and
 * passed to the subclass's handleJson.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.pay.base.common.util.Logger;

import org.json.JSONException;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public abstract class NfcJsonResponse extends NfcResponse {

    public abstract String getTag();

    // 子类提供业务逻辑处理
    public abstract void handleJson(String json) throws JSONException;

    /**
     * Only the first MessagePack value is read. JSON errors from handleJson and any decoding error
     * are logged under the subclass tag and not rethrown.
     */
    @Override
    public void parsePayload(byte[] data) {
        try {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
            String json = unpacker.unpackString();
            handleJson(json);
        } catch (JSONException e) {
            Logger.e(getTag(), "parseJson error: " + e.getMessage());
        } catch (Exception e) {
            Logger.e(getTag(), "parsePayload error: " + e.getMessage());
        }
    }

}

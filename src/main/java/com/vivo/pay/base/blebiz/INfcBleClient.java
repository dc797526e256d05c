package com.vivo.pay.base.blebiz;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * nfc ble client
 */
public interface INfcBleClient {
    /**
     * send
     */
    boolean sendMessage(Message msg);

    /**
     * request
     */
    <REQ, RSP> boolean sendRequest(REQ request, INfcBleRespCb<RSP> callback);
}

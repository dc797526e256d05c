/*
 * Base for NFC responses, reporting the same business id 0x11 as NfcRequest.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.health.lib.ble.api.message.Response;

public abstract class NfcResponse extends Response {

    @Override
    public int getBusinessId() {
        return 0x11;
    }
}

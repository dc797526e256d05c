/*
 * Base for NFC requests: it sets priority -1 and reports business id 0x11.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.health.lib.ble.api.message.Request;

public abstract class NfcRequest extends Request {

    public NfcRequest() {
        setPriority(-1);
    }

    @Override
    public int getBusinessId() {
        return 0x11;
    }
}

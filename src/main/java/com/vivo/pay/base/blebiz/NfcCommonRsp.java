/*
 * Generic NFC reply: CommonResponse parses the payload, and its success flag then maps to result
 * code 0, or -1 otherwise. The code is also -1 before any parsing.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.health.lib.ble.api.message.CommonResponse;

public class NfcCommonRsp extends CommonResponse {

    private short resultCode = -1;

    public short getResultCode() {
        return resultCode;
    }

    public void setResultCode(short resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void parsePayload(byte[] payload) {
        super.parsePayload(payload);
        resultCode = this.isSuccess() ? (short) 0 : (short) -1;
    }
}

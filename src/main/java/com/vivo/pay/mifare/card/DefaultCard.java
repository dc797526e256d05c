/*
 * A fallback handler whose process() reports error code 8 at once, logged as an unsupported type,
 * without reading anything.
 */
package com.vivo.pay.mifare.card;

import com.vivo.pay.base.common.util.Logger;

public class DefaultCard extends BaseCard {


    public DefaultCard(byte[] uid, ProcessListener listener) {
        super(uid, listener);
    }

    @Override
    public void process() {
        Logger.d("NfcCard", "process: ERROR_CODE_UNSUPPORTED_TYPE_OPEN");
        listener.onError(this, 8);
    }
}

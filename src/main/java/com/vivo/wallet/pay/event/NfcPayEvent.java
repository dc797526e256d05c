/*
 * Event object pairing an Intent with the TransResult of a transaction; both are fixed at
 * construction and only read afterwards.
 */
package com.vivo.wallet.pay.event;

import android.content.Intent;

import com.vivo.wallet.common.model.TransResult;

public class NfcPayEvent {
    private Intent intent;
    private TransResult transResult;

    public NfcPayEvent(Intent intent, TransResult transResult) {
        this.intent = intent;
        this.transResult = transResult;
    }

    public Intent getIntent() {
        return intent;
    }

    public TransResult getTransResult() {
        return transResult;
    }
}

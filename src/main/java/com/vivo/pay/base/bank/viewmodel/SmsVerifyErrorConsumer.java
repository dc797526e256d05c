/*
 * Logs the message of a failed SMS verification request under the info view model's tag, changing
 * no state.
 */
package com.vivo.pay.base.bank.viewmodel;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

class SmsVerifyErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) throws Exception {
        VLog.e("InputFastPayInfoViewModel","throwable:" + throwable.getMessage());
    }
}

/*
 * Logs a failed card number verification and sets the number view model's verify LiveData to null.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.ic.VLog;

import io.reactivex.functions.Consumer;

class BankCardNumVerifyErrorConsumer implements Consumer<Throwable>{
    InputFastPayNumViewModel viewModel;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) throws Exception {
        VLog.d("InputFastPayNumViewModel", "throwable :" + throwable.getMessage());
        // setValue, unlike postValue, must run on the main thread, so errors have to be delivered
        // there.
        viewModel.bankCardNumVerify.setValue(null);
    }
}

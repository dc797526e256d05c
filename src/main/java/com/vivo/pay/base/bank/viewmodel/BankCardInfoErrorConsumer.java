/*
 * Handles a failed bank card info check by logging the throwable's message and posting null to the
 * info view model's verify LiveData, so observers read null as failure.
 */
package com.vivo.pay.base.bank.viewmodel;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

class BankCardInfoErrorConsumer implements Consumer<Throwable>{
    /**
     * Must be assigned before accept runs, since handleError posts through it.
     */
    InputFastPayInfoViewModel viewModel;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) throws Exception {
        VLog.e("InputFastPayInfoViewModel", "throwable:" + throwable.getMessage());
        viewModel.getBankCardInfoVerify().postValue(null);
    }
}

/*
 * On a failed card BIN check, logs the message under the number view model's tag and posts null to
 * its checkBinResult LiveData.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import io.reactivex.functions.Consumer;

class BankCardNumErrorConsumer implements Consumer<Throwable> {

    InputBankCardNumViewModel viewModel;


    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) throws Exception {
        Log.e(InputBankCardNumViewModel.TAG, "accept: " + throwable.getMessage());
        viewModel.checkBinResult.postValue(null);
    }
}

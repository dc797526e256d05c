/*
 * Logs a failed supported-banks request and posts null to the list view model's supportBanks
 * LiveData, which observers take as failure.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import io.reactivex.functions.Consumer;

class SupportBanksErrorConsumer implements Consumer<Throwable>{

    SupportBanksListViewModel viewModel;


    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(final Throwable throwable) throws Exception {
        Log.e(SupportBanksListViewModel.TAG, "Exception getSupportBankCardList accept: " + throwable.getMessage());
        viewModel.supportBanks.postValue(null);
    }
}

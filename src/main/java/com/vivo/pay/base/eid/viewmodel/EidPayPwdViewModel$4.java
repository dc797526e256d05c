package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class EidPayPwdViewModel$4 implements Consumer {
    EidPayPwdViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleError((Throwable)o);
    }

    public void handleError(Throwable throwable) throws Exception {
        Logger.e("EidPayPwdViewModel", "transactionAmt accept: error :" + throwable.getMessage());
        // Only the target LiveData differs from the existence handler, so null here means
        // verification failed.
        this.viewModel.verifyPasswdResult.postValue(null);
    }
}

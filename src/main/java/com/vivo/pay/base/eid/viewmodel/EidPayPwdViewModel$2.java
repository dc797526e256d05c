package com.vivo.pay.base.eid.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class EidPayPwdViewModel$2 implements Consumer {
    EidPayPwdViewModel viewModel;

    @Override
    public void accept(@NonNull Object amt) throws Exception {
        this.handleError((Throwable)amt);
    }

    public void handleError(@NonNull Throwable throwable) throws Exception {
        // getMessage may be null. Concatenation prints "null" instead of throwing.
        Logger.e("EidPayPwdViewModel", "transactionAmt accept: error :" + throwable.getMessage());
        // null tells observers the existence query failed.
        this.viewModel.getPayPwdExistResult().postValue(null);
    }
}

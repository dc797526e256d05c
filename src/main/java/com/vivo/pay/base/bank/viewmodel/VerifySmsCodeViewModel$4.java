package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class VerifySmsCodeViewModel$4 implements Consumer<Throwable> {
    VerifySmsCodeViewModel viewModel;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleCheckError(throwable);
    }

    /**
     * Any check failure becomes code "1-03". Unlike the success path, cardListStatusChanged is not
     * called here.
     */
    public void  handleCheckError(Throwable throwable) throws Exception {
        Log.e(VerifySmsCodeViewModel.TAG, "accept: " + throwable.getMessage());
        ReturnMsg returnMsg = new ReturnMsg();
        returnMsg.code = "1-03";
        returnMsg.msg = "request error";
        viewModel.smsCodeCheckResult.postValue(returnMsg);
    }
}

package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class VerifySmsCodeViewModel$2 implements Consumer<Throwable> {
    VerifySmsCodeViewModel viewModel;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleSendError(throwable);
    }

    /**
     * Turns any send failure into a ReturnMsg with code "404", so observers of sendSmsCodeResult
     * handle failures and successes through one channel.
     */
    public void handleSendError(Throwable throwable) throws Exception {
        ReturnMsg returnMsg = new ReturnMsg();
        returnMsg.msg = "网络异常";
        returnMsg.code = "404";
        Log.e(VerifySmsCodeViewModel.TAG, "accept: " + throwable.getMessage());
        viewModel.sendSmsCodeResult.postValue(returnMsg);
    }
}

package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import com.vivo.pay.base.bank.http.entities.SendSmsCodeResult;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Success callback for sending the SMS code. The viewModel field must be set before accept runs,
 * or posting throws NullPointerException.
 */
class VerifySmsCodeViewModel$1 implements Consumer<ReturnMsg<SendSmsCodeResult>> {
    VerifySmsCodeViewModel viewModel;

    @Override
    public void accept(ReturnMsg<SendSmsCodeResult> sendSmsCodeResultReturnMsg) throws Exception {
        handleSendResult(sendSmsCodeResultReturnMsg);
    }

    /**
     * postValue works from any thread, so this does not depend on which scheduler delivers the
     * result.
     */
    public void handleSendResult(ReturnMsg<SendSmsCodeResult> sendSmsCodeResultReturnMsg) throws Exception {
        Log.i(VerifySmsCodeViewModel.TAG,"accept: code = " + sendSmsCodeResultReturnMsg.code + ", msg = " + sendSmsCodeResultReturnMsg.msg + ", data = " + sendSmsCodeResultReturnMsg.data);
        viewModel.sendSmsCodeResult.postValue(sendSmsCodeResultReturnMsg);
    }
}

package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import com.vivo.pay.base.bank.http.entities.SmsCodeCheckResult;
import com.vivo.pay.base.core.UnionPayManager;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class VerifySmsCodeViewModel$3 implements Consumer<ReturnMsg<SmsCodeCheckResult>> {
    VerifySmsCodeViewModel viewModel;

    @Override
    public void accept(ReturnMsg<SmsCodeCheckResult> smsCodeCheckResultReturnMsg) throws Exception {
        handleCheckResult(smsCodeCheckResultReturnMsg);
    }

    /**
     * cardListStatusChanged is called for every returned result, whatever its code, and always
     * before observers receive the value.
     */
    public void  handleCheckResult(ReturnMsg<SmsCodeCheckResult> smsCodeCheckResultReturnMsg) throws Exception {
        UnionPayManager.getInstance().cardListStatusChanged(null);
        Log.i(VerifySmsCodeViewModel.TAG,"accept: code = " + smsCodeCheckResultReturnMsg.code + ", msg = " + smsCodeCheckResultReturnMsg.msg + ", data = " + smsCodeCheckResultReturnMsg.data);
        viewModel.smsCodeCheckResult.postValue(smsCodeCheckResultReturnMsg);
    }
}

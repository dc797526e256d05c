/*
 * Forwards a bank card info response to the info view model: the payload is logged and posted to
 * its verify LiveData without checking the response code.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.pay.base.bank.bean.BankCardInfoVerify;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

class BankCardInfoResultConsumer implements Consumer<ReturnMsg<BankCardInfoVerify>>{
    InputFastPayInfoViewModel viewModel;

    @Override
    public void accept(final ReturnMsg<BankCardInfoVerify> bankCardInfoVerifyReturnMsg) throws Exception {
        handleResult(bankCardInfoVerifyReturnMsg);
    }

    public void handleResult(final ReturnMsg<BankCardInfoVerify> bankCardInfoVerifyReturnMsg) throws Exception {
        VLog.i("InputFastPayInfoViewModel","ReturnMsg:" + bankCardInfoVerifyReturnMsg.data);
        // postValue hands the value over to the main thread, so this may run on whatever thread
        // the Rx chain delivers on.
        viewModel.getBankCardInfoVerify().postValue(bankCardInfoVerifyReturnMsg.data);
    }
}

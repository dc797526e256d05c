/*
 * Publishes a card number verification result to the number view model, posting the payload only
 * when the response code is "0" and null otherwise, so observers treat null as failure.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.ic.VLog;
import com.vivo.pay.base.bank.bean.BankCardNumVerify;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class BankCardNumVerifyResultConsumer implements Consumer<ReturnMsg<BankCardNumVerify>> {

    InputFastPayNumViewModel viewModel;

    @Override
    public void accept(ReturnMsg<BankCardNumVerify> bankCardNumVerifyReturnMsg) throws Exception {
        handleResult(bankCardNumVerifyReturnMsg);
    }

    public void handleResult(final ReturnMsg<BankCardNumVerify> bankCardNumVerifyReturnMsg) throws Exception {
        VLog.d("InputFastPayNumViewModel", "CheckBankCardNo ResultMsg code:" + bankCardNumVerifyReturnMsg.code
                + "msg:" + bankCardNumVerifyReturnMsg.msg + "data:" + bankCardNumVerifyReturnMsg.data);
        // The code must be non-null, since equals is called on it; a code of "1" posts null even
        // when data is present.
        if(bankCardNumVerifyReturnMsg.code.equals("0")){
            viewModel.bankCardNumVerify.postValue(bankCardNumVerifyReturnMsg.data);
        } else {
            viewModel.bankCardNumVerify.postValue(null);
        }
    }
}

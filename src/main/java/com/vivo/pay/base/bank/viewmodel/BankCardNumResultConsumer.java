/*
 * Passes the whole BIN check response to the number view model's checkBinResult LiveData after
 * logging its code, message and data, leaving observers to judge the code.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.util.Log;

import com.vivo.pay.base.bank.http.entities.CheckBinResult;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class BankCardNumResultConsumer implements Consumer<ReturnMsg<CheckBinResult>> {

    InputBankCardNumViewModel viewModel;

    @Override
    public void accept(ReturnMsg<CheckBinResult> returnMsg) throws Exception {
        handleResult(returnMsg);
    }

    public void handleResult(final ReturnMsg<CheckBinResult> returnMsg) throws Exception{
        Log.i(InputBankCardNumViewModel.TAG, "accept: code = " + returnMsg.code + ", msg = " + returnMsg.msg + ", data = " + returnMsg.data);
        // The full ReturnMsg is posted, not just its data, so observers can read code and msg too.
        viewModel.checkBinResult.postValue(returnMsg);
    }
}

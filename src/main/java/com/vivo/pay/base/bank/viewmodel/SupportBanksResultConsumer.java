/*
 * Publishes a supported-banks response to the list view model: after logging code, message and
 * data, it posts the whole ReturnMsg when the code is "0" and null otherwise.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.pay.base.bank.bean.SupportBank;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

import java.util.List;

class SupportBanksResultConsumer implements Consumer<ReturnMsg<List<SupportBank>>> {

    SupportBanksListViewModel viewModel;

    @Override
    public void accept(ReturnMsg<List<SupportBank>> listReturnMsg) throws Exception {
        handleResult(listReturnMsg);
    }

    public void handleResult(ReturnMsg<List<SupportBank>> listReturnMsg) throws Exception {
        Logger.i(SupportBanksListViewModel.TAG, "getSupportBankCardList accept: code = " + listReturnMsg.code + ", msg = " + listReturnMsg.msg + ", data = " + listReturnMsg.data);
        // Calling equals on the code requires it to be non-null; code "0" with a null data list
        // still posts the response, so observers must check data.
        if(listReturnMsg.code.equals("0")){
            viewModel.supportBanks.postValue(listReturnMsg);
        } else{
            Logger.i(SupportBanksListViewModel.TAG, "\u8bf7\u6c42\u5931\u8d25::");
            viewModel.supportBanks.postValue(null);
        }
    }
}

/*
 * Logs the payload of a card binding response under the info view model's tag; it holds no view
 * model and publishes nothing, whatever the response code.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.pay.base.bank.bean.BindCardDetail;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

class BindCardResultConsumer implements Consumer<ReturnMsg<BindCardDetail>>{

    @Override
    public void accept(ReturnMsg<BindCardDetail> bindCardDetailReturnMsg) throws Exception {
        handleResult(bindCardDetailReturnMsg);
    }

    public void handleResult(final ReturnMsg<BindCardDetail> bindCardDetailReturnMsg) throws Exception {
        VLog.i("InputFastPayInfoViewModel","ReturnMsg:" + bindCardDetailReturnMsg.data);
    }
}

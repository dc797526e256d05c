/*
 * Logs the data of an SMS verification response under the info view model's tag; it holds no view
 * model, so neither the result nor its code is published anywhere.
 */
package com.vivo.pay.base.bank.viewmodel;

import com.vivo.pay.base.bank.bean.SmsVerifyDetail;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

import vivo.util.VLog;

class SmsVerifyResultConsumer implements Consumer<ReturnMsg<SmsVerifyDetail>> {
    @Override
    public void accept(ReturnMsg<SmsVerifyDetail> smsVerifyDetailReturnMsg) throws Exception {
        handleResult(smsVerifyDetailReturnMsg);
    }

    public void handleResult(final ReturnMsg<SmsVerifyDetail> smsVerifyDetailReturnMsg) throws Exception {
        VLog.i("InputFastPayInfoViewModel","ReturnMsg:" + smsVerifyDetailReturnMsg.data);
    }
}

package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.eid.http.entities.RespVerifyPasswd;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class EidPayPwdViewModel$3 implements Consumer {
    EidPayPwdViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleVerifyPasswd((ReturnMsg)o);
    }

    /**
     * Posts every reply regardless of code. Observers decide whether the password matched.
     */
    public void handleVerifyPasswd(ReturnMsg<RespVerifyPasswd> respMsg) throws Exception {
        this.viewModel.verifyPasswdResult.postValue(respMsg);
    }
}

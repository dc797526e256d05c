package com.vivo.pay.base.eid.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespPayPwdExist;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class EidPayPwdViewModel$1 implements Consumer {
    EidPayPwdViewModel viewModel;

    @Override
    public void accept(@NonNull Object amt) throws Exception {
        this.handlePayPwdExist((ReturnMsg)amt);
    }

    public void handlePayPwdExist(@NonNull ReturnMsg<RespPayPwdExist> respMsg) throws Exception {
        this.viewModel.getPayPwdExistResult().postValue(respMsg);
    }
}

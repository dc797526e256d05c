package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.eid.http.entities.RespFaceCompare;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * postValue lets this run on any RxJava thread. Observers receive the value on the main thread.
 */
class EidFaceAuthViewModel$1 implements Consumer {
    EidFaceAuthViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        // Unchecked cast: an item that is not a ReturnMsg throws ClassCastException.
        this.handleResult((ReturnMsg)o);
    }

    public void handleResult(ReturnMsg<RespFaceCompare> respMsg) throws Exception {
        this.viewModel.getFaceCompareResult().postValue(respMsg);
    }
}

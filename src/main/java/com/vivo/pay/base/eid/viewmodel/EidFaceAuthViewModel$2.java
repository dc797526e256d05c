package com.vivo.pay.base.eid.viewmodel;

import io.reactivex.functions.Consumer;

class EidFaceAuthViewModel$2 implements Consumer {
    EidFaceAuthViewModel viewModel;

    @Override
    public void accept(Object o) throws Exception {
        this.handleError((Throwable)o);
    }

    public void handleError(Throwable throwable) throws Exception {
        // Errors become null so observers can tell them from a server reply.
        this.viewModel.getFaceCompareResult().postValue(null);
    }
}

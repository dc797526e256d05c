package com.vivo.pay.base.eid.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;

import io.reactivex.functions.Consumer;

class EidQRCodeViewModel$2 implements Consumer {
    EidQRCodeViewModel viewModel;

    @Override
    public void accept(@NonNull Object amt) throws Exception {
        this.handleError((Throwable)amt);
    }

    public void handleError(@NonNull Throwable throwable) throws Exception {
        Logger.e("EidQRCodeViewModel", "transactionAmt accept: error :" + throwable.getMessage());
        // Replaces any earlier QR reply with null, so observers must treat null as failure.
        this.viewModel.getQrCodeResult().postValue(null);
    }
}

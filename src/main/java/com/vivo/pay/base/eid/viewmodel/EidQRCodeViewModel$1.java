package com.vivo.pay.base.eid.viewmodel;

import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespEidQRCode;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

class EidQRCodeViewModel$1 implements Consumer {
    EidQRCodeViewModel viewModel;

    @Override
    public void accept(@NonNull Object amt) throws Exception {
        this.handleQRCode((ReturnMsg)amt);
    }

    /**
     * Posts the whole reply. RespEidQRCode has no fields, so observers read only the wrapper.
     */
    public void handleQRCode(@NonNull ReturnMsg<RespEidQRCode> qrCode) throws Exception {
        this.viewModel.getQrCodeResult().postValue(qrCode);
    }
}

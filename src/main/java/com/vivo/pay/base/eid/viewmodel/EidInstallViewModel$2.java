package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.eid.bean.IDCardReq;
import com.vivo.pay.base.eid.helper.IDCloudDecoder;

/**
 * Builds a fresh IDCardReq per callback, so values already posted are never mutated.
 */
class EidInstallViewModel$2 implements IDCloudDecoder.IDCouldAuthorCallBack {
    EidInstallViewModel viewModel;

    @Override
    public void onReadStart() {
        IDCardReq idCardReq1 = new IDCardReq();
        idCardReq1.errorCode = 1;

        this.viewModel.idCardReq.postValue(idCardReq1);
    }

    @Override
    public void onReadSuccess(String string) {
        IDCardReq idCardReq1 = new IDCardReq();
        idCardReq1.errorCode = 2;
        // On success the read result travels in errorMessage.
        idCardReq1.errorMessage = string;

        this.viewModel.idCardReq.postValue(idCardReq1);
    }

    @Override
    public void onReadFailed(int n) {
        IDCardReq idCardReq1 = new IDCardReq();
        // n is posted unchanged. A failure code of 1 or 2 reads like start or success.
        idCardReq1.errorCode = n;

        this.viewModel.idCardReq.postValue(idCardReq1);
    }
}

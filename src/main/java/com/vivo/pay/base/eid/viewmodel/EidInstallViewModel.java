/*
 * Turns ID card reader callbacks into IDCardReq values on idCardReq and uses errorCode as a stage
 * marker. A read start posts 1, a successful read posts 2 with the result text, and a failure
 * posts the reader's own code. The eid existence consumers post the server reply to
 * eidExistResult, or null when the stream errors. Both fields are package-private and have no
 * getters, so code in this package observes them directly. Each callback object needs its
 * viewModel assigned before the first event.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.bean.IDCardReq;
import com.vivo.pay.base.eid.helper.IDCloudDecoder;
import com.vivo.pay.base.eid.http.entities.RespEidExist;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

/**
 * Holds reader progress and the eid existence reply, filled by the IdCardReadCallBack,
 * EidExistSuccess and EidExistError callbacks.
 */
public class EidInstallViewModel extends AndroidViewModel {
    MutableLiveData<IDCardReq> idCardReq = new MutableLiveData<>();
    MutableLiveData<ReturnMsg<RespEidExist>> eidExistResult = new MutableLiveData<>();

    public EidInstallViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * The body is empty, so clearing this view model releases nothing.
     */
    @Override
    public void onCleared() {
    }

    static class DecoderInitCallBack implements IDCloudDecoder.InitCallBack {
    }

    static class IdCardReadCallBack implements IDCloudDecoder.IDCouldAuthorCallBack {
        EidInstallViewModel viewModel;

        @Override
        public void onReadStart() {
            // A fresh IDCardReq is made for every event, so a value already posted is never
            // changed in place.
            IDCardReq idCardReq1 = new IDCardReq();
            idCardReq1.errorCode = 1;

            this.viewModel.idCardReq.postValue(idCardReq1);
        }

        @Override
        public void onReadSuccess(String result) {
            IDCardReq idCardReq1 = new IDCardReq();
            idCardReq1.errorCode = 2;
            // On this path errorMessage holds the read result, not an error text.
            idCardReq1.errorMessage = result;

            this.viewModel.idCardReq.postValue(idCardReq1);
        }

        @Override
        public void onReadFailed(int code) {
            IDCardReq idCardReq1 = new IDCardReq();
            // code is posted unchanged. A failure code of 1 or 2 reads like start or success.
            idCardReq1.errorCode = code;

            this.viewModel.idCardReq.postValue(idCardReq1);
        }
    }

    static class EidExistSuccess implements Consumer {
        EidInstallViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleEidExist((ReturnMsg)o);
        }

        public void handleEidExist(ReturnMsg<RespEidExist> respMsg) throws Exception {
            // Logging uses ReturnMsg's toString on the whole reply.
            Logger.d("EidInstallViewModel", "resp succ = " + respMsg);
            this.viewModel.eidExistResult.postValue(respMsg);
        }
    }

    static class EidExistError implements Consumer {
        EidInstallViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleError((Throwable)o);
        }

        public void handleError(Throwable throwable) throws Exception {
            Logger.d("EidInstallViewModel", "resp failed = " + throwable.toString());
            // null tells observers that the request failed, as opposed to a server reply with an
            // error code.
            this.viewModel.eidExistResult.postValue(null);
        }
    }
}

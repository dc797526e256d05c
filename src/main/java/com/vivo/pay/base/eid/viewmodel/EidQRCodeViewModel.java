/*
 * Passes the server's QR code reply to observers through qrCodeResult. QRCodeSuccess posts the
 * ReturnMsg as it came. QRCodeError logs the throwable's message and posts null, so observers can
 * tell a failed request from a reply.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.RespEidQRCode;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

public class EidQRCodeViewModel extends AndroidViewModel {
    // 请求服务端生成二维码的返回结果
    private MutableLiveData<ReturnMsg<RespEidQRCode>> qrCodeResult = new MutableLiveData<>();

    public EidQRCodeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidQRCode>> getQrCodeResult() {
        return qrCodeResult;
    }

    static class QRCodeSuccess implements Consumer {
        /**
         * Must be set before accept runs, because both consumers read it without a null check.
         */
        EidQRCodeViewModel viewModel;

        @Override
        public void accept(@NonNull Object value) throws Exception {
            // The raw Consumer takes Object, so a value that is not a ReturnMsg fails this cast
            // with ClassCastException.
            this.handleQRCode((ReturnMsg)value);
        }

        public void handleQRCode(@NonNull ReturnMsg<RespEidQRCode> qrCode) throws Exception {
            this.viewModel.getQrCodeResult().postValue(qrCode);
        }
    }

    static class QRCodeError implements Consumer {
        EidQRCodeViewModel viewModel;

        @Override
        public void accept(@NonNull Object value) throws Exception {
            this.handleError((Throwable)value);
        }

        public void handleError(@NonNull Throwable throwable) throws Exception {
            Logger.e("EidQRCodeViewModel", "transactionAmt accept: error :" + throwable.getMessage());
            // Observers get null instead of a ReturnMsg when the request stream errors.
            this.viewModel.getQrCodeResult().postValue(null);
        }
    }
}

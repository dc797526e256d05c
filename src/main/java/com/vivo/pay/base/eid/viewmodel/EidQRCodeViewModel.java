package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespEidQRCode;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Keeps the latest QR code reply. A null value means the request threw.
 */
public class EidQRCodeViewModel extends AndroidViewModel {
    // 请求服务端生成二维码的返回结果
    private MutableLiveData<ReturnMsg<RespEidQRCode>> qrCodeResult = new MutableLiveData<>();

    public EidQRCodeViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespEidQRCode>> getQrCodeResult() {
        return qrCodeResult;
    }
}

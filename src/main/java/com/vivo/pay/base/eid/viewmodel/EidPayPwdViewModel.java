package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.eid.http.entities.RespPayPwdExist;
import com.vivo.pay.base.eid.http.entities.RespVerifyPasswd;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Holds two independent results: whether a pay password exists, and the outcome of verifying one.
 */
public class EidPayPwdViewModel extends AndroidViewModel {
    private MutableLiveData<ReturnMsg<RespPayPwdExist>> payPwdExistResult = new MutableLiveData<>();
    /**
     * Package-private with no getter, so only same-package code such as the consumer classes posts
     * or reads it.
     */
    MutableLiveData<ReturnMsg<RespVerifyPasswd>> verifyPasswdResult = new MutableLiveData<>();

    public EidPayPwdViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespPayPwdExist>> getPayPwdExistResult() {
        return payPwdExistResult;
    }
}

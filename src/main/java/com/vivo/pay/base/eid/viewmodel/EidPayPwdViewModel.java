/*
 * Passes two server replies to observers: whether a payment password exists, and the result of
 * verifying one. Each reply has a success consumer that posts the ReturnMsg and an error consumer
 * that logs the throwable's message and posts null. Separate LiveData fields keep one request's
 * result from overwriting the other's. Every consumer needs its viewModel set before it receives
 * anything.
 */
package com.vivo.pay.base.eid.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.eid.http.entities.RespPayPwdExist;
import com.vivo.pay.base.eid.http.entities.RespVerifyPasswd;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.functions.Consumer;

public class EidPayPwdViewModel extends AndroidViewModel {
    private MutableLiveData<ReturnMsg<RespPayPwdExist>> payPwdExistResult = new MutableLiveData<>();
    /**
     * This field has no getter, so it is read directly by code in the same package.
     */
    MutableLiveData<ReturnMsg<RespVerifyPasswd>> verifyPasswdResult = new MutableLiveData<>();

    public EidPayPwdViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ReturnMsg<RespPayPwdExist>> getPayPwdExistResult() {
        return payPwdExistResult;
    }

    static class PayPwdExistSuccess implements Consumer {
        EidPayPwdViewModel viewModel;

        @Override
        public void accept(@NonNull Object value) throws Exception {
            // @NonNull is not checked at run time; a value that is not a ReturnMsg fails this
            // cast.
            this.handlePayPwdExist((ReturnMsg)value);
        }

        public void handlePayPwdExist(@NonNull ReturnMsg<RespPayPwdExist> respMsg) throws Exception {
            this.viewModel.getPayPwdExistResult().postValue(respMsg);
        }
    }

    static class PayPwdExistError implements Consumer {
        EidPayPwdViewModel viewModel;

        @Override
        public void accept(@NonNull Object value) throws Exception {
            this.handleError((Throwable)value);
        }

        public void handleError(@NonNull Throwable throwable) throws Exception {
            Logger.e("EidPayPwdViewModel", "transactionAmt accept: error :" + throwable.getMessage());
            // null marks a failed request for observers of payPwdExistResult.
            this.viewModel.getPayPwdExistResult().postValue(null);
        }
    }

    static class VerifyPasswdSuccess implements Consumer {
        EidPayPwdViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleVerifyPasswd((ReturnMsg)o);
        }

        public void handleVerifyPasswd(ReturnMsg<RespVerifyPasswd> respMsg) throws Exception {
            // Posts to verifyPasswdResult, not to payPwdExistResult.
            this.viewModel.verifyPasswdResult.postValue(respMsg);
        }
    }

    static class VerifyPasswdError implements Consumer {
        EidPayPwdViewModel viewModel;

        @Override
        public void accept(Object o) throws Exception {
            this.handleError((Throwable)o);
        }

        public void handleError(Throwable throwable) throws Exception {
            Logger.e("EidPayPwdViewModel", "transactionAmt accept: error :" + throwable.getMessage());
            // null here marks a failed verification request, not a wrong password.
            this.viewModel.verifyPasswdResult.postValue(null);
        }
    }
}

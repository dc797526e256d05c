package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.http.entities.SendSmsCodeResult;
import com.vivo.pay.base.bank.http.entities.SmsCodeCheckResult;
import com.vivo.pay.base.http.entities.ReturnMsg;

/**
 * Exposes SMS send and check results as LiveData. The numbered Consumer classes post into these
 * fields.
 */
public class VerifySmsCodeViewModel extends AndroidViewModel {

    static final String TAG = "VerifySmsCodeViewModel";
    
    public VerifySmsCodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Set through postValue from callbacks, so observers get only the latest pending value, on the
     * main thread.
     */
    MutableLiveData<ReturnMsg<SmsCodeCheckResult>> smsCodeCheckResult = new MutableLiveData<>();
    MutableLiveData<ReturnMsg<SendSmsCodeResult>> sendSmsCodeResult = new MutableLiveData<>();
}

/*
 * Holds the bank card info verification result; the info consumers write it through
 * getBankCardInfoVerify, posting null for any failure and the response data otherwise.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.BankCardInfoVerify;

public class InputFastPayInfoViewModel extends AndroidViewModel {
    MutableLiveData<BankCardInfoVerify> bankCardInfoVerify = new MutableLiveData<>();

    public InputFastPayInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<BankCardInfoVerify> getBankCardInfoVerify() {
        return bankCardInfoVerify;
    }
}

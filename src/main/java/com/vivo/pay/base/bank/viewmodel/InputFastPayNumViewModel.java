/*
 * Holds the card number verification result, package-private so the number-verify consumers in
 * this package can set it directly; null means the check failed.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.BankCardNumVerify;

public class InputFastPayNumViewModel extends AndroidViewModel {
    MutableLiveData<BankCardNumVerify> bankCardNumVerify = new MutableLiveData<>();

    public InputFastPayNumViewModel(@NonNull Application application) {
        super(application);
    }
}

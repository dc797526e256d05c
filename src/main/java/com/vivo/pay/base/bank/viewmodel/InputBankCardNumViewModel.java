/*
 * Holds state for the card number input screen: checkBinResult, package-private so the BIN check
 * consumers can post to it, plus two private ExecuteResult LiveData fields with no accessors.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.ExecuteResult;
import com.vivo.pay.base.bank.http.entities.CheckBinResult;
import com.vivo.pay.base.http.entities.ReturnMsg;

public class InputBankCardNumViewModel extends AndroidViewModel {

    /**
     * Log tag shared with the BIN check consumers.
     */
    final static String TAG = InputBankCardNumViewModel.class.getSimpleName();
    MutableLiveData<ReturnMsg<CheckBinResult>> checkBinResult = new MutableLiveData<>();
    private MutableLiveData<ExecuteResult> executeResult = new MutableLiveData<>();
    private MutableLiveData<ExecuteResult> pendingExecuteResult = new MutableLiveData<>();

    public InputBankCardNumViewModel(@NonNull Application application) {
        super(application);
    }
}

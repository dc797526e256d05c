/*
 * Holds the supported-banks response and its log tag, both package-private so the two
 * supported-banks consumers can use them; a null value means the request failed or returned a
 * non-zero code.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.SupportBank;
import com.vivo.pay.base.http.entities.ReturnMsg;

import java.util.List;

public class SupportBanksListViewModel extends AndroidViewModel {
    final static String TAG = SupportBanksListViewModel.class.getSimpleName();
    MutableLiveData<ReturnMsg<List<SupportBank>>> supportBanks = new MutableLiveData<>();

    public SupportBanksListViewModel(@NonNull Application application) {
        super(application);
    }
}

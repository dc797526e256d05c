/*
 * Holds LiveData for bank card info, device cards and a loading flag; all three are private, have
 * no accessors, and are only created here.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.DeviceCard;
import com.vivo.wallet.common.model.BankCardInfo;

import java.util.List;

public class InstallBankCardListViewModel extends AndroidViewModel{


    private MutableLiveData<List<BankCardInfo>> bankCardInfos = new MutableLiveData<>();

    private MutableLiveData<List<DeviceCard>> deviceCards = new MutableLiveData<>();

    private MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public InstallBankCardListViewModel(@NonNull Application application) {
        super(application);
    }

}

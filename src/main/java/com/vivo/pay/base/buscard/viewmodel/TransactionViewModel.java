/*
 * Creates an empty LiveData for a list of bank transaction details when constructed; the class
 * keeps it private and has no other members.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.bank.bean.VivoTransactionDetail;

import java.util.List;

public class TransactionViewModel extends AndroidViewModel {
    private MutableLiveData<List<VivoTransactionDetail>> bankTransactions;

    public TransactionViewModel(@NonNull Application application) {
        super(application);
        bankTransactions = new MutableLiveData<>();
    }
}

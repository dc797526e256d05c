/*
 * Loads consume records for one card aid from the secure-element card SDK and posts the result to
 * LiveData, with null meaning an empty aid or no result from the SDK. The work runs synchronously
 * on the caller's thread and blocks it until the SDK returns.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.bean.SeResult;

import java.util.List;

public class TransactionRecordViewModel extends ViewModel {
    private MutableLiveData<SeResult<List<CardTransactionBean>>> consumeRecords;

    public TransactionRecordViewModel() {
        consumeRecords =  new MutableLiveData<>();
    }

    public MutableLiveData<SeResult<List<CardTransactionBean>>> getConsumeRecords() {
        return consumeRecords;
    }

    public void loadConsumeRecords(String aid) {
        if (TextUtils.isEmpty(aid)) {
            getConsumeRecords().postValue(null);
        } else {
            // Locking on the class object serializes fetches across every instance, so only one of
            // these consume-data queries runs at a time in the process.
            synchronized (TransactionRecordViewModel.class) {
                SeResult<List<CardTransactionBean>> queryResult = SeCardSdk.fetchConsumeData(aid);
                if (queryResult == null) {
                    getConsumeRecords().postValue(null);
                } else {
                    getConsumeRecords().postValue(queryResult);
                }
            }
        }
    }
}

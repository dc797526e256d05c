/*
 * Abstract base for shifting a list of cards out one at a time. The caller sets the list with
 * setCardList and calls startShiftOut, and the subclass then processes the card at currentIndex.
 * When a card is done, moveToNextCard advances the index, posts it and starts the next card.
 * Results go out through lazily created LiveData events, and RxJava subscriptions are collected so
 * they are disposed when the ViewModel is cleared.
 */
package com.vivo.pay.buscard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.contract.ApduResultCallback;
import com.vivo.pay.base.contract.ApduResultData;
import com.vivo.pay.base.swing.viewmodel.SingleLiveEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 卡片迁移逻辑处理Model
 */
public abstract class BaseShiftOutViewModel<T extends BaseCardInfo> extends AndroidViewModel
        implements ApduResultCallback {

    public SingleLiveEvent<T> successEvent = null;
    public SingleLiveEvent<T> errorEvent = null;
    public MutableLiveData<Integer> finishEvent = null;
    public SingleLiveEvent<Integer> indexEvent = null;
    public List<T> cardList = null;
    public int currentIndex = 0;
    public CompositeDisposable disposables = new CompositeDisposable();

    public BaseShiftOutViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    public T getCurrentCard() {
        // Returns null once the index passes the end, which the subclass treats as the finish
        // signal; with two cards, index 2 yields null.
        if (cardList == null || cardList.isEmpty() || currentIndex >= cardList.size()) {
            return null;
        }
        return cardList.get(currentIndex);
    }

    public SingleLiveEvent<Integer> getIndexEvent() {
        if (indexEvent == null) {
            indexEvent = new SingleLiveEvent<>();
        }
        return indexEvent;
    }

    public MutableLiveData<Integer> getFinishEvent() {
        if (finishEvent == null) {
            finishEvent = new MutableLiveData<>();
        }
        return finishEvent;
    }

    public SingleLiveEvent<T> getErrorEvent() {
        if (errorEvent == null) {
            errorEvent = new SingleLiveEvent<>();
        }
        return errorEvent;
    }

    public SingleLiveEvent<T> getSuccessEvent() {
        if (successEvent == null) {
            successEvent = new SingleLiveEvent<>();
        }
        return successEvent;
    }

    public void setCardList(List<T> list) {
        // Resets the index so a new list always starts from its first card.
        cardList = list;
        currentIndex = 0;
    }

    public void moveToNextCard() {
        // The pre-increment posts the new index, so 1 is posted after the first card. postValue
        // lets this run from worker threads.
        getIndexEvent().postValue(++currentIndex);
        startShiftOut();
    }

    public abstract void startShiftOut();

    @Override
    public void onResult(ApduResultData resultData){

    }

}

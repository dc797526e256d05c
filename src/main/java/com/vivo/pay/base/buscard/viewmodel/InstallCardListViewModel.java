/*
 * Reads the cards installed in the secure element and sets a default card, each on a new thread,
 * publishing with postValue because neither chain switches back to the main thread.
 * loadInstallCards always publishes a list, substituting an empty one when the query returns null,
 * so installCardList never receives null from it. setDefaultCard publishes false without calling
 * the card engine when the card number is empty, and otherwise publishes the engine's boolean
 * result.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.CardsMgrUtils;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.core.SeCardMgmt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InstallCardListViewModel extends AndroidViewModel {
    private MutableLiveData<List<InstallCardInfo>> installCardList;
    private MutableLiveData<Boolean> setDefaultResult;

    public InstallCardListViewModel(@NonNull Application application) {
        super(application);
        installCardList = new MutableLiveData<>();
        setDefaultResult = new MutableLiveData<>();
    }

    public MutableLiveData<List<InstallCardInfo>> getInstallCardList() {
        return installCardList;
    }

    public MutableLiveData<Boolean> getSetDefaultResult() {
        return setDefaultResult;
    }

    public void loadInstallCards() {
        Observable.create(new ObservableOnSubscribe<List<InstallCardInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InstallCardInfo>> observableEmitter) throws Exception {
                // This query runs on the thread created by Schedulers.newThread below, not on the
                // caller's thread.
                List<InstallCardInfo> cards = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
                Logger.i("InstallCardListViewModel"," before" + cards);
                if (cards!=null) {
                    // The result of changeErrorMsg is only logged; the list emitted below is the
                    // same cards reference that was queried.
                    Logger.i("InstallCardListViewModel"," after" + CardsMgrUtils.changeErrorMsg(cards));
                }
                observableEmitter.onNext(cards != null ? cards : new ArrayList<InstallCardInfo>());
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<List<InstallCardInfo>>() {
                    @Override
                    public void accept(@NonNull List<InstallCardInfo> cards) throws Exception {
                        getInstallCardList().postValue(cards);
                    }
                });
    }

    /**
     * defaultCard must not be null, since its cardNo and aid are read later on the worker thread.
     */
    public void setDefaultCard(InstallCardInfo defaultCard, final List<InstallCardInfo> installCardInfoList) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                if (TextUtils.isEmpty(defaultCard.cardNo)) {//卡号为空时不调用设置默认卡接口
                    e.onNext(false);
                } else {
                    // The engine is addressed by the card's aid, while the guard above checks
                    // cardNo, so a real attempt needs both set.
                    boolean ret = GlobalCardEngine.setDefaultCard(defaultCard.aid);
                    e.onNext(ret);
                }
            }
        }).subscribeOn(Schedulers.newThread())
              .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean result) throws Exception {
                getSetDefaultResult().postValue(result);
            }
        });
    }
}

/*
 * Runs three separate secure-element card queries, each on its own new thread and posting to its
 * own LiveData: one installed bus card looked up by id, a flag set to true when no card is
 * installed, and the full installed list. Both list queries use the same card-manager call and
 * replace a null result with an empty list, so the list LiveData never receives null from them.
 * The methods share no state beyond the card-manager singleton and can be called in any order.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.core.SeCardMgmt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询交通卡
 */
public class QueryBusCardInfoViewModel extends AndroidViewModel {
    private MutableLiveData<InstallCardInfo> busCardInfo;
    /**
     * Set to true when the install query found no cards and to false when it found at least one;
     * it stays unset until checkNoCards completes.
     */
    private MutableLiveData<Boolean> noCardFlag;
    private MutableLiveData<List<InstallCardInfo>> installCardList;

    public QueryBusCardInfoViewModel(@NonNull Application application) {
        super(application);
        busCardInfo = new MutableLiveData<>();
        noCardFlag = new MutableLiveData<>();
        installCardList = new MutableLiveData<>();
    }

    public MutableLiveData<InstallCardInfo> getBusCardInfo() {
        return busCardInfo;
    }

    public MutableLiveData<Boolean> getNoCardFlag() {
        return noCardFlag;
    }

    public MutableLiveData<List<InstallCardInfo>> getInstallCardList() {
        return installCardList;
    }

    /**
     * cardId goes to queryInstallBusCard unchanged; if that lookup returns null, RxJava 2 raises
     * an error instead of emitting, so busCardInfo keeps its previous value rather than receiving
     * null.
     */
    public void queryBusCardInfo(final String cardId) {
        Observable.create(new ObservableOnSubscribe<InstallCardInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<InstallCardInfo> e) throws Exception {
                InstallCardInfo targetCard = SeCardMgmt.getInstance().queryInstallBusCard(cardId);
                e.onNext(targetCard);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<InstallCardInfo>() {
                    @Override
                    public void accept(@NonNull InstallCardInfo targetCard) throws Exception {
                        getBusCardInfo().postValue(targetCard);
                    }
                });
    }

    public void checkNoCards() {
        Observable.create(new ObservableOnSubscribe<List<InstallCardInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InstallCardInfo>> e) throws Exception {
                List<InstallCardInfo> cards = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
                e.onNext(cards != null ? cards : new ArrayList<InstallCardInfo>());
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<List<InstallCardInfo>>() {
                    @Override
                    public void accept(@NonNull List<InstallCardInfo> cards) throws Exception {
                        // A null query result arrives here as an empty list, so both null and zero
                        // cards post true; two installed cards, for example, post false.
                        if (cards != null && cards.size() > 0) {
                            getNoCardFlag().postValue(false);
                        } else {
                            getNoCardFlag().postValue(true);
                        }
                    }
                });
    }

    /**
     * Uses the same query as checkNoCards but posts the list itself, so calling both methods runs
     * the card query twice.
     */
    public void loadInstallCards() {
        Observable.create(new ObservableOnSubscribe<List<InstallCardInfo>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<InstallCardInfo>> e) throws Exception {
                List<InstallCardInfo> cards = SeCardMgmt.getInstance().queryInstallCardInfoAndOrderInfo();
                e.onNext(cards != null ? cards : new ArrayList<InstallCardInfo>());
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<List<InstallCardInfo>>() {
                    @Override
                    public void accept(@NonNull List<InstallCardInfo> cards) throws Exception {
                        getInstallCardList().postValue(cards);
                    }
                });

    }
}

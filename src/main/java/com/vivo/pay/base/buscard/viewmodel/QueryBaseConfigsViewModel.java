/*
 * Reads the stored base configuration from the local database helper on a new thread and posts it
 * to a LiveData. Each call to loadBaseConfigs performs one read and posts the value found at that
 * moment, and repeated calls simply post again.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.http.entities.BaseConfigs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询基础信息
 */
public class QueryBaseConfigsViewModel extends AndroidViewModel {
    private MutableLiveData<BaseConfigs> baseConfigs;

    public QueryBaseConfigsViewModel(@NonNull Application application) {
        super(application);
        baseConfigs = new MutableLiveData<>();
    }

    public MutableLiveData<BaseConfigs> getBaseConfigs() {
        return baseConfigs;
    }

    public void loadBaseConfigs() {
        Observable.create(new ObservableOnSubscribe<BaseConfigs>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseConfigs> e) throws Exception {
                BaseConfigs configs = NfcEseDBHelper.getInstance().queryBaseConfigs();
                // RxJava 2 turns onNext(null) into a NullPointerException error, so if the query
                // returns null nothing is posted; with no error consumer on the subscription, that
                // error goes to RxJavaPlugins' global handler.
                e.onNext(configs);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<BaseConfigs>() {
                    @Override
                    public void accept(@NonNull BaseConfigs configs) throws Exception {
                        getBaseConfigs().postValue(configs);
                    }
                });
    }
}

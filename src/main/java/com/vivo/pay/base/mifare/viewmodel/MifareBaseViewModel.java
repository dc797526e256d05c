/*
 * ViewModel that fetches the door-card base configuration on each call and exposes it as LiveData.
 * The request runs on a new thread with no observeOn, so every outcome is delivered through
 * postValue, and any failure shows up as a null value.
 */
package com.vivo.pay.base.mifare.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.http.MifareHttpRequestRepository;
import com.vivo.pay.base.mifare.http.entities.RespMifareBase;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MifareBaseViewModel extends AndroidViewModel {
    private static final String TAG = "MifareBaseViewModel";

    /**
     * Holds the full response only after a successful fetch; it is null before the first fetch and
     * after any kind of failure.
     */
    private MutableLiveData<ReturnMsg<RespMifareBase>> mifareBase = new MutableLiveData<>();

    public MifareBaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取门禁卡业务基础配置
     */
    public MutableLiveData<ReturnMsg<RespMifareBase>> getMifareBase() {
        return mifareBase;
    }

    /**
     * 网络请求门禁卡业务基础配置
     */

    public void fetchMifareBase() {
        // Callbacks run on the request thread, which is why every path uses postValue instead of
        // setValue.
        MifareHttpRequestRepository.getMifareBase().subscribeOn(Schedulers.newThread()).subscribe(new Consumer<ReturnMsg<RespMifareBase>>() {
            @Override
            public void accept(ReturnMsg<RespMifareBase> result) throws Exception {
                // A null result, a non-"0" code and missing data all post null, so observers
                // cannot tell these cases apart.
                if (result == null || !"0".equals(result.code)) {
                    Logger.d(TAG, "getMifareBaseData 获取门禁卡基础配置失败:数据result为空");
                    mifareBase.postValue(null);
                } else {
                    if(result.data != null){
                        Logger.d(TAG, "getMifareBaseData 获取门禁卡基础配置成功 ： 最大开卡数量 ： " + result.data.maxOpenDoorCard);

                        // Posts the whole ReturnMsg, so observers read fields such as
                        // maxOpenDoorCard from its data.
                        mifareBase.postValue(result);
                    }else{
                        Logger.d(TAG, "getMifareBaseData 获取门禁卡基础配置失败:数据result.data为空");
                        mifareBase.postValue(null);

                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d(TAG, "getMifareBaseData 获取门禁卡基础配置失败");
                // Network errors also post null.
                mifareBase.postValue(null);
            }
        });
    }
}

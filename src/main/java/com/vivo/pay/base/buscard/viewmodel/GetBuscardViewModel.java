/*
 * Fetches two lists from the bus-card HTTP repository and publishes them through LiveData: the
 * card types for a device and location, and the device's doubtful orders. Each load subscribes on
 * the RxJava io scheduler and observes on the Android main thread, which is why results are
 * written with setValue rather than postValue. A thrown error or a null response publishes null,
 * and so do an empty device id or a non-"0" code for doubtful orders, so observers must read null
 * as "no data".
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetBuscardViewModel extends AndroidViewModel {
    /**
     * Holds the most recent card-type result; it becomes null after any error or null response.
     */
    private MutableLiveData<List<CardTypeList>> cardTypeList;
    private MutableLiveData<List<DoubtOrderInfo>> doubtOrderList;

    public GetBuscardViewModel(@NonNull Application application) {
        super(application);
        cardTypeList = new MutableLiveData<>();
        doubtOrderList = new MutableLiveData<>();
    }

    public MutableLiveData<List<CardTypeList>> getCardTypeList() {
        return cardTypeList;
    }

    public MutableLiveData<List<DoubtOrderInfo>> getDoubtOrderList() {
        return doubtOrderList;
    }

    /**
     * Arguments go to the repository unchanged; unlike loadDoubtOrders nothing is checked here.
     * The subscription is not kept, so overlapping calls each publish when their response arrives,
     * and the last to arrive wins.
     */
    public void loadCardTypeList(String deviceId, String city, String longitude, String latitude, String aid) {
        BusCardHttpRequestRepository.getCardTypeList(deviceId,city, longitude, latitude, aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<List<CardTypeList>>>() {
                    @Override
                    public void accept(@NonNull ReturnMsg<List<CardTypeList>> msg) throws Exception {
                        // A null message publishes null; otherwise msg.data is published without
                        // checking the response code, so a reply with an error code reaches
                        // observers as whatever data it carries, often null.
                        if (msg == null) {
                            Logger.e("GetBuscardViewModel", "getCityCardTypeList accept error!");
                            getCardTypeList().setValue(null);
                        } else {
                            Logger.i("GetBuscardViewModel", "getCityCardTypeList accept success" + msg.toString());
                            getCardTypeList().setValue(msg.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network and parsing failures arrive here instead of the success consumer
                        // and also reset the LiveData to null.
                        Logger.e("GetBuscardViewModel", "getCityCardTypeList accept error : " + throwable.getMessage());
                        getCardTypeList().setValue(null);
                    }
                });
    }

    public void loadDoubtOrders(String deviceId) {
        // An empty or null device id publishes null at once on the calling thread with no request
        // made; setValue requires that thread to be the main thread.
        if (TextUtils.isEmpty(deviceId)) {
            getDoubtOrderList().setValue(null);
        } else {
            BusCardHttpRequestRepository.getDoubtOrder(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ReturnMsg<List<DoubtOrderInfo>>>() {
                        @Override
                        public void accept(@NonNull ReturnMsg<List<DoubtOrderInfo>> listReturnMsg) throws Exception {
                            // Only code "0" counts as success, and then data is published even
                            // when it is null or empty; a null message or any other code, for
                            // example "1", publishes null.
                            if(listReturnMsg != null &&"0".equals(listReturnMsg.code)) {
                                List<DoubtOrderInfo> data = listReturnMsg.data;
                                getDoubtOrderList().setValue(data);
                                Logger.d("GetBuscardViewModel","getDoubtOrder 获取存疑订单成功");
                            } else {
                                Logger.d("GetBuscardViewModel","getDoubtOrder 获取存疑订单失败:数据为空");
                                getDoubtOrderList().setValue(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Logger.d("GetBuscardViewModel","getDoubtOrder accept: error :" + throwable.getMessage());
                            Logger.d("GetBuscardViewModel","getDoubtOrder 获取存疑订单失败");
                            getDoubtOrderList().setValue(null);
                        }
                    });
        }
    }
}

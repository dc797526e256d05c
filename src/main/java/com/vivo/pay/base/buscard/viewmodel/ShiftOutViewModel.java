/*
 * Requests a shift-out order from the bus-card HTTP repository and exposes both the raw response
 * and a completion flag through LiveData. It extends plain ViewModel, so unlike the Android-aware
 * view models here it holds no Application. The order request runs on the io scheduler and is
 * observed on the main thread, where the response, or null on error, is posted. resetLiveData
 * swaps in a new completion LiveData, so observers must fetch it again through getShiftOutDone
 * after a reset.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.http.repository.BusCardHttpRequestRepository;
import com.vivo.pay.base.http.entities.ReturnMsg;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShiftOutViewModel extends ViewModel {
    /**
     * Holds the whole ReturnMsg rather than just its data, so observers check the response code
     * themselves; null means the request ended in an error.
     */
    private MutableLiveData<ReturnMsg<OrderInfo>> shiftOutOrder;
    private MutableLiveData<Boolean> shiftOutDone;

    public ShiftOutViewModel() {
        shiftOutOrder = new MutableLiveData<>();
        shiftOutDone = new MutableLiveData<>();
    }

    public MutableLiveData<ReturnMsg<OrderInfo>> getShiftOutOrder() {
        return shiftOutOrder;
    }

    public MutableLiveData<Boolean> getShiftOutDone() {
        return shiftOutDone;
    }

    /**
     * All values, including balance, go to the repository unchanged; their units and meaning are
     * defined there.
     */
    public void requestShiftOut(String busCardAid, String newAid, String deviceId, long balance, String remark) {
        BusCardHttpRequestRepository.getShiftOutOrderNo(busCardAid, newAid, deviceId,balance, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReturnMsg<OrderInfo>>() {
                    @Override
                    public void accept(ReturnMsg<OrderInfo> orderInfoReturnMsg) throws Exception {
                        // Even on the main thread, postValue defers delivery to a later pass of
                        // the main loop instead of setting the value immediately.
                        getShiftOutOrder().postValue(orderInfoReturnMsg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getShiftOutOrder().postValue(null);
                    }
                });
    }

    public void notifyShiftOutDone() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            }
        })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        getShiftOutDone().postValue(result);
                    }
                });
    }

    //重置状态值
    public void resetLiveData() {
        // Replaces the object rather than clearing its value, so observers of the old instance get
        // no further updates and must observe the new one returned by getShiftOutDone.
        shiftOutDone = null;
        shiftOutDone = new MutableLiveData<>();

    }
}

package com.vivo.health.devices.watch.notify;

import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for a history-message reply. It keeps the NotifyLogic so the subscription is registered
 * with that logic's disposables.
 */
class NotifyLogic$4 implements SingleObserver {
    NotifyLogic logic;

    NotifyLogic$4(NotifyLogic logic){
        this.logic = logic;
    }

    @Override
    public void onSubscribe(Disposable d) {
        logic.addDisposable(d);
    }

    @Override
    public void onSuccess(Object o) {
        // This cast assumes the emitted value is a HistoryMessageResponse.
        onHistoryMessageResponse((HistoryMessageResponse)o);
    }

    public void onHistoryMessageResponse(HistoryMessageResponse response){

    }

    @Override
    public void onError(Throwable e) {

    }
}

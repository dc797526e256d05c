package com.vivo.health.devices.watch.incall;

import com.vivo.framework.ble.exception.BleSyncException;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.watch.incall.ble.model.UserNoGetCallResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer for a UserNoGetCallResponse. Its subscription is added to the enclosing logic's
 * disposables.
 */
class InCallLogic$3 implements SingleObserver<UserNoGetCallResponse> {
    InCallLogic inCallLogic;

    public void onSubscribe(Disposable disposable) {
        this.inCallLogic.addDisposable(disposable);
    }

    public void onSuccess(UserNoGetCallResponse response) {
        onUserNoGetCall(response);
    }

    /**
     * Only a BleSyncException shows a toast with its code; any other error is dropped.
     */
    public void onError(Throwable e) {
        if (e instanceof BleSyncException) {
            ToastUtil.showToast(((BleSyncException) e).getCode() + " error ");
        }
    }

    public void onUserNoGetCall(UserNoGetCallResponse response) {
    }
}

package com.vivo.health.devices.watch.pwd.logic;

import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Discards subscription and errors; success only reaches handleResult, which does nothing.
 */
class PwdLogic$1 implements SingleObserver<BaseResponseEntity> {
    public void onSubscribe(Disposable disposable) {
    }

    public void handleResult(BaseResponseEntity result) {
    }

    public void onSuccess(BaseResponseEntity result) {
        handleResult(result);
    }

    public void onError(Throwable e) {
    }
}

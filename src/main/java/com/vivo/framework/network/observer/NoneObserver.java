package com.vivo.framework.network.observer;

import com.vivo.framework.network.base.BaseObserver;
import com.vivo.framework.network.base.BaseResponseEntity;

/**
 * Observer whose four callbacks are all empty, so a request can run without reacting to its start,
 * end, success or failure.
 */
public class NoneObserver<T> extends BaseObserver<T> {
    @Override
    public void onSuccess(BaseResponseEntity<T> tBaseResponseEntity) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestEnd() {
    }
}

/*
 * Gives BaseObserver empty success, start, end and failure callbacks, so anonymous subclasses
 * override only what they need; onError is left to BaseObserver.
 */
package com.vivo.health.network;

import com.vivo.framework.network.base.BaseObserver;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.NoProguard;

public class NoneObserver<T> extends BaseObserver<T> implements NoProguard {
    @Override
    public void onSuccess(BaseResponseEntity<T> baseResponseEntity) {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onFailure(int retCode, String message) {

    }
}

/*
 * Observable that emits no items: on each subscription it passes a no-op disposable and then
 * signals a VException with the stored code and message. VRequest returns it in place of a
 * rejected call.
 */
package com.vivo.framework.network.base;

import com.vivo.framework.network.exception.VException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

public class ObservableError extends Observable<Object> {

    private long code;
    private String message;

    public ObservableError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
        observer.onError(new VException(code,message));
    }
}

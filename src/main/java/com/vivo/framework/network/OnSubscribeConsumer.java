/*
 * Subscription hook attached by ApiInvocationHandler: each time a proxied request is subscribed,
 * it logs the observable, the handler url and the method, and then checks connectivity.
 */
package com.vivo.framework.network;

import com.vivo.framework.network.exception.VException;
import com.vivo.framework.utils.NetUtils;
import com.vivo.health.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

class OnSubscribeConsumer implements Consumer<Disposable> {
    private final Observable observable;
    private final Method method;
    private final ApiInvocationHandler handler;

    OnSubscribeConsumer(ApiInvocationHandler handler, Observable observable, Method method) {
        this.handler = handler;
        this.observable = observable;
        this.method = method;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        LogUtils.dWithoutFilter("VSecurityRequest", String.format("OnSubscribe %s\n{url:%s}\n{method:%s}", observable, handler.url, method));
        // 网络连接异常处理：
        if (!NetUtils.isNetConnected()) {
            // Throwing from a doOnSubscribe consumer disposes the upstream and ends the
            // subscription with this -1001 error before the call proceeds.
            throw new VException(-1001L, VException.ERROR_NET_DISABLE_STR);
        }
    }
}

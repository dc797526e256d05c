/*
 * Dynamic-proxy handler placed in front of a Retrofit service object. It refuses calls when
 * privacy and network consent is missing or a @NoNull argument is null; otherwise it invokes the
 * real method and decorates the returned Observable. The decorations turn unsuccessful
 * BaseResponseEntity bodies into VException errors, report network-type failures to the tracker,
 * and check connectivity on subscribe through OnSubscribeConsumer, which reads this handler's url.
 */
package com.vivo.framework.network;

import android.accounts.NetworkErrorException;

import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.base.ObservableError;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.utils.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

class ApiInvocationHandler implements InvocationHandler {
    private final Object target;
    final String url;

    ApiInvocationHandler(VSecurityRequest request, Object target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The consent check runs before the argument checks, so without consent the service object
        // is never called and -1002 is returned even when an argument is also null.
        if(!CommonMultiProcessKeyValueUtil.isPrivacyAndNetAgree()){
            return new ObservableError(-1002, "privacy is not agreement");
        }

        Annotation[][] annotations = method.getParameterAnnotations();
        // Row i holds the annotations of parameter i. A method with no parameters gives zero rows,
        // so args, which is then null, is never indexed.
        for (int i = 0, size = annotations.length; i < size; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof NoNull) {
                    if (args[i] == null) {
                        return new ObservableError(-1000, "params can not be null");
                    }
                }
            }
        }
        // Every proxied method must return an Observable; any other return type fails this cast
        // with ClassCastException.
        final Observable r = (Observable) method.invoke(target, args);
        return r.doOnNext(new Consumer() {
            @Override
            public void accept(Object o) {
                // 响应码错误拦截
                LogUtils.dWithoutFilter("VSecurityRequest", String.format("OnNext %s", r));
                if (o instanceof BaseResponseEntity) {
                    BaseResponseEntity base = (BaseResponseEntity) o;
                    int code = base.getCode();
                    String msg = base.getMsg();
                    if (!base.isSuccess()) {
                        // The error goes to the global network handle first and is then thrown.
                        // doOnNext delivers the thrown VException downstream as onError, where the
                        // doOnError below logs it without a tracker event.
                        NetworkManager.getNetworkHandle().handleError(code, msg);
                        throw new VException(code, msg);
                    }
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                LogUtils.dWithoutFilter("VSecurityRequest", String.format("OnError %s\n{e:%s}", r, e));
                if (e instanceof ConnectException ||
                        e instanceof TimeoutException ||
                        e instanceof NetworkErrorException ||
                        e instanceof UnknownHostException) {
                    // Capacity 1 because the map holds only the reason entry.
                    Map<String, String> map = new HashMap<>(1);
                    map.put("reason", e.toString());
                    TrackerUtil.onSingleEvent("A89|10006", map);
                }
            }
        }).doOnSubscribe(new OnSubscribeConsumer(this, r, method));
    }
}

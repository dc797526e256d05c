/*
 * Builds Retrofit API clients behind a lazily created singleton and wraps each one in a dynamic
 * proxy that guards every call. On first use, the VRequestInstance holder builds one shared
 * OkHttpClient and a base Retrofit from the HttpConfig in NetworkManager. getService takes the
 * base URL from the interface's VURL annotation or from the config, and reuses a cached proxy
 * while it is still reachable; otherwise createService builds a new one. Each proxied call checks
 * privacy consent and NoNull arguments. It then adds error-code handling, failure tracking and a
 * connectivity check at subscribe time to the Retrofit Observable.
 */
package com.vivo.framework.network;

import android.accounts.NetworkErrorException;

import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.base.ObservableError;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.network.interceptor.InterceptorHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class VRequest {

    /**
     * Volatile so that the double-checked locking in initOkHttpClient never publishes a partly
     * built client.
     */
    private static volatile OkHttpClient okHttpClient;
    /**
     * Keyed by interface class; weak references let unused proxies be collected, after which
     * getService builds a fresh one.
     */
    private static ConcurrentHashMap<Class, WeakReference<Object>> serviceCache;
    /**
     * Base instance; createService derives per-URL copies with newBuilder, so they share the
     * converter, the call adapter and the client.
     */
    private static Retrofit retrofit;
    private VRequest() {
        initRetrofit();
    }

    protected static VRequest getInstance() {
        return VRequestInstance.instance;
    }

    /**
     * The client must exist before the builder's client step, so initOkHttpClient runs first.
     */
    private void initRetrofit() {
        serviceCache = new ConcurrentHashMap<>();

        initOkHttpClient();

        // Retrofit needs a valid base URL from the config here, or building it fails.
        retrofit = new Retrofit
                .Builder()
                .baseUrl(NetworkManager.getHttpConfig().getBaseUrl())

                //使用gson转换器
                .addConverterFactory(GsonConverterFactory.create())
                //使用rxjava添加适配器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

                //设置okHttp
                .client(okHttpClient)

                //生成Retrofit对象
                .build();
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads from both
     * building a client.
     */
    private static void initOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (VRequest.class) {
                if (okHttpClient == null) {
                    Cache cache = new Cache(new File(NetworkManager.getHttpConfig().getCacheDir(),
                            NetworkManager.getHttpConfig().getCacheName()), NetworkManager.getHttpConfig().getMaxCacheSize());

                    Dispatcher dispatcher = new Dispatcher();
                    // Allows at most 8 concurrent requests to one host.
                    dispatcher.setMaxRequestsPerHost(8);

                    // Retries on connection failure are turned off, so only the retry interceptor
                    // built with the configured count repeats requests. Application interceptors
                    // run in the order added: header, log, retry.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(NetworkManager.getHttpConfig().getConnectTimeout(), TimeUnit.SECONDS)
                            .readTimeout(NetworkManager.getHttpConfig().getReadTimeout(), TimeUnit.SECONDS)
                            .writeTimeout(NetworkManager.getHttpConfig().getWriteTimeout(), TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor(InterceptorHelper.getHeaderInterceptor(NetworkManager.getHttpConfig().getHeaders()))
                            .addInterceptor(InterceptorHelper.getLogInterceptor())
                            .addInterceptor(InterceptorHelper.getRetryInterceptor(NetworkManager.getHttpConfig().getRetryCount()))
                            .dispatcher(dispatcher)
                            .cache(cache)
                            .build();
                }
            }
        }
    }

    /**
     * Returns a proxy for the interface, building one only when no live cached proxy exists.
     */
    public <T> T getService(Class<T> cls) {
        VURL vurl = cls.getAnnotation(VURL.class);

        String apiVal;
        // An interface without VURL uses the base URL from the config at the time of this call.
        if (vurl == null) {
            apiVal = NetworkManager.getHttpConfig().getBaseUrl();
        } else {
            apiVal = vurl.value();
        }

        Object obj = null;
        WeakReference<Object> reference = serviceCache.get(cls);
        if (reference != null) {
            obj = reference.get();
        }

        // obj is null when the class was never cached or its proxy has been collected.
        if (obj == null) {
            LogUtils.i("VRequest", "Create new API " + cls);
            obj = createService(cls, apiVal);
            serviceCache.put(cls, new WeakReference<Object>(obj));
        } else {
            LogUtils.i("VRequest", "Return old API " + cls);
        }

        // The cast is unchecked but holds, because the cached object was created as a proxy of
        // cls.
        return (T) obj;
    }

    private <P> P createService(Class<P> cls, String baseUrl) {
        // newBuilder copies the base settings and changes only the base URL.
        Retrofit updateRetrofit = retrofit.newBuilder().baseUrl(baseUrl).build();
        final P api = updateRetrofit.create(cls);

        // Each interface method must return an Observable, because the handler casts the Retrofit
        // result to Observable and returns ObservableError on rejection.
        return (P) Proxy.newProxyInstance(
                cls.getClassLoader(),
                new Class<?>[] {cls},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        // Without privacy consent, no request is made; subscribers get onError
                        // with VException -1002.
                        if (!CommonSharePreference.getInstance().getPrivacyAgreement()) {
                            ObservableError error = new ObservableError(-1002, "privacy is not agreement");
                            return error;
                        }
                        // Annotation rows line up with args by index: for m(@NoNull String a, int
                        // b) called with a = null, row 0 has NoNull and args[0] is null, so the
                        // result is error -1000.
                        Annotation[][] annotations = method.getParameterAnnotations();
                        for (int i =0, size = annotations.length; i < size; i++) {
                            Annotation[] annotation = annotations[i];
                            for (Annotation element : annotation) {
                                if (element instanceof NoNull) {
                                    if (args[i] == null) {
                                        ObservableError error = new ObservableError(-1000, "params can not be null");
                                        return error;
                                    }
                                }
                            }
                        }

                        // The real Retrofit call runs only after both guards pass.
                        return ((Observable)method.invoke(api, args))
                                .doOnNext(new Consumer() {
                                    @Override
                                    public void accept(Object response) throws Exception {
                                        // A non-success entity first goes to the registered
                                        // handler, which calls through getApiService ensure
                                        // exists. Throwing VException then turns the emission into
                                        // onError, so subscribers see the failure as an error, not
                                        // as a value.
                                        if (response instanceof BaseResponseEntity) {
                                            BaseResponseEntity rps = (BaseResponseEntity) response;
                                            int code = rps.getCode();
                                            String msg = rps.getMsg();
                                            if (!rps.isSuccess()) {
                                                NetworkManager.getNetworkHandle().handleError(code,msg);
                                                throw new VException(code, msg);
                                            }
                                        }
                                    }
                                })
                                .doOnError(new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        // These connectivity failures are logged as a tracking
                                        // event with the exception text; doOnError does not
                                        // consume the error, so it still reaches the subscriber.
                                        if (e instanceof ConnectException ||
                                                e instanceof TimeoutException || e instanceof NetworkErrorException ||
                                                e instanceof UnknownHostException) {
                                            Map<String, String> map = new HashMap<>(1);
                                            map.put("reason", e.toString());
                                            TrackerUtil.onSingleEvent("A89|10006", map);
                                        }
                                    }
                                })
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        // Throwing here makes RxJava dispose the call and send
                                        // VException -1001 to the subscriber's onError before any
                                        // request goes out.
                                        if (!NetUtils.isNetConnected()) {
                                            throw new VException(-1001L, "请检查网络");
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call and runs class
     * initialisation once, so only one VRequest is ever created.
     */
    static class VRequestInstance {
        static final VRequest instance = new VRequest();

        private VRequestInstance() {
        }
    }
}

/*
 * Builds Retrofit API clients that share one OkHttpClient and hands out proxies that wrap them in
 * ApiInvocationHandler. getInstance lazily creates the single instance, whose constructor resets
 * the API cache and builds the base Retrofit. getApi then resolves a base URL per API interface
 * and either reuses a softly cached proxy or makes one with createApiProxy. initUploadNetData
 * separately registers a collector that forwards HttpDNS monitor events to the tracker.
 */
package com.vivo.framework.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.network.interceptor.HttpEventListener;
import com.vivo.framework.network.interceptor.InterceptorHelper;
import com.vivo.framework.network.interceptor.VHNewDialSecurityInterceptor;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.HttpDnsService;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.lang.ref.SoftReference;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 1.VSecurityRequest实例API服务客户端
 * 2.用自定义注释设置URL
 * 3.进行API服务接口调用的统一拦截处理
 * 4.对API服务接口返回结果进行统一状态码拦截处理
 * 5.对API服务接口异常情况进行统一处理
 */
public class VSecurityRequest {

    public static volatile OkHttpClient httpClient;
    public static Retrofit retrofit;
    /**
     * Keyed by API interface only; the soft references let the GC reclaim a proxy under memory
     * pressure, and the next getApi rebuilds it.
     */
    public static ConcurrentHashMap<Class, SoftReference<Object>> apiCache;

    public static VSecurityRequest getInstance() {
        return VSecurityRequestInstance.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the instance, once and
     * thread-safely on the first getInstance call.
     */
    public static class VSecurityRequestInstance {
        public static final VSecurityRequest instance = new VSecurityRequest();
    }

    public VSecurityRequest() {
        initRetrofit();
    }


    /**
     * Replaces the static cache and retrofit on every call, so constructing another
     * VSecurityRequest drops all cached proxies while keeping the HTTP client.
     */
    public final void initRetrofit() {
        apiCache = new ConcurrentHashMap<>();
        initHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(NetworkManager.getHttpConfig().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public void initHttpClient() {
        if (httpClient == null) {
            // Double-checked lock on the volatile field: only the first caller builds the client,
            // and later changes to timeouts or headers do not reach it.
            synchronized (VRequest.class) {
                if (httpClient == null) {
                    Dispatcher dispatcher = new Dispatcher();
                    // 每个域名的最大并发请求数为8
                    dispatcher.setMaxRequestsPerHost(8);
                    // Application interceptors run in the order added, so the header interceptor
                    // acts before the log interceptor; failed connections are not retried
                    // automatically.
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(NetworkManager.getHttpConfig().getConnectTimeout(), TimeUnit.SECONDS)
                            .readTimeout(NetworkManager.getHttpConfig().getReadTimeout(), TimeUnit.SECONDS)
                            .writeTimeout(NetworkManager.getHttpConfig().getWriteTimeout(), TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor(InterceptorHelper.getSafeGuardInterceptor())
                            .addInterceptor(InterceptorHelper.getPrivacySensitiveInterceptor())
                            .addInterceptor(InterceptorHelper.getHeaderInterceptor(NetworkManager.getHttpConfig().getHeaders()))
                            .addInterceptor(InterceptorHelper.getLogInterceptor())
                            .addInterceptor(new VHNewDialSecurityInterceptor())
                            .eventListenerFactory(HttpEventListener.FACTORY)
                            .dispatcher(dispatcher)
                            .dns(OkHttpDns.getInstance())
                            .build();
                }
            }
        }
    }


    /**
     * 获取API实例
     *
     * @return api
     */
    public <T> T getApi(Class<T> apiType) {
        T api = null;
        String baseUrl;
        VURL url = apiType.getAnnotation(VURL.class);
        if (url == null) {
            baseUrl = NetworkManager.getHttpConfig().getBaseUrl();
        } else {
            String configUrl = DynamicUrlHelper.INSTANCE.getUrl(url.value());
            // A non-empty dynamic mapping for the annotation value overrides it; an empty one
            // falls back to the annotation value itself.
            baseUrl = TextUtils.isEmpty(configUrl) ? url.value() : configUrl;
        }

        // A cached proxy keeps the base URL it was built with until its reference is cleared; the
        // URL resolved above is only used when a new proxy is built.
        SoftReference<Object> apiRef = apiCache.get(apiType);
        if (apiRef != null) {
            api = (T) apiRef.get();
        }
        if (api == null) {
            LogUtils.i("VSecurityRequest", "Create new API " + apiType);
            // If two threads miss at the same time, each builds a proxy, and the later put
            // replaces the earlier one.
            api = createApiProxy(apiType, baseUrl);
            apiCache.put(apiType, new SoftReference<Object>(api));
        }
        return api;
    }


    public final <P> P createApiProxy(final Class<P> service, String baseUrl) {
        // Reuses the shared client, converter and call adapter and swaps only the base URL, which
        // Retrofit requires to end with a slash.
        Retrofit retrofitTmp = retrofit.newBuilder().baseUrl(baseUrl).build();
        final Object obj = retrofitTmp.create(service);
        return (P) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, new ApiInvocationHandler(this, obj, baseUrl));
    }

    public static void initUploadNetData() {
        // init enables the tracker's power module and initialises it for the application. onEvent
        // reports each event string as a single event stamped with the current time, under the key
        // monitor.
        HttpDnsService.setCollector(new BaseCollector() {
            @Override
            public void init(Context context) {
                TrackerConfig.setPowerModule(1);
                TrackerConfig.initByComponent(CommonInit.application,false,new ModuleInfo("S690",String.valueOf(2521),"2.5.2.1","null",1));
            }

            @Override
            public void onEvent(String event) {
                LogUtils.i("VSecurityRequest","monitor event data:"+event);
                HashMap<String, String> monitor = new HashMap<>();
                monitor.put("monitor", event);
                Tracker.onSingleEvent(new SingleEvent("S690", "S690|10001", System.currentTimeMillis(), 0L, monitor));
            }
        });
    }

}

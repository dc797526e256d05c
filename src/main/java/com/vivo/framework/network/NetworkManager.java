/*
 * Static entry point that holds the HTTP configuration and the error callback shared by the
 * network layer. Call register before getApiService, or getApiService throws; it then delegates to
 * the VRequest singleton. Timeouts, cache and headers are read once, when that singleton is first
 * built.
 */
package com.vivo.framework.network;

import com.vivo.framework.network.constants.HttpConfig;

public class NetworkManager {

    //////////// ---***--- desc: 网络请求配置类 ---***---///////////////////
    private static HttpConfig httpConfig = new HttpConfig();
    private static IErrorHandle errorHandle;

    public static <T> T getApiService(Class<T> cls) {
        if (errorHandle == null) {
            throw new RuntimeException("please register your error handle by NetworkManager.register method in application");
        }
        return VRequest.getInstance().getService(cls);
    }

    public static HttpConfig getHttpConfig() {
        return httpConfig;
    }

    public static void setHttpConfig(HttpConfig config) {
        httpConfig = config;
    }

    public static IErrorHandle getNetworkHandle() {
        return errorHandle;
    }

    public static void register(IErrorHandle callback) {
        errorHandle = callback;
    }
}

/*
 * Holds one set of HTTP client settings: cache folder, name and size limit, three timeouts, retry
 * count, global headers, common parameters, cache mode, base URL and server environment. Every
 * default comes from a field initializer, and the constructor only copies the default base URL.
 * Only headers, cache mode, base URL and environment have setters; every other setting keeps its
 * default. The common-parameter map is final and handed out by reference, so callers fill it in
 * place rather than replacing it.
 */
package com.vivo.framework.network.constants;

import android.os.Environment;

import com.vivo.framework.constant.NetUrlConstants;

import java.util.HashMap;

/**
 * 网络配置类
 */
public class HttpConfig {

    /**
     * 缓存根目录
     */
    private String cacheDir = externalStorageDir;
    /**
     * 缓存目录名称
     */
    private String cacheName = "HttpCache";
    /**
     * 最大缓存空间大小，默认100M
     */
    private long maxCacheSize = 100 * 1024 * 1024;
    /**
     * 缓存过期时间
     */
    private int cacheMaxAge = 28 * 24 * 60;
    /**
     * 请求连接超时时间
     */
    private long connectTimeout = 15;
    /**
     * 读取超时时间
     */
    private long readTimeout = 15;
    /**
     * 写入超时时间
     */
    private long writeTimeout = 15;
    /**
     * 失败重试次数
     */
    private int retryCount = 3;
    /**
     * 添加全局请求头
     */
    private HashMap<String, String> headers;

    /**
     * 缓存模式
     */
    private int cacheMode = 0;

    /**
     * Static, so it is set once when the class loads, before any instance exists. That is why the
     * cacheDir initializer above can use it even though it is declared later.
     */
    private static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Read once at class load, so later changes to NetUrlConstants.baseUrl do not reach configs
     * created afterwards.
     */
    private static final String defaultBaseUrl = NetUrlConstants.baseUrl;

    /**
     * Each instance starts on the default URL; setBaseUrl changes only that instance.
     */
    public HttpConfig() {
        baseUrl = defaultBaseUrl;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getCacheName() {
        return cacheName;
    }

    /**
     * Default is 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in the int arithmetic
     * that computes it.
     */
    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * The connect, read and write timeouts all default to 15, and the retry count defaults to 3.
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Null until setHeaders is called. The map passed to setHeaders is returned itself, so later
     * edits to it show up here.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * 公共参数 (openId, token, imei ...), filled in by the callers; never null, so callers put
     * into it directly.
     */
    private final HashMap<String, String> commonParams = new HashMap<>();

    /**
     * Returns the live map, so entries a caller puts in are seen by every holder of this config.
     */
    public HashMap<String, String> getCommonParams() {
        return commonParams;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String baseUrl;

    /** Server environment the app was started with (set by NetworkInitTask). */
    private int environment;

    /**
     * Stays 0 until setEnvironment is called.
     */
    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}

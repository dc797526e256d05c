package com.vivo.network.okhttp3.vivo.internal;

import android.text.TextUtils;

import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs the request, then retries in a fixed order while no response exists. Each step is gated on
 * eventListener.C() and on config, and when all steps fail it throws the last recorded
 * IOException.
 */
public class RetryAndChangeUrlInterceptor implements Interceptor {
    public final boolean allowRetry;
    /**
     * Initialised so that throwing it is never a null throw. This instance field is overwritten by
     * every failed attempt through this interceptor.
     */
    public IOException lastException = new IOException();

    public RetryAndChangeUrlInterceptor(boolean allowRetry) {
        this.allowRetry = allowRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        EventListener eventListener = chain.call().M();

        // Every attempt goes through proceedSafely, so a failure shows up as null and each later
        // step tests for null.
        Response response = proceedSafely(chain, request);
        // 未开启重试
        if (response == null && !allowRetry) {
            LogUtils.i("RetryAndChangeUrlInterceptor", "do not allow retry");
            // Drops the cached host entry before giving up, so the next call resolves again.
            markDnsFailed(request);
            throw lastException;
        }
        // IPDirect优选使用失败，发起本地dns请求
        if (response == null && eventListener.C() == 6) {
            LogUtils.i("RetryAndChangeUrlInterceptor", "need try net dns due to ip direct first has failed");
            chain.call().setUseHttpDns(true);
            response = proceedSafely(chain, request);
        }
        if (response == null && eventListener.C() == -1) {
            LogUtils.i("RetryAndChangeUrlInterceptor", "need try net dns due to dns cache has failed");
            markDnsFailed(request);
            chain.call().setUseLocalDns(true);
            response = proceedSafely(chain, request);
        }
        // retryWithBackupDomain throws rather than returning null. The steps after any
        // backup-domain retry are therefore reached only with a response, and setRetriedWithBackup
        // runs only after a backup succeeded.
        if (response == null && NetworkSDKConfig.getInstance().isAlternateDomainEnabled()
                && (eventListener.C() == 4
                || eventListener.C() == 5)) {
            LogUtils.i("RetryAndChangeUrlInterceptor", "had try local dns but failed and can not use http dns, so try alternate domain");
            markDnsFailed(request);
            response = retryWithBackupDomain(chain, request);
            chain.call().setRetriedWithBackup(true);
        }
        if (NetworkSDKConfig.getInstance().getHttpDnsEnable() == 0 && response == null &&
                eventListener.C() == 0 && NetworkSDKConfig.getInstance().isAlternateDomainEnabled()) {
            LogUtils.i("RetryAndChangeUrlInterceptor",
                    "had try local dns but failed, so try alternate domain");
            markDnsFailed(request);
            response = retryWithBackupDomain(chain, request);
            chain.call().setRetriedWithBackup(true);
        }

        if (NetworkSDKConfig.getInstance().getHttpDnsEnable() == 1) {
            if (response == null && eventListener.C() == 0) {
                LogUtils.i("RetryAndChangeUrlInterceptor", "local dns success but the response is null, so try http dns");
                markDnsFailed(request);
                chain.call().setUseBackupDns(true);
                response = proceedSafely(chain, request);
            }
            // 本地与HTTPDns都解析失败，备用域名重试
            if (response == null && eventListener.C() == 1
                    && NetworkSDKConfig.getInstance().isAlternateDomainEnabled()) {
                LogUtils.i("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                markDnsFailed(request);
                chain.call().setUseBackupDns(false);
                response = retryWithBackupDomain(chain, request);
                chain.call().setRetriedWithBackup(true);
            }
        }
        if (NetworkSDKConfig.getInstance().getHttpDnsEnable() == 2) {
            if (response == null && eventListener.C() == 3) {
                LogUtils.i("RetryAndChangeUrlInterceptor", "http dns success but the response is null, so try local dns");
                markDnsFailed(request);
                chain.call().setRetriedWithHttpDns(true);
                response = proceedSafely(chain, request);
            }
            // 本地与HTTPDns都解析失败，备用域名重试
            if (response == null && eventListener.C() == 2
                    && NetworkSDKConfig.getInstance().isAlternateDomainEnabled()) {
                LogUtils.i("RetryAndChangeUrlInterceptor", "had try local and http dns, but still failed, try back domain");
                markDnsFailed(request);
                chain.call().setRetriedWithHttpDns(false);
                response = retryWithBackupDomain(chain, request);
                chain.call().setRetriedWithBackup(true);
            }
        }
        // 单次访问最后一次重试, 尝试IP直连优选（若开启则使用，否者使用上次retryWithBackupDomain 返回数据）
        if (shouldTryIpGuarantee(chain, request, response)) {
            LogUtils.i("RetryAndChangeUrlInterceptor", "had try ip guaranteed strategy");
            markDnsFailed(request);
            chain.call().setUseIpDirect(true);
            response = proceedSafely(chain, request);
        }
        if (response != null) {
            return response;
        }
        markDnsFailed(request);
        throw lastException;
    }

    /**
     * 是否应该尝试 IP 直连优选
     */
    public final boolean shouldTryIpGuarantee(Chain chain, Request originalRequest, Response response) {
        // 若response为null，不是httpdns，且配置开关为true，使用IP直连保底策略
        if (response == null && !chain.call().isUseHttpDns() && NetworkSDKConfig.getInstance().isIpDirectGuaranteed()) {
            String domain = originalRequest.url().host();
            if (domain != null) {
                ArrayList<String> ipList = IpDirectStrategyManager.getInstance().getIps(domain);
                return ipList != null && !ipList.isEmpty();
            }
        }
        return false;
    }

    /**
     * Never returns null. It throws lastException when there is no backup URL or the retry fails.
     */
    public final Response retryWithBackupDomain(Chain chain, Request request) throws IOException {
        String newUrl = getBackupUrl(request);
        if (TextUtils.isEmpty(newUrl)) {
            throw lastException;
        }
        Request newRequest = request.newBuilder().url(newUrl).build();
        Response response = proceedSafely(chain, newRequest);
        if (response == null) {
            // 备用域名直接访问失败，删除之前httpdns数据
            int networkStateCode = NetEnvironmentParamsManager.getInstance().getNetworkId();
            // Removes the entry for the backup host, not for the original host.
            HostCacheDataBase.getInstance().removeEntry(newRequest.url().host(), networkStateCode);
            throw lastException;
        }
        return response;
    }

    /**
     * No-op when the request, URL or host is null or empty. Entries are keyed by host and the
     * current network id.
     */
    public final void markDnsFailed(Request request) {
        if (request != null && request.url() != null && !TextUtils.isEmpty(request.url().host())) {
            int networkStateCode = NetEnvironmentParamsManager.getInstance().getNetworkId();
            HostCacheDataBase.getInstance().removeEntry(request.url().host(), networkStateCode);
        }
    }

    /**
     * Turns an IOException into null and remembers it. Any other exception propagates.
     */
    public final Response proceedSafely(Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            lastException = e;
        }
        return null;
    }

    public final String buildBackupUrl(String baseUrl, String newUrl) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(newUrl)
                || newUrl.indexOf("//") == -1) {
            return "";
        }
        String[] domains = newUrl.split("//", 2);
        String protocolName = domains[0];
        String httpUrl = protocolName + "//";
        httpUrl += baseUrl;
        if (domains.length >= 1 && domains[1].indexOf("/") != -1) {
            String[] domains1 = domains[1].split("/", -1);
            if (domains1.length > 1) {
                for (int i = 1; i < domains1.length; i++) {
                    httpUrl += "/" + domains1[i];
                }
            }
        }
        return httpUrl;
    }

    /**
     * Returns null when no backup domain exists. The caller's TextUtils.isEmpty treats this the
     * same as "".
     */
    public final String getBackupUrl(Request request) {
        String originUrl = request.url().toString();
        String originHost = request.url().host();
        String newHost = BackupDomainManager.getInstance().getBackupDomain(originHost);
        if (!TextUtils.isEmpty(newHost)) {
            return buildBackupUrl(newHost, originUrl);
        }
        return null;
    }
}

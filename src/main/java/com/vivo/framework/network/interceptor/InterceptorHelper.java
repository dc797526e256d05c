/*
 * Factory methods that each return a new OkHttp interceptor for the client builder to chain:
 * logging, offline cache, retry, headers, form parameters, traffic reporting, exception wrapping
 * and a privacy gate. Apart from the static TAG, the interceptors share no state; each one reads
 * only its arguments and the global helpers it calls. OkHttp runs application interceptors in the
 * order they were added, and each sees the request built by the one before it. The caller's order
 * therefore decides, for example, whether traffic sizes include the extra form parameters and how
 * much of the chain the exception wrapper covers.
 */
package com.vivo.framework.network.interceptor;

import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.network.exception.VException;
import com.vivo.framework.traffic.TrafficMonitor;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorHelper {
    public static String TAG = "InterceptorHelper";

    /**
     * log请求
     */
    public static HttpLoggingInterceptor getLogInterceptor() {
        // Sends every log line to LogUtils.i under TAG, with a fixed prefix.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtils.i(TAG, "HttpLoggingInterceptor-----------------: " + message);
            }
        });
        // At level BODY the interceptor logs request and response lines, all headers and the full
        // bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    /**
     * 缓存没有网络时
     */
    public static Interceptor getCacheInterceptor(int maxAge) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // A network state of zero or below counts as offline. Only then is the request
                // forced to the cache and allowed a stale entry up to maxAge seconds old. If
                // nothing usable is cached, OkHttp answers with a 504 response instead of going to
                // the network.
                if (NetUtils.getNetworkState() <= 0) {
                    CacheControl cacheControl = new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(maxAge, TimeUnit.SECONDS)
                            .build();
                    original = original.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                return chain.proceed(original);
            }
        };
    }

    /**
     * 失败时重连
     */
    public static Interceptor getRetryInterceptor(int maxRetry) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                LogUtils.i(TAG, "getRetryInterceptor");
                int maxRetries = maxRetry;//最大重试次数
                Request request = chain.request();
                Response response = chain.proceed(request);
                int retryNum = 0;
                // The first attempt plus up to maxRetry repeats, so maxRetry 3 allows at most 4
                // calls, and 0 or a negative value allows exactly one. Only non-2xx responses are
                // repeated. An IOException from proceed leaves this loop at once, with no retry.
                while (!response.isSuccessful() && retryNum < maxRetries) {
                    // The failed response is closed before the next attempt so its connection and
                    // body are released.
                    response.close();
                    response = chain.proceed(request);
                    retryNum++;
                }
                return response;
            }
        };
    }

    /**
     * header
     */
    public static Interceptor getHeaderInterceptor(final Map<String, String> headers) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                LogUtils.i(TAG, "getHeaderInterceptor:" + headers);
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // header() replaces any existing timestamp with the current time in milliseconds;
                // this is set even when there are no custom headers.
                requestBuilder.header("timestamp", Long.toString(System.currentTimeMillis()));
                // Values are URL-encoded as UTF-8 because OkHttp rejects non-ASCII header values.
                // addHeader appends, so a name already on the request ends up with two values.
                if (null != headers && headers.size() > 0) {
                    Set<String> keys = headers.keySet();
                    for (String headKey : keys) {
                        requestBuilder.addHeader(headKey, URLEncoder.encode(headers.get(headKey), "UTF-8"));
                    }
                    // Added only when custom headers exist; it asks the server to close the
                    // connection instead of keeping it alive.
                    requestBuilder.addHeader("Connection", "close");
                }
                //请求
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * 公共字段
     */
    public static Interceptor getParameInterceptor(final Map<String, String> params) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Requests without a body, such as GETs, pass through unchanged.
                if (original.body() == null) {
                    return chain.proceed(original);
                }
                RequestBody body = original.body();
                // Only form bodies get the common parameters; JSON, multipart and other body types
                // are sent as they are.
                if (body instanceof FormBody) {
                    FormBody oidFormBody = (FormBody) body;
                    FormBody.Builder builder = new FormBody.Builder();
                    for (int i = 0; i < oidFormBody.size(); i++) {
                        // The original fields are copied in their encoded form so they are not
                        // encoded a second time.
                        builder.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    }

                    if (null != params && params.size() > 0) {
                        //添加新的参数
                        Iterator<String> iterator = params.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // addEncoded sends each value exactly as given, so values must already
                            // be form-encoded. The parameters go after the original fields, so a
                            // name present in both is sent twice.
                            builder.addEncoded(key, params.get(key));
                        }
                    }

                    FormBody newFormBody = builder.build();
                    // post() also sets the method to POST, so a PUT carrying a form body leaves
                    // here as a POST.
                    Request newRequest = original.newBuilder().post(newFormBody).build();
                    return chain.proceed(newRequest);
                }
                return chain.proceed(original);
            }
        };
    }

    /**
     * Reports the size of each call (request and response bodies, in bytes) to TrafficMonitor,
     * while monitoring is on.
     */
    public static Interceptor getTrafficMonitorInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The size is measured after the call returns. contentLength() is -1 when unknown,
                // as with a chunked body, and the > 0 checks drop that case. For example, a
                // 200-byte form with a chunked reply reports 200, while the same form with a
                // 5,000-byte reply of known length reports 5,200. Headers are never counted.
                Response response = chain.proceed(request);
                TrafficMonitor monitor = TrafficMonitor.Companion.getInstance();
                // Sizes are computed and reported only while monitoring is enabled; otherwise the
                // response passes through untouched.
                if (monitor.isMonitorEnabled()) {
                    long size = 0;
                    if (request.body() != null && request.body().contentLength() > 0) {
                        size += request.body().contentLength();
                    }
                    if (response.body() != null && response.body().contentLength() > 0) {
                        size += response.body().contentLength();
                    }
                    monitor.reportTraffic(request.url().toString(), size);
                }
                return response;
            }
        };
    }

    /**
     * Turns any runtime failure further down the chain into an IOException, so it reaches the
     * call's error callback instead of ending the HTTP client's thread.
     */
    public static Interceptor getSafeGuardInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // IOExceptions are rethrown unchanged. Runtime exceptions are wrapped with the
                // original as the cause, so handlers can read it through getCause(). Errors are
                // not caught.
                try {
                    return chain.proceed(chain.request());
                } catch (IOException e) {
                    throw e;
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "request failed: " + e);
                    throw new IOException(e);
                }
            }
        };
    }

    /**
     * Sends nothing until the user has agreed to the privacy statement; the call then fails with
     * VException.ERROR_AGREEMENT_NO.
     */
    public static Interceptor getPrivacySensitiveInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The check runs before proceed, so nothing is sent. The VException travels as the
                // cause of the IOException, so error handlers must unwrap getCause() to read
                // ERROR_AGREEMENT_NO.
                if (!CommonSharePreference.getInstance().getPrivacyAgreement()) {
                    throw new IOException(new VException(VException.ERROR_AGREEMENT_NO, "privacy statement not agreed"));
                }
                return chain.proceed(chain.request());
            }
        };
    }
}

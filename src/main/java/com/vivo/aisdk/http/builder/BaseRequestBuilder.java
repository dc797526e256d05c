/*
 * Base of the fluent HTTP request builders. Subclasses supply the full request in doBuildRequest,
 * and this class turns the shared settings into an OkHttp call. Each setter stores a value and
 * returns the builder cast to T so calls chain. On execution, buildRequest checks that mUrl is
 * set. newCall then derives a client from the shared base client, adding per-request timeouts,
 * interceptors, cookie jar, hostname verifier and an optional event listener. A request runs
 * synchronously, asynchronously, or as a server-sent-events stream, and network failures are
 * mapped to numeric codes.
 */
package com.vivo.aisdk.http.builder;

import android.text.TextUtils;

import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.base.IEventCallback;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.AIHttpClient;
import com.vivo.aisdk.http.convert.ConvertCallback;
import com.vivo.aisdk.http.convert.IConverter;
import com.vivo.aisdk.http.listener.EventListenerFactory;
import com.vivo.aisdk.http.support.HttpsUtils;
import com.vivo.aisdk.http.support.LogInterceptor;
import com.vivo.aisdk.http.support.RetryInterceptor;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {

    protected static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=utf-8");

    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    protected MediaType mMediaType;

    protected String mContent;

    protected String mUrl;

    protected Map<String, String> mParams;

    protected Map<String, String> mHeaders;

    /**
     * Only checked against null. A non-null tag makes newCall install the EventListenerFactory
     * listener, and the value itself is never read here.
     */
    protected Object mTag;

    /**
     * The three timeouts are read as milliseconds by newCall. Zero or a negative value keeps the
     * base client's value, and positive values below 10000 are raised to 10000.
     */
    protected long mConnectTimeout;

    protected long mReadTimeout;

    protected long mWriteTimeout;

    protected boolean isCloudVerity;

    /**
     * 设置日志拦截器
     */
    private LogInterceptor mLogInterceptor;

    private RetryInterceptor mRetryInterceptor;

    private CookieJar mCookieJar;

    /**
     * Each call replaces any earlier LogInterceptor. The tag goes to the interceptor, not to mTag.
     */
    public T addLogTAG(String tag) {
        mLogInterceptor = new LogInterceptor(tag);
        return (T) this;
    }

    /**
     * 添加cookie
     *
     * @param cookies cookie容器
     * @return
     */
    public T cookieJar(CookieJar cookies) {
        mCookieJar = cookies;
        return (T) this;
    }

    /**
     * 云控证书校验开关
     *
     * @param cloudVerity
     */
    public T cloudVerity(boolean cloudVerity) {
        isCloudVerity = cloudVerity;
        return (T) this;
    }

    /**
     * Example: connectTimeout(3000) becomes 10000 ms in newCall, while connectTimeout(15000) stays
     * 15000 ms.
     */
    public T connectTimeout(long second) {
        mConnectTimeout = second;
        return (T) this;
    }

    public T readTimeout(long second) {
        mReadTimeout = second;
        return (T) this;
    }

    public T writeTimeout(long second) {
        mWriteTimeout = second;
        return (T) this;
    }

    /**
     * 传参
     *
     * @param params
     * @return
     */
    public T params(Map<String, String> params) {
        // Stores the caller's map reference, so later changes to that map show up when a subclass
        // builds the request.
        mParams = params;
        return (T) this;
    }

    /**
     * 设置tag，tag不为空时请求会添加事件监听
     *
     * @param tag
     * @return
     */
    public T tag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }

    /**
     * 添加请求头
     *
     * @param headers
     * @return
     */
    public T headers(Map<String, String> headers) {
        this.mHeaders = headers;
        return (T) this;
    }

    /**
     * Called only from buildRequest, after mUrl is known to be non-null.
     */
    public abstract Request doBuildRequest();


    /**
     * 构建请求
     *
     * @return
     */
    private Request buildRequest() {
        // Fails before any network work, so every execute and enqueue path throws
        // IllegalUseException when no URL was set.
        if (mUrl == null) {
            throw new IllegalUseException("should invoke url(@NotNull) before buildRequest()");
        }
        return doBuildRequest();
    }

    /**
     * execute
     *
     * @param <P>
     * @return
     * @throws IOException
     */
    public <P> P execute(IConverter<P> converter) throws IOException {
        // Runs on the calling thread and hands the raw Response to the converter. IOExceptions
        // propagate as they are, without the code mapping of handleIOException.
        return converter.convert(newCall(buildRequest()).execute());
    }

    /**
     * 创建请求的Call，超时时间不低于10秒
     *
     * @return
     */
    public Call newCall(Request request) {

        // newBuilder shares the base client's connection pool and dispatcher. The settings below
        // therefore apply only to this call's client and leave the shared client unchanged.
        OkHttpClient.Builder builder = AIHttpClient.getInstance().getOkHttpClient().newBuilder();

        if (mConnectTimeout > 0) {
            builder.connectTimeout(mConnectTimeout < 10000L ? 10000L : mConnectTimeout, TimeUnit.MILLISECONDS);
        }

        if (mReadTimeout > 0) {
            builder.readTimeout(mReadTimeout < 10000L ? 10000L : mReadTimeout, TimeUnit.MILLISECONDS);
        }

        if (mWriteTimeout > 0) {
            builder.writeTimeout(mWriteTimeout < 10000L ? 10000L : mWriteTimeout, TimeUnit.MILLISECONDS);
        }

        // The retry interceptor is added before the log interceptor, so logging sits inside it in
        // the interceptor chain.
        if (mRetryInterceptor != null) {
            builder.addInterceptor(mRetryInterceptor);
        }

        if (mLogInterceptor != null) {
            builder.addInterceptor(mLogInterceptor);
        }

        if (mCookieJar != null) {
            builder.cookieJar(mCookieJar);
        }

        builder.hostnameVerifier(HttpsUtils.getHostnameVerifier());

        // Always off, whatever the base client says. Retrying happens only through
        // mRetryInterceptor after retryEnable(true).
        builder.retryOnConnectionFailure(false);

        if (mTag != null) {
            builder.eventListenerFactory(EventListenerFactory.create());
        }

        return builder.build().newCall(request);
    }

    /**
     * Returns null on IOException instead of throwing, so callers must check for null. The
     * IllegalUseException from buildRequest still propagates.
     */
    public Response execute() {
        try {
            return newCall(buildRequest()).execute();
        } catch (IOException e) {
            LogUtils.e( "http call execute error:  " + e);
            return null;
        }
    }

    /**
     * Both callback methods run on an OkHttp dispatcher thread. On success the open Response goes
     * to the callback.
     */
    public void enqueue(final AISdkCallback<Response> callback) {

        newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e( "Http error：" + e);
                // Maps the exception type to a code between 12001 and 12008.
                ServerErrorException exception = handleIOException(e);
                if (callback != null) {
                    if (exception == null) {
                        callback.onError(12001, "http error onFailed, " + e.getMessage());
                    } else {
                        callback.onError(exception.getCode(), exception.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });

    }

    /**
     * Unlike the other variant, this one calls convertCallback without a null check. Failures go
     * to its getCallback() and responses to parseNetworkResponse.
     */
    public <P> void enqueue(final ConvertCallback<P> convertCallback) {
        newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e( "Http error: " + e);
                ServerErrorException exception = handleIOException(e);
                if (exception == null) {
                    convertCallback.getCallback().onError(12001, "http error onFailed");
                } else {
                    convertCallback.getCallback().onError(exception.getCode(), exception.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                convertCallback.parseNetworkResponse(response);
            }
        });
    }

    /**
     * ConnectException is a subclass of SocketException, so its branch must come before the
     * SocketException branch. That order gives 12006 rather than 12007. An UnknownHostException
     * caused by a TimeoutException gives 12002, other DNS failures give 12003, and anything
     * unmatched gives 12001.
     */
    private ServerErrorException handleIOException(IOException e) {
        if (e == null) {
            return new ServerErrorException(12001, "http error onFailed");
        }

        ServerErrorException exception;
        Throwable throwable = e.getCause();
        if (e instanceof UnknownHostException) {
            if (throwable instanceof TimeoutException) {
                exception = new ServerErrorException(12002, "dns timeout");
            } else {
                exception = new ServerErrorException(12003, "dns error");
            }
        } else if (e instanceof ProtocolException) {
            exception = new ServerErrorException(12004, "ProtocolException");
        } else if (e instanceof SSLException) {
            exception = new ServerErrorException(12005, "SSLException");
        } else if (e instanceof ConnectException) {
            exception = new ServerErrorException(12006, "ConnectException");
        } else if (e instanceof SocketTimeoutException) {
            exception = new ServerErrorException(12008, "SocketTimeoutException");
        } else if (e instanceof SocketException) {
            exception = new ServerErrorException(12007, "SocketException");
        } else {
            exception = new ServerErrorException(12001, "http error onFailed");
        }

        return exception;
    }

    /**
     * Passing false drops any retry interceptor set earlier.
     */
    public T retryEnable(Boolean isEnable) {
        if (isEnable) {
            mRetryInterceptor = new RetryInterceptor();
        } else {
            mRetryInterceptor = null;
        }

        return (T) this;
    }

    /**
     * Opens a server-sent-events stream. The returned Call only carries the request's settings; the
     * stream is cancelled through the EventSource handed to the callback.
     */
    public <R> Call enqueueEventRequest(IEventCallback eventCallback) {
        // Built once. The same Request feeds both the event source and the returned call.
        Request originRequest = buildRequest();
        EventSourceListener listener = new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                LogUtils.i("onOpen");
                if (eventCallback != null) {
                    eventCallback.onOpen(eventSource, response);
                }
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                LogUtils.i("onEvent");
                if (eventCallback != null) {
                    eventCallback.onEvent(id, type, data, eventSource);
                }
            }

            @Override
            public void onClosed(EventSource eventSource) {
                LogUtils.i("onClosed");
                if (eventCallback != null) {
                    eventCallback.onClosed(eventSource);
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                // Prefers the throwable's message. Without one, it uses the HTTP status message,
                // falling back to the body text when that is empty, giving for example "code =
                // 500, message = ...".
                String errMsg = "";
                if (t != null) {
                    errMsg = t.getMessage();
                } else if (response != null) {
                    // message() is the status-line reason phrase, which can be empty, for example
                    // over HTTP/2.
                    String message = response.message();
                    if (TextUtils.isEmpty(message)) {
                        try {
                            // Any exception while reading, including one from a null body, is only
                            // logged, and message keeps its earlier value.
                            message = response.body().string();
                        } catch (Exception e) {
                            LogUtils.e( e.getMessage());
                        }
                    }
                    errMsg = "code = " + response.code() + ", message = " + message;
                }

                LogUtils.e("onFailure error = " + errMsg);

                if (eventCallback != null) {
                    ServerErrorException exception = null;
                    // Only IOExceptions are mapped. Other throwables and pure HTTP-status
                    // failures, where t is null, are reported as 12001 with errMsg appended.
                    if (t instanceof IOException) {
                        exception = handleIOException((IOException) t);
                    }
                    if (exception == null) {
                        eventCallback.onFailure(12001, "http error onFailed, " + errMsg, eventSource, response);
                    } else {
                        eventCallback.onFailure(exception.getCode(), exception.getMessage(), eventSource, response);
                    }
                }
            }
        };
        // Every listener method forwards to eventCallback only when it is non-null.
        RealEventSource eventSource = new RealEventSource(originRequest, listener);
        // Clearing the tag keeps newCall from installing the event listener for this request. It
        // also stays cleared for any later call made from this builder.
        mTag = null;
        Call call = newCall(originRequest);
        // set timeout to 0 for event request
        call.timeout().clearTimeout();
        // RealEventSource reads the stream only on a call it made itself in connect(), so the
        // stream runs on a call of this request's client; cancel it through the EventSource the
        // callbacks receive.
        eventSource.connect(((RealCall) call).getClient().newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build());
        return call;
    }
}

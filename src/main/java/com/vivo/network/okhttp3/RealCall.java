/*
 * Runs one request through an interceptor chain whose last step sends it with OkHttp. execute()
 * may run once per call. It builds the interceptors (a retry/URL-change step and a monitoring step
 * when the client is enabled, then the sending step) and commits the listener's data at the end.
 * Each attempt builds an OkHttp client from the client's delegate. That client resolves hosts
 * through lookup() and forwards OkHttp events to the same per-call listener. The field networkCall
 * is shared with cancel(), which may run on another thread.
 */
package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.internal.http.RealInterceptorChain;
import com.vivo.network.okhttp3.vivo.httpdns.CustomDns;
import com.vivo.network.okhttp3.vivo.impl.RealCallInternal;
import com.vivo.network.okhttp3.vivo.internal.RetryAndChangeUrlInterceptor;
import com.vivo.network.okhttp3.vivo.monitor.CaptureDataManager;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;
import com.vivo.network.okhttp3.vivo.monitor.NetworkMonitorInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/**
 * A call of an OkHttpClient. Its interceptors end in a step that sends the request through OkHttp,
 * resolving hosts for this call and reporting OkHttp's events to the call's listener.
 */
final class RealCall extends RealCallInternal implements Call {
    private final OkHttpClient client;
    private final Request originalRequest;
    /**
     * One listener per call, shared by the chain, every attempt's Events and the monitoring
     * interceptor, so all attempts report into the same record.
     */
    private final MonitorEventListener listener = new MonitorEventListener();
    private final Timeout timeout = new Timeout();
    private final CustomDns customDns = new CustomDns();
    /**
     * Holds the most recent attempt's OkHttp call; volatile so a cancel() on another thread sees
     * the attempt that the executing thread stored.
     */
    private volatile okhttp3.Call networkCall;

    RealCall(OkHttpClient client, Request request) {
        this.client = client;
        this.originalRequest = request;
        listener.setCaptureBuilder(new CaptureDataManager.Builder(client));
        listener.setEnabled(client.isEnabled());
        // Base info is filled only when the client has a context; without one the listener is
        // still used, only without that info.
        if (client.context != null) {
            listener.fillBaseInfo(client.context);
        }
    }

    @Override
    public Request request() {
        return originalRequest;
    }

    @Override
    public Response execute() throws IOException {
        // The check and the set happen under one lock, so of two concurrent execute() calls only
        // one proceeds and the other throws IllegalStateException.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        setStartTime(System.currentTimeMillis());
        List<Interceptor> interceptors = new ArrayList<>();
        // With the client disabled, the list holds only the sending step, so there are no retries
        // and no monitoring interceptor.
        if (client.isEnabled()) {
            interceptors.add(new RetryAndChangeUrlInterceptor(client.retryEnabled));
            interceptors.add(new NetworkMonitorInterceptor(client, listener, this));
        }
        // Must stay last: it never calls proceed, and a chain that proceeds past the end throws
        // AssertionError.
        interceptors.add(new CallServerInterceptor());
        try {
            // Starts at index 0 with no stream allocation; each interceptor reaches the next
            // through chain.proceed.
            return new RealInterceptorChain(interceptors, 0, originalRequest, this, listener, null)
                    .proceed(originalRequest);
        } finally {
            // In finally so the collected request data is committed whether the chain returns or
            // throws.
            listener.commitRequestsInfo();
        }
    }

    @Override
    public void enqueue(Callback responseCallback) {
        // Runs execute() on the OkHttp dispatcher's executor, so the callback is invoked on that
        // executor's thread, not the caller's.
        client.delegate.dispatcher().executorService().execute(() -> {
            Response response;
            try {
                response = execute();
            } catch (IOException e) {
                responseCallback.onFailure(this, e);
                return;
            } catch (RuntimeException e) {
                responseCallback.onFailure(this, new IOException(e));
                return;
            }
            try {
                responseCallback.onResponse(this, response);
            } catch (IOException e) {
                responseCallback.onFailure(this, e);
            }
        });
    }

    @Override
    public void cancel() {
        // The flag stops attempts that have not started yet; the OkHttp call, if one was stored,
        // is canceled as well.
        canceled = true;
        okhttp3.Call call = networkCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public Timeout timeout() {
        // Read by the sending step on each attempt; a timeout of 0 leaves the OkHttp call without
        // a call timeout.
        return timeout;
    }

    @Override
    public MonitorEventListener M() {
        return listener;
    }

    @Override
    public DataReceivedCallback O() {
        return null;
    }

    @Override
    public boolean Q() {
        // True until the call is marked as retried with a backup.
        return !retriedWithBackup;
    }

    @Override
    public boolean g0() {
        return !forWebSocket;
    }

    @Override
    public boolean p() {
        // True only while none of the three flags (HTTP DNS retry, backup DNS, backup retry) is
        // set.
        return !retriedWithHttpDns && !useBackupDns && !retriedWithBackup;
    }

    /** The vivo resolver when the client enables it, else the client's resolver. */
    List<InetAddress> lookup(String host) throws UnknownHostException {
        // Used as the OkHttp client's Dns through a method reference, so every host an attempt
        // resolves goes through here.
        return client.isEnabled() ? customDns.resolveHost(host, this) : client.dns().lookup(host);
    }

    /** The last interceptor: sends the request through OkHttp. */
    private final class CallServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Checked on each attempt, so a call canceled between retries fails before building
            // another OkHttp call.
            if (canceled) {
                throw new IOException("Canceled");
            }
            // newBuilder shares the delegate's connection pool and dispatcher while swapping in
            // this call's resolver and event listener.
            okhttp3.OkHttpClient.Builder builder = client.delegate.newBuilder()
                    .dns(RealCall.this::lookup)
                    .eventListener(new Events());
            // The timeout is set only when positive; for example timeout(5, SECONDS) gives
            // 5000000000 ns and becomes the OkHttp call timeout.
            if (timeout.timeoutNanos() > 0) {
                builder.callTimeout(timeout.timeoutNanos(), TimeUnit.NANOSECONDS);
            }
            Request request = chain.request();
            // Sends the chain's request, not originalRequest, so a URL changed by an earlier
            // interceptor is the one sent.
            okhttp3.Call call = builder.build().newCall(request.request);
            // Stored before execute() so a cancel() arriving during the exchange reaches this
            // attempt.
            networkCall = call;
            listener.S();
            listener.a();
            okhttp3.Response response = call.execute();
            // These listener calls run only after the OkHttp call returns a response; when
            // execute() throws they are skipped.
            listener.l(response.code());
            listener.e();
            listener.f();
            // The body is handed over unread; the caller must close the response.
            return new Response(request, response, ResponseBody.of(response.body()));
        }
    }

    /** OkHttp's events of one attempt, told to the call's listener. */
    private final class Events extends okhttp3.EventListener {
        @Override
        public void callStart(okhttp3.Call call) {
            listener.W(RealCall.this);
        }

        @Override
        public void dnsStart(okhttp3.Call call, String domainName) {
            listener.dnsStart(RealCall.this, domainName);
        }

        @Override
        public void dnsEnd(okhttp3.Call call, String domainName, List<InetAddress> inetAddressList) {
            // Passes the listener a copy of the resolved list, not OkHttp's list.
            listener.dnsEnd(RealCall.this, domainName, new ArrayList<>(inetAddressList));
        }

        @Override
        public void connectStart(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            listener.connectStart(RealCall.this, inetSocketAddress, proxy);
        }

        @Override
        public void secureConnectEnd(okhttp3.Call call, okhttp3.Handshake handshake) {
            // A null handshake is passed on as null rather than wrapped.
            listener.secureConnectEnd(RealCall.this, handshake == null ? null : new Handshake(handshake));
        }

        @Override
        public void connectEnd(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy, okhttp3.Protocol protocol) {
            // Protocol.of gives null when OkHttp reports no protocol or a name with no matching
            // constant.
            listener.connectEnd(RealCall.this, inetSocketAddress, proxy, Protocol.of(protocol));
        }

        @Override
        public void connectFailed(okhttp3.Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                okhttp3.Protocol protocol, IOException ioe) {
            listener.connectFailed(RealCall.this, inetSocketAddress, proxy, Protocol.of(protocol), ioe);
        }

        @Override
        public void requestBodyEnd(okhttp3.Call call, long byteCount) {
            listener.m(byteCount);
        }

        @Override
        public void responseBodyStart(okhttp3.Call call) {
            listener.e0();
        }

        @Override
        public void responseBodyEnd(okhttp3.Call call, long byteCount) {
            // Only the event is reported here; the byte count is not passed on.
            listener.d0();
        }

        @Override
        public void callFailed(okhttp3.Call call, IOException ioe) {
            listener.callFailed(RealCall.this, ioe);
        }
    }
}

/*
 * Collects per-request network measurements into a CaptureDataManager.Builder as call events
 * arrive. Most hooks copy their argument into the builder, its current request-info builder, or
 * that builder's DNS or route sub-builders, and they do so only while enabled is true. Other hooks
 * keep timestamps in fields (call start, DNS start and end, read start and end, TLS end) and write
 * the gap between a pair, so each end event needs its start event first. dnsEnd, secureConnectEnd,
 * R, S and recordRequestStartTime use captureBuilder even when disabled, so setCaptureBuilder must
 * run before them.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Handshake;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.connection.RealConnection;
import com.vivo.network.okhttp3.internal.http2.Http2Codec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class MonitorEventListener extends EventListener {
    /**
     * enabled starts false, so every guarded hook on this instance does nothing. The unguarded
     * hooks are overridden here to do nothing as well, since no capture builder is set.
     */
    public static final MonitorEventListener NO_OP = new MonitorEventListener() {
        @Override
        public void dnsEnd(Call call, String domain, List<InetAddress> inetAddressList) {
        }

        @Override
        public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        }

        @Override
        public void R() {
        }

        @Override
        public void S() {
        }

        @Override
        public void recordRequestStartTime(Call call) {
        }
    };

    /**
     * Set by a0 and b0 and returned unchanged by getConnection and getHttp2Codec; both stay null
     * until those hooks run.
     */
    public RealConnection realConnection = null;
    public Http2Codec http2Codec = null;
    /**
     * Starts false, so guarded hooks write nothing until setEnabled(true); it does not stop
     * dnsStart, dnsEnd, W or secureConnectEnd from recording times.
     */
    public boolean enabled;
    /**
     * Its request-info builder is the current record that most hooks fill; the DNS hooks write
     * into that record's DNS sub-builder.
     */
    public CaptureDataManager.Builder captureBuilder;
    //耗时统计
    public long callStartTime;
    /**
     * Epoch milliseconds from System.currentTimeMillis(); each stays 0 until its hook first runs.
     */
    public long dnsStartTime;
    public long dnsEndTime;
    public long secureConnectEndTime;
    public long readStartTime;
    public long readEndTime;
    /**
     * -2 until c0 stores a code; C() returns it whether or not capture is enabled.
     */
    public int connectionCode = -2;
    /**
     * D() returns this same list object, so a caller that changes it changes this listener's list.
     */
    public List<Route> routes = new ArrayList<>();

    public static Factory factory(final MonitorEventListener listener) {
        return new Factory() {
        };
    }

    @Override
    public void a() {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setNetworkRouteInfo();
        }
    }

    @Override
    public void b(Call call) {

    }

    @Override
    public void callFailed(Call call, IOException ioe) {

    }

    @Override
    public void d() {
        // Appends the DNS record filled by the hooks t, w, s, p, r, A, u, G, F, E and H;
        // DnsMonitorDataInfoManager calls this after setting those fields and just before R().
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().addDnsInfo();
        }
    }

    @Override
    public void e() {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().commitDnsInfos();
        }
    }

    @Override
    public void f() {
        if (enabled) {
            captureBuilder.addRequestInfo();
        }
    }

    public void commitRequestsInfo() {
        if (enabled) {
            captureBuilder.commitRequestsInfo();
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {

    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {

    }

    @Override
    public void j(Call call, Connection connection) {

    }

    @Override
    public void k(long connectionId) {
        if (enabled) {
            // The narrowing cast keeps only the low 32 bits of connectionId, e.g. 4294967297
            // becomes 1.
            captureBuilder.getRequestInfoBuilder().setConnectionId((int) connectionId);
        }
    }

    @Override
    public void l(int code) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setHttpResponseCode(code);
        }
    }

    @Override
    public void m(long bodyBytesSent) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setBodyBytesSent(bodyBytesSent);
        }
    }

    @Override
    public void n(Call call, Connection connection) {

    }

    @Override
    public void o(String url) {
        if (enabled) {
            captureBuilder.setDecompressionAlgorithm(url);
        }
    }

    @Override
    public void p(long callDuration) {
        if (enabled) {
            // DnsMonitorDataInfoManager passes dnsEnd - dnsStart here, so the stored DNS cost is
            // the lookup duration in the unit of those timestamps.
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setDnsCost(callDuration);
        }
    }

    @Override
    public void dnsEnd(Call call, String domain, List<InetAddress> inetAddressList) {
        // Resolve time is measured from the dnsStartTime left by dnsStart, e.g. 5000 and 5120 give
        // 120; if dnsStart has not run, dnsStartTime is 0 and the result is the whole current
        // epoch time.
        dnsEndTime = System.currentTimeMillis();
        captureBuilder.getRequestInfoBuilder().getRouteInfoBuilder().setDnsResolveTime(dnsEndTime - dnsStartTime);
    }

    @Override
    public void r(String dnsErrorMessage) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setErrorInfo(dnsErrorMessage);
        }
    }

    @Override
    public void s(String host) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setDnsHost(host);
        }
    }

    @Override
    public void t(String dnsType) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setDnsPhase(dnsType);
        }
    }

    @Override
    public void u(String dnsServerList) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setDnsResultIp(dnsServerList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void w(boolean success) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setDnsStatus(success);
        }
    }

    @Override
    public void x(int dnsStrategyState) {
        if (enabled) {
            captureBuilder.setDnsStrategy(dnsStrategyState);
        }
    }

    @Override
    public void y(String rootDomain) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getRouteInfoBuilder().setDomain(rootDomain);
        }
    }

    @Override
    public void A(boolean back) {
        if (enabled) {
            // The flag is inverted here, and DnsMonitorDataInfoManager passes !call.Q(), so the
            // stored main-domain value equals call.Q().
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setMainDomain(!back);
        }
    }

    @Override
    public void T(Call call, long contentLength) {
    }

    @Override
    public void U(Call call) {
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        secureConnectEndTime = System.currentTimeMillis();
        // TLS time is counted from the callStartTime set by W, not from a connect start, so it
        // covers everything from call start to handshake end, e.g. W at 1000 and this at 1350 give
        // 350.
        captureBuilder.getRequestInfoBuilder().setSslConnectTime(secureConnectEndTime - callStartTime);
    }

    @Override
    public void W(Call call) {
        callStartTime = System.currentTimeMillis();
    }

    @Override
    public void J(String streamId) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setStreamId(streamId);
        }
    }

    @Override
    public void K(int webSocketCode) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getRouteInfoBuilder().setWebSocketCode(webSocketCode);
        }
    }

    @Override
    public void L(String dnsServerIp) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setDnsServerIp(dnsServerIp);
        }
    }

    @Override
    public void M(String proxyType) {
        if (enabled) {
            captureBuilder.setProxyType(proxyType);
        }
    }

    @Override
    public void N(long timeInMillis) {
        if (enabled) {
            captureBuilder.setReadCompleteTimeStamp(timeInMillis);
        }
    }

    @Override
    public void O(long errorCode) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setErrorCode(errorCode);
        }
    }

    @Override
    public void P(String errorStr) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setExceptionInfo(errorStr);
        }
    }

    @Override
    public void G(String dnsResultSource) {
        if (enabled) {
            // Stores its argument in the DNS info's HTTP-DNS server-IP field; reportDnsWithDetails
            // passes dnsResultSource here.
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setHttpDnsServerIp(dnsResultSource);
        }
    }

    @Override
    public void F(String dnsServerAddress) {
        if (enabled) {
            // reportDnsWithDetails passes dnsServerAddress here, and it is stored as the HTTP-DNS
            // scheme.
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setHttpDnsScheme(dnsServerAddress);
        }
    }

    @Override
    public void E(int dnsCacheState) {
        if (enabled) {
            // reportDnsWithDetails passes dnsCacheState here, and it is stored as the HTTP-DNS
            // response code.
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setHttpDnsResponseCode(dnsCacheState);
        }
    }

    @Override
    public void H(int dnsErrorType) {
        if (enabled) {
            // reportDnsWithDetails passes dnsErrorCode here, and it is stored as the HTTP-DNS
            // status code.
            captureBuilder.getRequestInfoBuilder().getDnsInfoBuilder().setHttpDnsStatusCode(dnsErrorType);
        }
    }

    @Override
    public void I(boolean dnsPredict) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setDnsFromCache(dnsPredict);
        }
    }

    @Override
    public void Q(String dnsPredictErrorStr) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setDnsPredictError(dnsPredictErrorStr);
        }
    }

    @Override
    public void R() {
        // Resets the DNS info builder so the next DNS report starts from a fresh one;
        // DnsMonitorDataInfoManager calls this right after d().
        captureBuilder.getRequestInfoBuilder().resetDnsInfoBuilder();
    }

    @Override
    public void S() {
        // Resets the request-info builder that the request-level hooks write into.
        captureBuilder.resetRequestInfoBuilder();
    }

    @Override
    public void X(String headerContentEncoding) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setContentEncoding(headerContentEncoding);
        }
    }

    @Override
    public void Y(String[] urlPreferIps) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().getRouteInfoBuilder().setServerIpAddressList(urlPreferIps);
        }
    }

    @Override
    public void Z(String connectPrediction) {
        if (enabled) {
            captureBuilder.setConnectPredictionInfo(connectPrediction);
        }
    }

    @Override
    public void a0(RealConnection realConnection) {
        this.realConnection = realConnection;
    }

    @Override
    public void b0(Http2Codec http2Codec) {
        this.http2Codec = http2Codec;
    }

    @Override
    public void c0(int code) {
        // The code is stored before the enabled check, so C() can report it even while capture is
        // off.
        connectionCode = code;
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setDnsType(connectionCode);
        }
    }

    @Override
    public void d0() {
        if (enabled) {
            readEndTime = System.currentTimeMillis();
            // Receive time is the gap since e0 stored readStartTime, e.g. e0 at 2000 and this at
            // 2300 give 300; e0 must run first with enabled already true.
            captureBuilder.getRequestInfoBuilder().setReceiveResponseTime(readEndTime - readStartTime);
        }
    }

    @Override
    public void e0() {
        if (enabled) {
            readStartTime = System.currentTimeMillis();
        }
    }

    public void recordRequestStartTime(Call call) {
        // Unlike most hooks this ignores enabled, so captureBuilder must already be set.
        captureBuilder.setRequestStartTime(System.currentTimeMillis());
    }

    public void setCancelFlag(boolean cancelFlag) {
        if (enabled) {
            captureBuilder.setCancelFlag(cancelFlag);
        }
    }

    public void fillNetworkEnvironment(Context context) {
        if (enabled) {
            captureBuilder.fillNetworkEnvironment(context);
        }
    }

    public void setFingerPrintReportTime(long fingerPrintReportTime) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setFingerPrintReportTime(fingerPrintReportTime);
        }
    }

    public void fillBaseInfo(Context context) {
        if (enabled) {
            captureBuilder.fillBaseInfo(context);
        }
    }

    public void setExceptionInfo(String requestId) {
        if (enabled) {
            captureBuilder.setExceptionInfo(requestId);
        }
    }

    public void setHost(String host) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setHost(host);
        }
    }

    public void beforeRequest(Call call) {
    }

    public void onRequest(Call call, Request request) {
    }

    public void afterRequest(Call call) {
    }

    public void setResponseCode(int responseCode) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setHttpResponseCode(responseCode);
        }
    }

    public void onResponse(Call call, Response cacheResponse) {
    }

    public void afterResponse(Call call) {
    }

    public void setRequestId(long requestId) {
        if (enabled) {
            captureBuilder.getRequestInfoBuilder().setRequestId(requestId);
        }
    }

    public void setCaptureBuilder(CaptureDataManager.Builder captureBuilder) {
        this.captureBuilder = captureBuilder;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * NetworkMonitorInterceptor calls build() on this builder to read request_id, so it needs a
     * builder even when capture is disabled.
     */
    @Override
    public CaptureDataManager.Builder B() {
        return captureBuilder;
    }

    @Override
    public int C() {
        return connectionCode;
    }

    @Override
    public List<Route> D() {
        return routes;
    }

    public RealConnection getConnection() {
        return realConnection;
    }

    public Http2Codec getHttp2Codec() {
        return http2Codec;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onByteCount(Call call, long byteCount) {
    }

    public interface Factory {
    }
}

package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.internal.connection.RealConnection;
import com.vivo.network.okhttp3.internal.http2.Http2Codec;
import com.vivo.network.okhttp3.vivo.monitor.CaptureDataManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * Hooks a call reports its progress to: the OkHttp events by name, and the capture hooks of the
 * vivo layer (DNS path, timings, codes) under short names. Every hook does nothing here.
 */
public abstract class EventListener {
    /** A request attempt starts. */
    public void a() {
    }

    public void b(Call call) {
    }

    public void callFailed(Call call, IOException ioe) {
    }

    /** The DNS fields of one lookup are complete. */
    public void d() {
    }

    /** A request attempt ends. */
    public void e() {
    }

    /** The attempt's record is complete. */
    public void f() {
    }

    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
    }

    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
    }

    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    public void j(Call call, Connection connection) {
    }

    /** The id of the connection the attempt uses. */
    public void k(long connectionId) {
    }

    /** The response code of the attempt. */
    public void l(int code) {
    }

    /** The bytes of request body sent. */
    public void m(long bodyBytesSent) {
    }

    public void n(Call call, Connection connection) {
    }

    /** The content encoding that was decompressed. */
    public void o(String algorithm) {
    }

    /** How long a lookup took, in milliseconds. */
    public void p(long dnsTime) {
    }

    public void dnsEnd(Call call, String domain, List<InetAddress> inetAddressList) {
    }

    /** Why a lookup failed ("" when it did not). */
    public void r(String dnsErrorMessage) {
    }

    /** The host a lookup was for. */
    public void s(String host) {
    }

    /** Which resolver answered: "cache", "local", "http", ... */
    public void t(String dnsType) {
    }

    /** The addresses a lookup returned. */
    public void u(String ipList) {
    }

    public void dnsStart(Call call, String domainName) {
    }

    /** Whether a lookup succeeded. */
    public void w(boolean success) {
    }

    public void x(int dnsStrategyState) {
    }

    public void y(String rootDomain) {
    }

    /** Whether a lookup ran on a retry path of the call. */
    public void A(boolean back) {
    }

    public void T(Call call, long contentLength) {
    }

    public void U(Call call) {
    }

    public void secureConnectEnd(Call call, Handshake handshake) {
    }

    /** The call starts. */
    public void W(Call call) {
    }

    public void J(String streamId) {
    }

    public void K(int webSocketCode) {
    }

    public void L(String dnsServerIp) {
    }

    public void M(String proxyType) {
    }

    /** The body was read to its end, at this time. */
    public void N(long timeInMillis) {
    }

    public void O(long errorCode) {
    }

    public void P(String errorMessage) {
    }

    /** The HTTP DNS server that answered. */
    public void G(String dnsResultSource) {
    }

    /** The scheme prefix used to reach the HTTP DNS server. */
    public void F(String dnsServerAddress) {
    }

    /** The HTTP status of the HTTP DNS answer. */
    public void E(int dnsCacheState) {
    }

    /** The HttpDnsConstants result code of an HTTP DNS lookup. */
    public void H(int dnsErrorType) {
    }

    /** Whether the addresses came from the cache. */
    public void I(boolean dnsPredict) {
    }

    public void Q(String dnsPredictError) {
    }

    /** Starts the DNS fields of the next lookup. */
    public void R() {
    }

    /** Starts the record of the next attempt. */
    public void S() {
    }

    public void X(String contentEncoding) {
    }

    public void Y(String[] preferIps) {
    }

    public void Z(String connectPrediction) {
    }

    public void a0(RealConnection realConnection) {
    }

    public void b0(Http2Codec http2Codec) {
    }

    /** Which DNS path the call took (see CustomDns): -1 cache, 0..7 the strategies. */
    public void c0(int code) {
    }

    /** Reading the body ends. */
    public void d0() {
    }

    /** Reading the body starts. */
    public void e0() {
    }

    /** The capture record of the call, or null when it keeps none. */
    public CaptureDataManager.Builder B() {
        return null;
    }

    /** The DNS path code last given to c0, or -2 when none was. */
    public int C() {
        return -2;
    }

    /** The routes the call tried. */
    public List<Route> D() {
        return Collections.emptyList();
    }
}

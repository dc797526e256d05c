/*
 * Builds an okhttp3 client from the Builder's own okhttp3 builder and answers most getters from
 * it. The extension layer gets the builder first through super, then an optional call timeout is
 * added, then the delegate is built. Calls are RealCall objects tied to this client.
 */
package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.vivo.impl.OkhttpClientExtensionImpl;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;

/**
 * Makes calls. With the vivo layer enabled (Builder.setEnabled), a call resolves hosts through
 * CustomDns, retries on other DNS paths and backup domains (RetryAndChangeUrlInterceptor) and
 * records its progress (MonitorEventListener); otherwise it is a plain OkHttp call.
 */
public class OkHttpClient extends OkhttpClientExtensionImpl {
    final okhttp3.OkHttpClient delegate;

    public OkHttpClient() {
        this(new Builder());
    }

    OkHttpClient(Builder builder) {
        // Must stay first, as Java requires, so the extension layer reads the builder before the
        // delegate is built.
        super(builder);
        // builder.timeout is in seconds; zero or less leaves the delegate's call timeout as it
        // was, and 30 gives a 30-second limit on each whole call. It must be set before build(),
        // which fixes the delegate's settings.
        if (builder.timeout > 0) {
            builder.delegate.callTimeout(builder.timeout, TimeUnit.SECONDS);
        }
        delegate = builder.delegate.build();
    }

    public Call newCall(Request request) {
        // A new RealCall per request, each tied to this client.
        return new RealCall(this, request);
    }

    public ConnectionPool connectionPool() {
        return delegate.connectionPool();
    }

    public Dns dns() {
        // Always the system resolver, not the delegate's dns.
        return Dns.SYSTEM;
    }

    public SocketFactory socketFactory() {
        return delegate.socketFactory();
    }

    public SSLSocketFactory sslSocketFactory() {
        return delegate.sslSocketFactory();
    }

    public HostnameVerifier hostnameVerifier() {
        return delegate.hostnameVerifier();
    }

    public CertificatePinner certificatePinner() {
        // A new wrapper on every call, so two results are never the same object.
        return new CertificatePinner(delegate.certificatePinner());
    }

    public Authenticator proxyAuthenticator() {
        return delegate.proxyAuthenticator();
    }

    public Proxy proxy() {
        return delegate.proxy();
    }

    public List<Protocol> protocols() {
        // A fresh list each time, converted in the delegate's order, so changing it does not reach
        // the delegate.
        List<Protocol> protocols = new ArrayList<>();
        for (okhttp3.Protocol protocol : delegate.protocols()) {
            protocols.add(Protocol.of(protocol));
        }
        return protocols;
    }

    public List<ConnectionSpec> connectionSpecs() {
        return delegate.connectionSpecs();
    }

    public ProxySelector proxySelector() {
        return delegate.proxySelector();
    }

    public static class Builder extends BuilderExtension {
        /**
         * Every setter writes straight into this builder and returns this for chaining.
         */
        final okhttp3.OkHttpClient.Builder delegate = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            delegate.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            delegate.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            delegate.writeTimeout(timeout, unit);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            delegate.hostnameVerifier(hostnameVerifier);
            return this;
        }

        /**
         * Each call makes a new client from the builder's current settings.
         */
        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}

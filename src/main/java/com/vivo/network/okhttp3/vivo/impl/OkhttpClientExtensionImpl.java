package com.vivo.network.okhttp3.vivo.impl;

import android.content.Context;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.Interface.IOkhttpClientExtension;
import com.vivo.network.okhttp3.vivo.cronet.CronetBandwidthEvaluateData;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.chromium.net.CronetEngine;

/**
 * 本类中，涉及收口后的okhttp方法的默认实现
 */
public class OkhttpClientExtensionImpl {

    /**
     * Static, so it is one value shared by every client. In this code it is set only through the
     * deprecated builder setter.
     */
    public static int dnsCacheTimeInSeconds;

    public final Context context;
    public final boolean enabled;
    public final int timeout;
    public final boolean retryEnabled;
    public final CronetEngine cronetEngine;


    /**
     * Copies the builder's settings. The shared managers are initialised only when a context was
     * supplied, and every client built with a context initialises them again.
     */
    public OkhttpClientExtensionImpl(BuilderExtension builderEx) {
        this.context = builderEx.context;
        this.enabled = builderEx.enabled;
        this.timeout = builderEx.timeout;
        this.retryEnabled = builderEx.retryEnabled;
        this.cronetEngine = builderEx.cronetEngine;
        if (context != null) {
            // The client handed over is still inside its constructor, so subclass fields may not
            // be set yet.
            NetEnvironmentParamsManager.getInstance().init(builderEx.context, asClient());
            NetworkSDKConfig.getInstance().init(builderEx.context, asClient());
        }
    }

    // Instances of this class are always OkHttpClient subclasses.
    public final OkHttpClient asClient() {
        return (OkHttpClient) this;
    }

    public CronetEngine getCronetEngine() {
        return cronetEngine;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class BuilderExtension implements IOkhttpClientExtension {
        public Context context = null;
        public boolean enabled = false;
        /**
         * Stays -1 until setTimeout is called. The value is in seconds.
         */
        public int timeout = -1;
        public boolean retryEnabled = false;
        public CronetEngine cronetEngine = null;

        public BuilderExtension() {

        }

        /**
         * Copies every field, so a builder made from a client starts with identical settings.
         */
        public BuilderExtension(OkhttpClientExtensionImpl clientEx) {
            this.context = clientEx.context;
            this.enabled = clientEx.enabled;
            this.timeout = clientEx.timeout;
            this.retryEnabled = clientEx.retryEnabled;
            this.cronetEngine = clientEx.cronetEngine;
        }

        @Deprecated
        public static void setDnsCacheTimeInSeconds(int seconds) {
            OkhttpClientExtensionImpl.dnsCacheTimeInSeconds = seconds;
        }

        public OkHttpClient.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return self();
        }

        public OkHttpClient.Builder setCronetEngine(CronetEngine cronetEngine) {
            this.cronetEngine = cronetEngine;
            // Every call also initialises the shared CronetBandwidthEvaluateData, even when the
            // engine passed is null.
            CronetBandwidthEvaluateData.getInstance().init();
            return self();
        }

        public OkHttpClient.Builder setTimeout(int seconds) {
            timeout = seconds;
            return self();
        }

        // Instances of this class are always OkHttpClient.Builder subclasses.
        public final OkHttpClient.Builder self() {
            return (OkHttpClient.Builder) this;
        }
    }

}

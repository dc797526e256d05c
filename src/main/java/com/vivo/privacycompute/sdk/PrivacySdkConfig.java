/*
 * Holds the SDK settings built through the nested Builder. The private constructor copies the
 * builder's executor, enabled flag and useVCodeSdk flag, and the instance setters can still change
 * them afterwards. Anything left unset on the builder keeps the SdkConfigDefaults values.
 */
package com.vivo.privacycompute.sdk;

import androidx.annotation.NonNull;

import com.vivo.privacycompute.sdk.sc.SdkConfigDefaults;

import java.util.concurrent.ExecutorService;

/**
 * 隐私计算平台的配置信息
 */
@NoPorGuard
public final class PrivacySdkConfig {

    /**
     * 请求配置所用的线程池
     */
    private ExecutorService mConfigExecutorService;
    /**
     * SDK是否可以运用
     */
    private boolean mEnabled = SdkConfigDefaults.DEFAULT_ENABLED;

    private boolean mUseVCodeSdk = SdkConfigDefaults.DEFAULT_USE_VCODE_SDK;

    private PrivacySdkConfig(Builder builder) {
        // A null builder executor leaves mConfigExecutorService null, so getConfigExecutorService
        // can return null.
        if (builder.mConfigExecutorService != null) {
            mConfigExecutorService = builder.mConfigExecutorService;
        }

        mEnabled = builder.mEnabled;
        mUseVCodeSdk = builder.mUseVCodeSdk;
    }

    public ExecutorService getConfigExecutorService() {
        return mConfigExecutorService;
    }

    /**
     * 上次请求配置时间到下次请求配置的最小间隔，1小时
     */
    public long getConfigRequestMinInterval() {
        // 60 * 60 * 1000 = 3,600,000 milliseconds; the value is fixed and cannot be set through
        // the builder.
        return 60 * 60 * 1000;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setConfigExecutorService(@NonNull ExecutorService configExecutorService) {
        // A null executor is ignored and the previous one is kept, unlike the Builder setter,
        // which stores whatever it is given.
        if (configExecutorService == null) {
            return;
        }
        mConfigExecutorService = configExecutorService;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setUseVCodeSdk(boolean useVCodeSdk) {
        mUseVCodeSdk = useVCodeSdk;
    }

    public boolean useVCodeSdk() {
        return mUseVCodeSdk;
    }

    @NoPorGuard
    public static class Builder {
        private ExecutorService mConfigExecutorService;
        private boolean mEnabled = SdkConfigDefaults.DEFAULT_ENABLED;
        /**
         * Builder defaults match the config's own field defaults, so build() on a fresh Builder
         * yields the SdkConfigDefaults values.
         */
        public boolean mUseVCodeSdk = SdkConfigDefaults.DEFAULT_USE_VCODE_SDK;

        public PrivacySdkConfig build() {
            return new PrivacySdkConfig(this);
        }

        public Builder setConfigExecutorService(@NonNull ExecutorService configExecutorService) {
            mConfigExecutorService = configExecutorService;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            mEnabled = enabled;
            return this;
        }

        public Builder setUseVCodeSdk(boolean useVCodeSdk) {
            mUseVCodeSdk = useVCodeSdk;
            return this;
        }
    }
}

package com.vivo.privacycompute.sdk.sc;

/**
 * Values a PrivacySdkConfig starts with when the app sets none.
 */
public final class SdkConfigDefaults {
    public static final boolean DEFAULT_ENABLED = true;
    public static final boolean DEFAULT_USE_VCODE_SDK = false;

    private SdkConfigDefaults() {
    }
}

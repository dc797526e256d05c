package com.vivo.hiboard.share;

/**
 * The share SDK's settings for the process: the WeChat app id that WXEntryActivity registers with.
 * The host app sets wxAppId before it starts a share.
 */
public final class ShareSDK {
    private static final ShareSDK INSTANCE = new ShareSDK();

    public volatile String wxAppId;

    private ShareSDK() {
    }

    public static ShareSDK instance() {
        return INSTANCE;
    }
}

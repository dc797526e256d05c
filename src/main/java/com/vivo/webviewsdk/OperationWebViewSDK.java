package com.vivo.webviewsdk;

import android.content.Context;

/**
 * The operation web view SDK's settings for the process, set once at start in a chain
 * (OperationWebViewProxy.initWebView) and read by the SDK's pages. getDomainList gives the hosts
 * pages may load; while none is given, JSInterfaceUtils checks against its own default list.
 */
public final class OperationWebViewSDK {
    private static final OperationWebViewSDK INSTANCE = new OperationWebViewSDK();

    private Context context;
    private String userAgentPackage;
    private String packageName;
    private boolean systemWebview;
    private boolean adjustNavBar;
    private boolean swipeRefresh;
    private boolean cookie;
    private String[] domainList;

    private OperationWebViewSDK() {
    }

    public static OperationWebViewSDK instance() {
        return INSTANCE;
    }

    public static OperationWebViewSDK getInstance() {
        return INSTANCE;
    }

    public OperationWebViewSDK init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public OperationWebViewSDK initUA(String packageName) {
        this.userAgentPackage = packageName;
        return this;
    }

    public OperationWebViewSDK enableSystemWebview(boolean enable) {
        this.systemWebview = enable;
        return this;
    }

    public OperationWebViewSDK enableAdjustNarBar(boolean enable) {
        this.adjustNavBar = enable;
        return this;
    }

    public OperationWebViewSDK enableSwipeRefresh(boolean enable) {
        this.swipeRefresh = enable;
        return this;
    }

    public OperationWebViewSDK initPkgName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public OperationWebViewSDK enableCookie(boolean enable) {
        this.cookie = enable;
        return this;
    }

    public String[] getDomainList() {
        return domainList == null ? null : domainList.clone();
    }
}

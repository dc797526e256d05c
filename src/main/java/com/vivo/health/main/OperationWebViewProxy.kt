/*
 * Configures the shared operation WebView SDK for this application in one chained call: user agent
 * and package name come from the application, cookies are on, and navigation-bar adjustment is
 * enabled only below Android 11.
 */
package com.vivo.health.main

import android.os.Build
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import com.vivo.webviewsdk.OperationWebViewSDK

class OperationWebViewProxy private constructor() {
    companion object {
        val instance = OperationWebViewProxy()
    }

    fun initWebView() {
        val application = BusinessAppLifecycleMgr.getApplication()
        OperationWebViewSDK.instance()
            .init(application)
            .initUA(application.packageName)
            .enableSystemWebview(false) //是否启用系统webview
            .enableAdjustNarBar(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            .enableSwipeRefresh(false) //是否启用下拉刷新
            .initPkgName(application.packageName)
            .enableCookie(true)
    }
}

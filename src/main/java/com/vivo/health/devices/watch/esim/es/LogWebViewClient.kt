/*
 * Logs each WebViewClient callback it overrides at debug level under the tag LogWebViewClient,
 * then defers to the platform default and returns its result. The two shouldInterceptRequest
 * overloads are the exception: they log and return null themselves. A WebView given this client,
 * or a subclass, navigates and handles errors, certificates and authentication as with a plain
 * WebViewClient while leaving a trace of each event. Every override except the request-based
 * shouldOverrideUrlLoading carries @CallSuper, so subclasses overriding them must call super to
 * keep the log line and the default handling.
 */
package com.vivo.health.devices.watch.esim.es

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.view.InputEvent
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.CallSuper

import com.vivo.health.utils.log.LogUtils

open class LogWebViewClient : WebViewClient() {

    companion object {
        const val TAG = "LogWebViewClient"
    }

    @CallSuper
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Returns null without calling super, so the WebView fetches the resource itself, and the
        // URL-only overload is never reached from here as it would be through the platform
        // default. It runs on a background thread, once per resource; a subclass can return its
        // own WebResourceResponse to serve a request.
        LogUtils.d(TAG, "shouldInterceptRequest() called with: request = $request")
        return null
    }

    @CallSuper
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        LogUtils.d(TAG, "shouldInterceptRequest() called with: url = $url")
        // Null again means no interception.
        return null
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.d(TAG, "shouldOverrideUrlLoading() called with: request = ${request?.url}, view = $view")
        // The only override without @CallSuper, and it logs just the URL. Its default forwards to
        // the string overload, which is overridden too, so each navigation logs twice before false
        // lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, request)
    }

    @CallSuper
    override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
        LogUtils.d(TAG, "shouldOverrideKeyEvent() called with: event = $event")
        return super.shouldOverrideKeyEvent(view, event)
    }

    @CallSuper
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogUtils.d(TAG, "shouldOverrideUrlLoading() called with: url = $url, view = $view")
        return super.shouldOverrideUrlLoading(view, url)
    }

    @CallSuper
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtils.d(TAG, "onPageStarted() called with: url = $url, favicon = $favicon")
        super.onPageStarted(view, url, favicon)
    }

    @CallSuper
    override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
        LogUtils.d(TAG, "onReceivedLoginRequest() called with: realm = $realm, account = $account, args = $args")
        super.onReceivedLoginRequest(view, realm, account, args)
    }

    @CallSuper
    override fun onPageFinished(view: WebView?, url: String?) {
        LogUtils.d(TAG, "onPageFinished() called with: url = $url, view = $view")
        super.onPageFinished(view, url)
    }

    @CallSuper
    override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
        LogUtils.d(TAG, "onFormResubmission() called with: dontResend = $dontResend, resend = $resend")
        // The default sends dontResend, so the form data is not posted again.
        super.onFormResubmission(view, dontResend, resend)
    }

    @CallSuper
    override fun onUnhandledInputEvent(view: WebView?, event: InputEvent?) {
        LogUtils.d(TAG, "onUnhandledInputEvent() called with: event = $event")
        super.onUnhandledInputEvent(view, event)
    }

    @CallSuper
    override fun onLoadResource(view: WebView?, url: String?) {
        // Fires for every resource a page loads, so this is among the noisiest lines.
        LogUtils.d(TAG, "onLoadResource() called with: url = $url, view = $view")
        super.onLoadResource(view, url)
    }

    @CallSuper
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        LogUtils.d(TAG, "doUpdateVisitedHistory() called with: url = $url, isReload = $isReload")
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    @CallSuper
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // The default forwards main-frame errors to the older four-argument overload, which logs
        // again with error code and failing URL; sub-resource errors such as a missing image
        // produce only this line.
        LogUtils.d(TAG, "onReceivedError() called with: request = $request, error = $error")
        super.onReceivedError(view, request, error)
    }

    @CallSuper
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        LogUtils.d(TAG, "onRenderProcessGone() called with: detail = $detail")
        // The default returns false, which lets the app process be killed after the renderer dies;
        // a subclass must return true and drop the WebView to survive.
        return super.onRenderProcessGone(view, detail)
    }

    @CallSuper
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        LogUtils.d(TAG, "onReceivedError() called with: errorCode = $errorCode, description = $description, failingUrl = $failingUrl")
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @CallSuper
    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        LogUtils.d(TAG, "onScaleChanged() called with: oldScale = $oldScale, newScale = $newScale")
        super.onScaleChanged(view, oldScale, newScale)
    }

    @CallSuper
    override fun onSafeBrowsingHit(view: WebView?, request: WebResourceRequest?, threatType: Int, callback: SafeBrowsingResponse?) {
        LogUtils.d(TAG, "onSafeBrowsingHit() called with: request = $request, threatType = $threatType, callback = $callback")
        // The default shows the WebView's warning interstitial for the flagged page.
        super.onSafeBrowsingHit(view, request, threatType, callback)
    }

    @CallSuper
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        LogUtils.d(TAG, "onReceivedHttpError() called with: request = $request, errorResponse = $errorResponse")
        super.onReceivedHttpError(view, request, errorResponse)
    }

    @CallSuper
    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        LogUtils.d(TAG, "onReceivedHttpAuthRequest() called with: handler = $handler, host = $host, realm = $realm")
        // The default cancels the authentication, so protected pages fail unless a subclass calls
        // proceed on handler.
        super.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    @CallSuper
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        LogUtils.d(TAG, "onReceivedSslError() called with: handler = $handler, error = $error")
        // The default cancels the load, so a page whose certificate fails validation is not shown.
        super.onReceivedSslError(view, handler, error)
    }

    @CallSuper
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        LogUtils.d(TAG, "onPageCommitVisible() called with: url = $url")
        super.onPageCommitVisible(view, url)
    }

    @CallSuper
    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        LogUtils.d(TAG, "onReceivedClientCertRequest() called with: request = $request")
        // The default cancels the request, so no client certificate is sent.
        super.onReceivedClientCertRequest(view, request)
    }

    @CallSuper
    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        LogUtils.d(TAG, "onUnhandledKeyEvent() called with: event = $event")
        super.onUnhandledKeyEvent(view, event)
    }

    @CallSuper
    override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
        LogUtils.d(TAG, "onTooManyRedirects() called with: cancelMsg = $cancelMsg, continueMsg = $continueMsg")
        super.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

}

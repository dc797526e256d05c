/*
 * Wraps every WebChromeClient callback it overrides in a debug log line under the tag
 * LogWebChromeClient, then hands the call unchanged to the platform default and returns whatever
 * that default returns. A WebView using it, or a subclass, gets a trace of console output, script
 * dialogs, load progress, permission and window events with no change in behaviour. Most overrides
 * carry @CallSuper, so a subclass overriding them must call super to keep both the log line and
 * the default handling. onShowFileChooser, getDefaultVideoPoster and onPermissionRequest lack it,
 * leaving a subclass free to skip them.
 */
package com.vivo.health.devices.watch.esim.es

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

import androidx.annotation.CallSuper

import com.vivo.health.utils.log.LogUtils

/**
 * Open for extension; the only shared value is TAG, so instances carry no state of their own.
 */
open class LogWebChromeClient : WebChromeClient() {

    companion object {
        const val TAG = "LogWebChromeClient"
    }

    @CallSuper
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Only the message text goes into this line. The platform default then calls the
        // deprecated three-argument overload, which this class also overrides, so each console
        // message produces a second log line with line number and source; the default then returns
        // false.
        LogUtils.d(TAG, "onConsoleMessage() called with: consoleMessage = ${consoleMessage?.message()}")
        return super.onConsoleMessage(consoleMessage)
    }

    @CallSuper
    override fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        LogUtils.d(TAG, "openFileChooser() called with: uploadFile = $uploadFile, acceptType = $acceptType, capture = $capture")
        super.openFileChooser(uploadFile, acceptType, capture)
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        LogUtils.d(TAG, "onShowFileChooser() called with: webView = $webView, filePathCallback = $filePathCallback, fileChooserParams = $fileChooserParams")
        // No @CallSuper here. The default returns false, which cancels the chooser request; a
        // subclass that wants to supply files must return true and later invoke filePathCallback
        // itself, with null to cancel.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    @CallSuper
    override fun onRequestFocus(view: WebView?) {
        LogUtils.d(TAG, "onRequestFocus() called with: view = $view")
        super.onRequestFocus(view)
    }

    @CallSuper
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        LogUtils.d(TAG, "onShowCustomView() called with: view = $view, callback = $callback")
        super.onShowCustomView(view, callback)
    }

    @CallSuper
    override fun onReceivedTitle(view: WebView?, title: String?) {
        LogUtils.d(TAG, "onReceivedTitle() called with: view = $view, title = $title")
        super.onReceivedTitle(view, title)
    }

    @CallSuper
    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        LogUtils.d(TAG, "onReceivedTouchIconUrl() called with: view = $view, url = $url, precomposed = $precomposed")
        super.onReceivedTouchIconUrl(view, url, precomposed)
    }

    @CallSuper
    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        LogUtils.d(TAG, "onReceivedIcon() called with: view = $view, icon = $icon")
        super.onReceivedIcon(view, icon)
    }

    @CallSuper
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Called several times per load as newProgress climbs toward 100, so one load yields a run
        // of log lines.
        LogUtils.d(TAG, "onProgressChanged() called with: view = $view, newProgress = $newProgress")
        super.onProgressChanged(view, newProgress)
    }

    @CallSuper
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
        LogUtils.d(TAG, "getVisitedHistory() called with: callback = $callback")
        super.getVisitedHistory(callback)
    }

    @CallSuper
    override fun onJsTimeout(): Boolean {
        LogUtils.d(TAG, "onJsTimeout() called")
        return super.onJsTimeout()
    }

    @CallSuper
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        LogUtils.d(TAG, "onConsoleMessage() called with: message = $message, lineNumber = $lineNumber, sourceID = $sourceID")
        // Reached from the ConsoleMessage overload's default, logging the line number and source
        // that the other log line leaves out.
        super.onConsoleMessage(message, lineNumber, sourceID)
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        LogUtils.d(TAG, "getDefaultVideoPoster() called")
        return super.getDefaultVideoPoster()
    }

    @CallSuper
    override fun getVideoLoadingProgressView(): View {
        LogUtils.d(TAG, "getVideoLoadingProgressView() called")
        return super.getVideoLoadingProgressView()
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        LogUtils.d(TAG, "onPermissionRequest() called with: request = $request")
        // Not marked @CallSuper. The default denies the request, so page access to resources such
        // as camera or microphone stays refused unless a subclass calls grant on it instead.
        super.onPermissionRequest(request)
    }

    @CallSuper
    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        LogUtils.d(TAG, "onPermissionRequestCanceled() called with: request = $request")
        super.onPermissionRequestCanceled(request)
    }

    @CallSuper
    override fun onGeolocationPermissionsHidePrompt() {
        LogUtils.d(TAG, "onGeolocationPermissionsHidePrompt() called")
        super.onGeolocationPermissionsHidePrompt()
    }

    @CallSuper
    override fun onHideCustomView() {
        LogUtils.d(TAG, "onHideCustomView() called")
        super.onHideCustomView()
    }

    @CallSuper
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        LogUtils.d(TAG, "onGeolocationPermissionsShowPrompt() called with: origin = $origin, callback = $callback")
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    @CallSuper
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        LogUtils.d(TAG, "onShowCustomView() called with: view = $view, requestedOrientation = $requestedOrientation, callback = $callback")
        super.onShowCustomView(view, requestedOrientation, callback)
    }

    @CallSuper
    override fun onCloseWindow(window: WebView?) {
        LogUtils.d(TAG, "onCloseWindow() called with: window = $window")
        super.onCloseWindow(window)
    }

    @CallSuper
    override fun onReachedMaxAppCacheSize(requiredStorage: Long, quota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        LogUtils.d(TAG, "onReachedMaxAppCacheSize() called with: requiredStorage = $requiredStorage, quota = $quota, quotaUpdater = $quotaUpdater")
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater)
    }

    @CallSuper
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtils.d(TAG, "onJsAlert() called with: view = $view, url = $url, message = $message, result = $result")
        // The default returns false, telling the WebView to show its own alert dialog; a subclass
        // returning true must finish result with confirm or cancel.
        return super.onJsAlert(view, url, message, result)
    }

    @CallSuper
    override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater?) {
        LogUtils.d(TAG, "onExceededDatabaseQuota() called with: url = $url, databaseIdentifier = $databaseIdentifier, quota = $quota, estimatedDatabaseSize = $estimatedDatabaseSize, totalQuota = $totalQuota, quotaUpdater = $quotaUpdater")
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater)
    }

    @CallSuper
    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        LogUtils.d(TAG, "onJsPrompt() called with: view = $view, url = $url, message = $message, defaultValue = $defaultValue, result = $result")
        // Same contract as the alert case: false lets the WebView prompt the user, while a
        // subclass returning true must answer through result, supplying the text to confirm.
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    @CallSuper
    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtils.d(TAG, "onJsBeforeUnload() called with: view = $view, url = $url, message = $message, result = $result")
        // The message logged here is page text shown before leaving the page; false keeps the
        // WebView's default handling.
        return super.onJsBeforeUnload(view, url, message, result)
    }

    @CallSuper
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        LogUtils.d(TAG, "onCreateWindow() called with: view = $view, isDialog = $isDialog, isUserGesture = $isUserGesture, resultMsg = $resultMsg")
        // The default returns false, so no new window is created; a subclass returning true must
        // set a new WebView on the WebViewTransport carried in resultMsg and send it to its
        // target.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    @CallSuper
    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtils.d(TAG, "onJsConfirm() called with: view = $view, url = $url, message = $message, result = $result")
        // As with alert, false shows the default confirm dialog; returning true obliges the
        // subclass to call confirm or cancel on result so the page's script continues.
        return super.onJsConfirm(view, url, message, result)
    }
}

/*
 * Hosts a carrier page in a WebView and waits for the page to report, through a JavaScript bridge,
 * that the data plan is set up. It then queries device service info until it finds an activation
 * code and a phone number. Calls from the page and the retry loop share lastActivationTime,
 * retryCount and provisionStarted, so the page reporting success opens a retry window. When the
 * query succeeds, the number is passed to the eSIM opening route and the activity closes. The
 * page's file chooser is answered with a camera capture written to a FileProvider URI.
 */
package com.vivo.health.devices.watch.esim.es

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.base.viewbinding.viewBinding
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.utils.SecureUtils
import com.vivo.health.devices.databinding.ActivityEsimCmccEsBinding
import com.vivo.health.devices.watch.esim.es.message.ESHybridResponse
import com.vivo.health.devices.watch.euicc.business.EsimBusiness
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.devices.watch.home.WatchMainActivity
import com.vivo.health.lib.resource.R
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random

/**
 * 在WebView中加载运营商ES页面，页面回调后获取激活码并跳转到eSIM开通流程
 */
class CmccEsActivity : BaseBlurActivity() {

    /**
     * Call this before loadPage so that JavaScript, DOM storage and the bridge object exist before
     * the page's scripts run.
     */
    private fun initWebView() {
        viewBinding.webview.settings.javaScriptEnabled = true
        viewBinding.webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        viewBinding.webview.settings.domStorageEnabled = true
        viewBinding.webview.settings.allowFileAccess = true

        // Android calls these bridge methods on a WebView background thread, not the UI thread, so
        // requestActivationCode and its retries start off the UI thread.
        class WebAppInterface(val context: Context) {
            /**
             * Any call, even with an empty param, counts as success: it restarts the 60 000 ms
             * window and sets the retry budget to 10. If a request chain is already running, this
             * only extends that chain's window and budget.
             */
            @JavascriptInterface
            fun dataPlanAccountUpdatedWithInfo(param: String) {
                if (TextUtils.isEmpty(param)) {
                    LogUtils.w(TAG, "dataPlanAccountUpdatedWithInfo() called with: param = $param")
                } else {
                    LogUtils.d(TAG, "dataPlanAccountUpdatedWithInfo() called with: param = $param")
                }
                lastActivationTime = System.currentTimeMillis()
                retryCount = 10
                // provisionStarted is never reset in this class, so at most one request chain
                // starts for each activity instance, even if both bridge methods fire.
                if (provisionStarted.compareAndSet(false, true)) {
                    requestActivationCode()
                }
            }

            /**
             * Acts only when the activity was started with ACTION_DEFAULT. It restarts the window
             * but leaves retryCount as it is, so a chain started here can use the initial budget
             * of 50.
             */
            @JavascriptInterface
            fun doneSelected() {
                LogUtils.d(TAG, "doneSelected")
                if (action == ACTION_DEFAULT) {
                    lastActivationTime = System.currentTimeMillis()
                    if (provisionStarted.compareAndSet(false, true)) {
                        requestActivationCode()
                    }
                }
            }
        };
        // The page reaches the methods above as window.DataActivationController.
        viewBinding.webview.addJavascriptInterface(WebAppInterface(this), "DataActivationController");
        class EsWebViewClient : WebViewClient() {
            /**
             * Returning false lets the WebView load every navigation itself instead of handing it
             * to another app.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return false
            }
        }
        viewBinding.webview.setWebViewClient(EsWebViewClient())
        class ESWebChromeClient : WebChromeClient() {
            // Supplies a bitmap so that video elements without a poster show the default_head
            // drawable.
            override fun getDefaultVideoPoster(): Bitmap {
                LogUtils.d(TAG, "getDefaultVideoPoster() called")
                return BitmapFactory.decodeResource(this@CmccEsActivity.resources, R.drawable.default_head)
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                LogUtils.d(TAG, "onPermissionRequest() called with: request = $request")
                request?.resources?.forEach {
                    LogUtils.d(TAG, it)
                }
                this@CmccEsActivity.runOnUiThread {
                    // Grants every requested resource, such as camera or microphone, only to https
                    // origins, matched case-insensitively; any other scheme is denied. The request
                    // is answered on the UI thread.
                    if ("https".equals(request?.origin?.scheme, ignoreCase = true)) {
                        request?.grant(request?.resources)
                    } else {
                        LogUtils.w(TAG, "deny permission request from origin:" + request?.origin)
                        request?.deny()
                    }
                }
            }

            // Returns true in both branches, so the page waits on filePathCallback. The callback
            // must later be answered by onActivityResult or by cancelFileChooser.
            override fun onShowFileChooser(
                webview: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.d(TAG, "onShowFileChooser() called with: viewBinding.webview = $webview, filePathCallback = $filePathCallback, fileChooserParams = $fileChooserParams")
                return if (ContextCompat.checkSelfPermission(
                        this@CmccEsActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    this@CmccEsActivity.filePathCallback = filePathCallback
                    launchCamera()
                    true
                } else {
                    this@CmccEsActivity.filePathCallback = filePathCallback
                    PermissionsHelper.request(
                        this@CmccEsActivity, getString(com.vivo.health.devices.R.string.esim_camera_permission_tip),
                        { permissionResult ->
                            LogUtils.d(TAG, "result$permissionResult")
                            if (permissionResult.granted) {
                                launchCamera()
                            } else {
                                cancelFileChooser()
                            }
                        }, Manifest.permission.CAMERA
                    )
                    true
                }
            }
        };
        viewBinding.webview.webChromeClient = ESWebChromeClient()
    }

    private fun loadPage(url:String) {
        viewBinding.webview.loadUrl(url)
    }
    /**
     * Inflated lazily by the viewBinding delegate on first access.
     */
    val viewBinding: ActivityEsimCmccEsBinding by viewBinding(ActivityEsimCmccEsBinding::inflate)
    private var action = ACTION_DEFAULT
    /**
     * Requests still allowed after the current one. The bridge resets it to 10; otherwise it
     * starts at 50.
     */
    var retryCount = 50
    /**
     * Start of the retry window. Every shown path sets it before requestActivationCode runs.
     */
    var lastActivationTime = 0L
    /**
     * 60 × 1000 = 60 000 ms. If a request fails 61 s after lastActivationTime, canRetry is false
     * and the activity closes.
     */
    val timeoutMs = 60 * 1000
    val retryDelayMs = 2000L
    val provisionStarted = AtomicBoolean(false)
    override fun getTitleRes(): Int {
        return R.string.provision_esim
    }
    /**
     * requestCode is not checked. Any result is treated as the camera's answer to the pending file
     * chooser.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        // Together with the resets in onCreate and the flags set in launchCamera, these static
        // flags on WatchMainActivity record the camera round trip: started, then returned.
        WatchMainActivity.CMCC_ES_ACTIVITY_CAMERA_RETURN = true
        if (Activity.RESULT_OK == resultCode) {
            // cameraImageUri was set in launchCamera before the capture intent started. On
            // RESULT_OK, the camera has written the photo to that URI.
            this.filePathCallback?.onReceiveValue(arrayOf(cameraImageUri!!))
            this.filePathCallback = null
        } else {
            cancelFileChooser()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WatchMainActivity.CMCC_ES_ACTIVITY_START_CAMERA = false
        WatchMainActivity.CMCC_ES_ACTIVITY_CAMERA_RETURN = false
        val url = intent.getStringExtra(EXTRA_URL)
        action = intent.getIntExtra(EXTRA_ACTION, ACTION_DEFAULT)
        // With no URL there is nothing to show, so the activity closes before the WebView is set
        // up.
        if (TextUtils.isEmpty(url)) {
            LogUtils.w(TAG, "empty url")
            finish()
            return
        }
        initWebView()
        loadPage(url!!)
    }
    /**
     * Posts to the UI thread because tryItAgain calls this from the bridge or callback thread.
     */
    override fun showToast(message: String) {
        runOnUiThread {
            super.showToast(message)
        }
    }
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Answers the pending chooser with null and drops the reference, so the callback is answered
     * at most once.
     */
    private fun cancelFileChooser() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    private var cameraImageUri: Uri? = null

    /**
     * Sets the camera flags, creates the target file in the external cache, and starts the capture
     * activity. On any failure it cancels the chooser so the page is not left waiting.
     */
    fun launchCamera() {
        try {
            WatchMainActivity.CMCC_ES_ACTIVITY_START_CAMERA = true
            WatchMainActivity.CMCC_ES_ACTIVITY_CAMERA_RETURN = false
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // For example, the target becomes
            // <externalCacheDir>/esim_es_capture/a<currentTimeMillis>.jpg; mkdirs has no effect if
            // the folder already exists.
            val captureDir = File(externalCacheDir, "esim_es_capture")
            captureDir.mkdirs()
            val photoFile =
                File(
                    captureDir,
                    "a" + System.currentTimeMillis() + ".jpg"
                )
            cameraImageUri = Uri.fromFile(photoFile)
            // The authority must match a FileProvider declared for packageName +
            // ".esimfileprovider", or getUriForFile throws and the catch below cancels the
            // chooser.
            cameraImageUri = FileProvider.getUriForFile(
                this,
                packageName + ".esimfileprovider",
                photoFile
            );
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // If no app can handle ACTION_IMAGE_CAPTURE, the chooser is cancelled instead of
            // starting the activity.
            intent.resolveActivity(packageManager)?.let {
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            } ?: run {
                LogUtils.w(TAG, "no activity for intent:$intent")
                cancelFileChooser()
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "doShowFileChooser", e)
            cancelFileChooser()
        }
    }

    /**
     * Each call makes one getDeviceInfo2 request with a new callback. Failures go through
     * tryItAgain, which may call this method again, so retries form a chain of requests.
     */
    fun requestActivationCode() {
        LogUtils.d(TAG, "getActivityCodeAndStartProvision() called")
        GbaImpl.getDeviceInfo2(object : Callback {
            // Takes the first ESHybridResponse whose ReqName is "GetDevServInfo". Its first paired
            // device's RSPServerAddress is the activation code, and the primary device's MSISDN is
            // the number. Any missing piece leads to a retry.
            fun handleResult(result: GbaResult){
                if (result.error === GBA_ERROR.NO_ERROR) {
                    if (DEBUG_LOG) {
                        LogUtils.d(TAG, "onResult() called with: result = $result")
                    }
                    val list: List<ESHybridResponse>? = result.extra as List<ESHybridResponse>
                    val response = list?.firstOrNull {
                        "GetDevServInfo".contentEquals(it.ReqName)
                    }
                    if (response == null) {
                        LogUtils.w(TAG, "response:$response")
                        tryItAgain()
                        return
                    }
                    // The == true check also treats a null MultiSIMServiceInfo or a null
                    // PairedDeviceList as empty.
                    if (response.MultiSIMServiceInfo?.PairedDeviceList?.isNotEmpty() == true) {
                        var activationCode = response.MultiSIMServiceInfo.PairedDeviceList[0].RSPServerAddress
                        // FORCE_EMPTY_CODE is false, so this never runs as shown. If it were true,
                        // about 80% of results (FORCE_RATIO 0.8) would have their code blanked and
                        // take the empty-code retry.
                        if (FORCE_EMPTY_CODE && Random.nextFloat() < FORCE_RATIO) {
                            LogUtils.w(TAG, "force activationCode:")
                            activationCode = ""
                        }
                        // The code is stored on the EsimBusiness singleton before the check, so an
                        // empty value is stored there too.
                        EsimBusiness.getInstance().curActivationCode = activationCode
                        if (TextUtils.isEmpty(EsimBusiness.getInstance().curActivationCode)) {
                            LogUtils.w(TAG, "empty curActivationCode")
                            tryItAgain()
                            return
                        }
                        val imei = response.MultiSIMServiceInfo.PrimaryDevice.MSISDN
                        val number =
                            CmccSimsViewModel.Companion.normalizePhoneNumber(
                                imei!!
                            )
                        LogUtils.d(TAG, "number:" + SecureUtils.desensitization(number))
                        // Navigation to the opening flow happens only while isActivityEnable
                        // holds. The url and appName extras are empty; only the normalized number
                        // is passed.
                        if (isActivityEnable()) {
                            ESimTrackerUtil.monitor(1)
                            ARouter.getInstance().build("/device/esim/app/open")
                                .withString("eSim_open_url", "")
                                .withString("eSim_open_appName", "")
                                .withString("eSim_open_phoneNumber", number)
                                .navigation()
                        } else {
                            LogUtils.w(TAG, "isActivityEnable:" + isActivityEnable())
                        }
                        // Reached in both branches, so a successful result always ends this
                        // activity.
                        finish()
                    } else {
                        LogUtils.w(TAG, "empty pairedDevices")
                        tryItAgain()
                    }
                } else {
                    LogUtils.w(TAG, "onResult() called with: result = $result")
                    tryItAgain()
                }
            }
            override fun onResult(result: GbaResult) {
                // Exceptions such as a failed cast or the !! on MSISDN become a retry instead of
                // escaping the callback.
                try {
                    handleResult(result)
                } catch (e: Exception) {
                    LogUtils.w(TAG,
                        "getActivityCodeAndStartProvision result:$result", e)
                    tryItAgain()
                }
            }

            // 未超时、仍有重试次数且页面可用时才可重试
            fun canRetry(): Boolean {
                return (System.currentTimeMillis() - lastActivationTime < timeoutMs) && retryCount > 0 && isActivityEnable()
            }
            // canRetry is checked before and after the 2000 ms sleep, because the window can
            // expire or the activity can become unusable while sleeping. For example, with
            // retryCount 1, a retry lowers it to 0; the next failure shows the ESIM8004 error and
            // finishes.
            fun tryItAgain() {
                LogUtils.d(TAG, "tryItAgain")
                if (canRetry()) {
                    Thread.sleep(retryDelayMs)
                    if (canRetry()) {
                        retryCount --
                        requestActivationCode()
                    } else {
                        showToast(resources.getString(com.vivo.health.devices.R.string.esim_es_error_other, "ESIM8004"))
                        finish()
                    }
                } else {
                    showToast(resources.getString(com.vivo.health.devices.R.string.esim_es_error_other, "ESIM8004"))
                    finish()
                }
            }
        })
    }

    companion object {
        /**
         * Logs the whole result object when true.
         */
        val DEBUG_LOG = true
        val FORCE_EMPTY_CODE = false
        val FORCE_RATIO = 0.8F

        val EXTRA_URL = "CmccEsActivity.EXTRA_URL"
        val EXTRA_ACTION = "CmccEsActivity.EXTRA_ACTION"
        /**
         * Selects the bridge behaviour: only ACTION_DEFAULT lets doneSelected start provisioning.
         */
        val ACTION_DEFAULT = 1
        val ACTION_ALTERNATE = 2
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
         * activity.
         */
        fun start(context: Context, url: String, action: Int) {
            val intent = Intent(context, CmccEsActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_ACTION, action)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Request code passed to startActivityForResult for the camera capture.
         */
        private val REQUEST_IMAGE_CAPTURE = 1
    }

}

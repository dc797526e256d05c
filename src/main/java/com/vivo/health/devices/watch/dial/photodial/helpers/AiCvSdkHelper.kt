/*
 * Wraps an AI vision SDK to check whether subject matting is available and to extract a subject
 * mask from a bitmap. init must run first: it suspends until the SDK's init callback reports code
 * 200, then keeps the CV frame that later calls use. Binding to the CV service is synchronous.
 * bindLocalCV registers a connection listener and blocks on a one-shot latch that the listener's
 * connect callback releases, and the caller and the listener share the bound flag and bindLatch.
 * Both the support query and the extraction bind, make one call, then unbind.
 */
package com.vivo.health.devices.watch.dial.photodial.helpers

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap

import com.vivo.aisdk.AISdkApiCallback
import com.vivo.aisdk.AISdkManager
import com.vivo.aisdk.cv.CVFrame
import com.vivo.aisdk.cv.api.CVIpcConnListener
import com.vivo.aisdk.cv.bean.VisionBean
import com.vivo.aisdk.model.ApiStat
import com.vivo.framework.CommonInit
import com.vivo.framework.analyze.HealthDataErrorReporter
import com.vivo.health.devices.watch.dial.view.photo.resizeBitmap
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONObject

/**
 * AI智能抠图辅助类
 */
class AiCvSdkHelper {

    /**
     * Set by init; stays null if init fails or the SDK returns another type, and then every
     * cvFrame call below is skipped through the safe call.
     */
    private var cvFrame: CVFrame? = null

    /**
     * Guards the latch swap and the listener registration and bind start, so two binds can't
     * interleave their setup.
     */
    private val lock = Object()
    /**
     * Latch of the bind in progress. It is volatile because the connection callback reads it on
     * another thread, and it is null when no bind is waiting.
     */
    @Volatile
    private var bindLatch: CountDownLatch? = null // 绑定服务的倒计时锁
    /**
     * True only after a bind has seen the connect callback within the timeout. Disconnect and
     * unbind clear it, so the next bindLocalCV starts a fresh bind.
     */
    private val bound = AtomicBoolean(false)

    /**
     * Links service callbacks to the waiting bindLocalCV: connect releases the latch, and
     * disconnect marks the service unbound.
     */
    private val cvIpcConnListener = object : CVIpcConnListener {
        override fun onServiceConnected(p0: String?) {
            LogUtils.i(TAG, "onServiceConnected")
            try {
                // A connect that arrives after the wait timed out or was cleared finds no latch
                // and does nothing.
                bindLatch?.countDown()
            } catch (e: java.lang.Exception) {
                LogUtils.e(TAG, "exception in countDown", e)
            }
        }

        override fun onServiceDisconnected(p0: String?) {
            LogUtils.i(TAG, "onServiceDisconnected")
            bound.set(false)
            // With the latch dropped, a late connect for this bind releases nothing.
            bindLatch = null
        }
    }

    /**
     * Returns false when the SDK reports any code other than 200. True means the SDK is
     * initialized, though cvFrame can still be null if the cast does not match.
     */
    suspend fun init(): Boolean {
        LogUtils.d(TAG, "init...")
        val initResult = waitForSdkInit()
        if (!initResult) {
            LogUtils.e(TAG, "ERROR: SDK initialization failed")
            return false
        }

        this.cvFrame = AISdkManager.useCV() as? CVFrame
        return true
    }

    /**
     * Suspends until the SDK's init callback runs and resumes with true only for result code 200;
     * a callback with 500 resumes with false.
     */
    private suspend fun waitForSdkInit(): Boolean = suspendCancellableCoroutine { continuation ->
        val initCallback = object : AISdkApiCallback {
            override fun onAiResult(resultCode: Int, message: String?, apiType: Int, apiStat: ApiStat?, results: Array<out Any?>?) {
                LogUtils.d(TAG, "init result: resultCode=$resultCode, message=$message, apiType=$apiType, apiStat=$apiStat, results=$results")
                continuation.resume(resultCode == 200)
            }
        }

        val builder = AISdkManager.Builder()
        builder.context(CommonInit.application)
            .userId("com.vivo.health")
            .callback(initCallback)
            .application(CommonInit.application)
            .appId("123456789")
            .appKey("wwww")
            .init()

        // Cancellation only logs; it does not withdraw the SDK init.
        continuation.invokeOnCancellation {
            LogUtils.w(TAG, "coroutine canceled while waiting for SDK init")
        }
    }

    /**
     * Asks the CV framework about the matting algorithm with a one-element JSON array,
     * [{"algorithmName":"matting"}]. It counts as supported only if a result comes back with code
     * 200, and it binds before the query and unbinds after it.
     */
    private suspend fun isSupportMatting(): Boolean {
        bindLocalCV()
        val algorithmInfoList = JSONArray().apply {
            val algorithmNode = JSONObject().apply {
                put("algorithmName", "matting")
            }
            put(algorithmNode)
        }
        val visionResult = cvFrame?.getAlgorithmInfo(algorithmInfoList.toString())
        LogUtils.d(TAG, "isSupportMatting... visionResult=$visionResult")
        unbindLocalCV()
        return visionResult != null && visionResult.code == 200
    }

    /**
     * 绑定CV框架服务
     */
    fun bindLocalCV(): Boolean {
        // An already connected service is reused without registering the listener again.
        if (bound.get()) {
            return true
        }

        // Created before being published so that the listener counts down the same instance this
        // call waits on.
        val latch = CountDownLatch(1)
        synchronized(lock) {
            bindLatch = latch
            try {
                cvFrame?.addIpcConnListener(cvIpcConnListener)
                // If starting the bind throws, the latch is cleared and false is returned without
                // waiting.
                CVFrame.bindService()
            } catch (e: java.lang.Exception) {
                LogUtils.e(TAG, "Fail to start localCV")
                bindLatch = null
                return false
            }
        }
        try {
            // Blocks the calling thread for at most 5000 ms; false means no connect callback
            // arrived in time.
            val await = latch.await(5000, TimeUnit.MILLISECONDS)
            if (!await) {
                LogUtils.e(TAG, "bindLocalCV timeout")
            }
            // A timeout stores false, so the service is treated as unbound.
            bound.set(await)
            // Cleared on every exit path, so a later connect never counts down a stale latch.
            bindLatch = null
            return await
        } catch (e: java.lang.Exception) {
            LogUtils.e(TAG, "bindLocalCV " + e.message, e)
            bindLatch = null
            return false
        }
    }

    /**
     * 解绑CV框架服务
     */
    fun unbindLocalCV() {
        LogUtils.i(TAG, "unbindLocalCV")
        try {
            cvFrame?.removeIpcConnListener(cvIpcConnListener)
            // Releases any thread still waiting in bindLocalCV so it does not sit out the full
            // timeout.
            bindLatch?.countDown()
            bound.set(false)
            bindLatch = null
            // Exceptions from any step are logged and swallowed, so callers in finally blocks
            // never see a throw from unbinding.
            CVFrame.unbindService()
        } catch (e: java.lang.Exception) {
            LogUtils.e(TAG, "bindLocalCV " + e.message, e)
        }
    }

    @SuppressLint("SecDev_Quality_DR_28")
    suspend fun checkSupportExtractingMainBody(packageManager: PackageManager): Boolean {
        LogUtils.d(TAG, "isSupportExtractingMainBody...")
        // 是否是vivo手机
        if (!SystemUtils.isVivoPhone()) {
            return false
        }

        // AI服务版本是否支持(大于等于某个版本)
        try {
            val packageInfo = packageManager.getPackageInfo(
                "com.vivo.aiservice", PackageManager.GET_META_DATA
            )
            val metaData = packageInfo.applicationInfo?.metaData
            if (metaData == null) {
                LogUtils.i(TAG, "metaData is null")
                HealthDataErrorReporter.reportDialError(
                    2708,
                    -100,
                    "AI SDK check support fail! metaData is null"
                )
                return false
            }
            // 版本3及以上需再查询算法是否支持，1-2直接视为支持，其余不支持
            val mattingVersion = metaData.getInt("aiservice.matting.version", 0)
            LogUtils.d(TAG, "mattingVersion=$mattingVersion")
            val isSupportByAiService: Boolean = if (mattingVersion >= 3) {
                isSupportMatting()
            } else {
                mattingVersion in 1..2
            }
            LogUtils.d(TAG, "isSupportMatting=$isSupportByAiService")
            return isSupportByAiService
        } catch (e: Exception) {
            LogUtils.e(TAG, "Fail to check isSupportExtractingMainBody", e)
            HealthDataErrorReporter.reportDialError(
                2708,
                -100,
                "AI SDK check support fail! ${e.message}"
            )
            return false
        }
    }

    // 通过localCV提取主体mask
    suspend fun extractMainBodyWithLocalCV(originalBitmap: Bitmap): Bitmap? {
        val bindLocalCVResult = bindLocalCV()
        if (!bindLocalCVResult) {
            LogUtils.w(TAG, "ERROR: Fail to bind, bindLocalCVResult=$bindLocalCVResult")
            return null
        }
        try {
            return extractMainBody(originalBitmap)
        } finally {
            unbindLocalCV()
        }
    }

    /**
     * Runs salient-object matting with a 5000 ms timeout argument and the options below, then
     * resumes with the mask sized to the original bitmap or with null.
     */
    private suspend fun extractMainBody(originalBitmap: Bitmap): Bitmap? = suspendCancellableCoroutine { continuation ->
        val ext = mapOf(
            "checkMdl" to true,
            "checkImgThreshold" to 0.025,
            "checkPixelThreshold" to 0,
        )
        var maskBitmap: Bitmap? = null
        cvFrame?.mattingSodProcess(originalBitmap, object : AISdkApiCallback {
            override fun onAiResult(resultCode: Int, message: String?, resultType: Int, extendResult: ApiStat?, results: Array<Any?>?) {
                LogUtils.i(
                    TAG,
                    "aiResultCallback: resultCode=$resultCode, message=$message, resultType=$resultType, apiSta=$extendResult, results=$results"
                )
                // A mask is taken only when the code is 200, the first result is a VisionBean, and
                // its info JSON holds a data string that parses to an object with output.hasMdl
                // true. Any parse failure leaves hasMdl false.
                if (resultCode == 200 && !results.isNullOrEmpty()) {
                    val firstResult = results[0]
                    if (firstResult is VisionBean) {
                        val jsonData: String? = firstResult.info

                        LogUtils.i(TAG, "mattingSodProcess, jsonData=$jsonData")
                        var hasMdl = false
                        try {
                            val data = JSONObject(jsonData)
                            val nestedData = JSONObject(data.getString("data"))
                            val output = nestedData.getJSONObject("output")
                            hasMdl = output.getBoolean("hasMdl")
                        } catch (e: Exception) {
                            LogUtils.e(TAG, "Fail to get hasMdl", e)
                        }

                        if (hasMdl) {
                            maskBitmap = (results[0] as VisionBean).bitmap
                        }
                    }
                }

                if (maskBitmap == null) {
                    LogUtils.e(TAG, "抠图失败， resultCode=$resultCode, msg=$message")
                }
                // The mask is resized to the original's width and height, so a 1080x1920 photo is
                // given a 1080x1920 mask; with no mask this stays null.
                val resizedMaskBitmap = maskBitmap?.resizeBitmap(originalBitmap.width, originalBitmap.height)
                LogUtils.d(TAG, "extractMainBody, maskBitmap[${maskBitmap?.width}*${maskBitmap?.height}], resizedMaskBitmap[${resizedMaskBitmap?.width}*${resizedMaskBitmap?.height}")
                // Resumes once per callback, with either the resized mask or null.
                continuation.resume(resizedMaskBitmap)
            }
        }, null, 5000, ext)
    }

    companion object {
        private const val TAG = "AiCvSdkHelper"
    }
}

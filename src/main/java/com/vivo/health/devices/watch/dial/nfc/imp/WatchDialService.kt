/*
 * Sets a photo watch face on the connected watch from a bitmap, and reports the photo dial's
 * current state. setPhotoDial checks the watch face limit, then fetches the photo dial's server
 * info once and caches it in dialInfo. If the dial is not installed, it downloads and installs the
 * dial package and then refreshes app resources; if it is installed, it only refreshes app
 * resources. Either way it finally hands the bitmap to an UploadPhotoDialUseCase. appResProcessor
 * and dialInfo persist across calls until release() clears them. Failures reach the caller through
 * callback.onError with codes 3, 4 or 5.
 */
package com.vivo.health.devices.watch.dial.nfc.imp

import android.content.Context
import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.utils.CountryCodeUtil
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProcessor
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResState
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResUpdateError
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResUpdateListener
import com.vivo.health.devices.watch.dial.business.DialControlBusiness
import com.vivo.health.devices.watch.dial.business.DialDownloadHelper
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.dao.DialLocalAlbumDbManager
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.dial.generic.protocol.getPhotoTypeDialConfigWrapper
import com.vivo.health.devices.watch.dial.logic.DialAppResProcessorFactory
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialGeneralParam
import com.vivo.health.devices.watch.dial.photodial.manager.PhotoDialV3GlobalManager
import com.vivo.health.devices.watch.dial.server.DialServerBusiness
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper
import com.vivo.health.devices.watch.dial.view.detail.FileDownloadListener
import com.vivo.health.devices.watch.dial.vm.UploadPhotoDialUseCase
import com.vivo.health.lib.router.devices.ISettingPhotoDialCallback
import com.vivo.health.lib.router.devices.IWatchDialService
import com.vivo.health.lib.router.devices.WatchDialStatus
import com.vivo.health.utils.log.LogUtils

import io.reactivex.observers.ResourceSingleObserver
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking

/**
 * The Route path lets callers obtain this IWatchDialService implementation through ARouter by path
 * instead of constructing it.
 */
@Route(path = "/devices/watchDialService")
class WatchDialService : IWatchDialService {

    //appRes处理器
    private var appResProcessor: DialAppResProcessor? = null

    //需下载的表盘信息
    private var dialInfo: DialInfo? = null

    /**
     * Keeps the running upload so the next executeUpload call can cancel it before starting its
     * own.
     */
    private var uploadUseCase: UploadPhotoDialUseCase? = null


    /**
     * The face limit is checked only when the photo dial is not yet installed, because only then
     * will installing it add a face. For example, with a maximum of 10 and 10 faces present, an
     * uninstalled photo dial fails with code 4, while an installed one goes on to the upload.
     */
    override fun setPhotoDial(bitmap: Bitmap, callback: ISettingPhotoDialCallback) {
        val deviceId = OnlineDeviceManager.getDeviceId()
        val dialId = WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.getDialId()
        // This flag is captured once here and later decides between download-and-install and a
        // resource refresh.
        val dialInstalled =
            (WatchDialDataMgr.getInstance().isDialInstalled(deviceId, dialId))
        LogUtils.d(TAG, "setPhotoDial: bitmap=$bitmap, callback=$callback, dialInstalled=$dialInstalled")
        if (!dialInstalled) {
            val dialCount = DialControlBusiness.getInstance().getDialCount(deviceId)
            LogUtils.d(TAG, "setPhotoDial: dialCount = $dialCount")
            if (dialCount >= WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.getMaxDialCount()) {
                callback.onError(4, "over watch faces max limit!")
                return
            }
        }
        // The server is queried only while no info is cached; later calls reuse dialInfo until
        // release() sets it back to null.
        if (dialInfo == null) {
            val photoDialId = WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.getDialId()
            LogUtils.d(TAG, "setPhotoDial: start queryDialInfoById, photoDialId=$photoDialId")
            (if (VivoHealthFavor.isFavorEnabled() && !CountryCodeUtil.isOverseasWatch())
                DialServerBusiness.queryDialInfoByIdDomestic(photoDialId, OnlineDeviceManager.getDeviceInfo()?.productId ?: run {
                    // A missing productId means no device is connected. This non-local return
                    // leaves setPhotoDial before any request is built.
                    callback.onError(3, "device disconnect fail!!")
                    return
                })
            else DialServerBusiness.queryDialInfoById(photoDialId))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : ResourceSingleObserver<NetDialBaseInfo>() {

                    // Runs on an io thread and caches the converted info before continuing, so the
                    // next call skips the query.
                    override fun onSuccess(netBean: NetDialBaseInfo) {
                        LogUtils.d(TAG, "setPhotoDial: queryDialInfoById success, netBean=$netBean")
                        dialInfo = netBean.toDialInfo()
                        downloadOrUpdateDialResource(
                            dialInstalled,
                            deviceId,
                            bitmap,
                            callback
                        )
                    }

                    // dialInfo stays null on failure, so the next setPhotoDial call queries the
                    // server again.
                    override fun onError(e: Throwable) {
                        callback.onError(
                            4,
                            "get server photo dial info fail, ${e.message}"
                        )
                    }

                })
        } else {
            downloadOrUpdateDialResource(dialInstalled, deviceId, bitmap, callback)
        }
    }

    /**
     * Both branches end by running the upload lambda after their own work succeeds. If dialInfo is
     * null here, nothing runs and the callback is not called.
     */
    private fun downloadOrUpdateDialResource(
        dialInstalled: Boolean,
        deviceId: String,
        bitmap: Bitmap,
        callback: ISettingPhotoDialCallback
    ) {
        // Wrapped in a lambda so the upload starts only after the download and install, or the
        // resource update, has finished.
        val uploadExecutable = { executeUpload(deviceId, bitmap, callback) }
        dialInfo?.also { info ->
            if (!dialInstalled) {
                downloadDialResource(deviceId, info, callback, uploadExecutable)
            } else {

                updateResource(info, callback, uploadExecutable)
            }
        }
    }

    /**
     * Builds the upload parameters from the connected device and the current dial id, then starts
     * a fresh upload of the bitmap.
     */
    private fun executeUpload(deviceId: String, bitmap: Bitmap, callback: ISettingPhotoDialCallback) {
        LogUtils.d(TAG, "executeUpload: start...")
        val productId = OnlineDeviceManager.getDeviceInfo()?.productId ?: 0
        // A productId of 0, including the fallback used when device info is absent, is treated as
        // a disconnected device.
        if (productId == 0) {
            callback.onError(3, "device disconnect fail!!")
            return
        }
        val dialId = (WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.getDialId())
        // The timestamp makes each key distinct per call; for example, dialId 7 at time 123456
        // gives dial_7_123456_0.
        val dialKey = "dial_" + dialId + "_" + System.currentTimeMillis() + "_" + "0"
        val param = PhotoDialGeneralParam(productId, dialId, deviceId, dialKey)
        // The key is registered globally before the upload begins, so it matches the key passed in
        // param.
        PhotoDialV3GlobalManager.setCurrentDialKey(dialKey)
        // Cancels any earlier upload so that at most one use case held here is running.
        uploadUseCase?.cancel()
        uploadUseCase = UploadPhotoDialUseCase(param, callback).also { useCase ->
            useCase.upload(bitmap)
        }
    }

    // 确保appRes为最新，更新appRes完成后进行传图动作
    private fun updateResource(
        photoDialInfo: DialInfo,
        callback: ISettingPhotoDialCallback,
        uploadPhotoDial: () -> Unit
    ) {
        // The processor is created and prepared with the dial info only on first use. The factory
        // may return null, in which case the let below is skipped and the callback is never
        // called.
        if (appResProcessor == null) {
            val protocolVersion = OnlineDeviceManager.getProtocolVer()
            appResProcessor = DialAppResProcessorFactory.create(protocolVersion).also { processor ->
                processor?.prepare(photoDialInfo)
            }
        }
        appResProcessor?.let { processor ->
            when (processor.getResState()) {
                // No resource work is needed in these states, so the upload runs at once.
                DialCustomResState.RES_IS_LATEST, DialCustomResState.NO_RES -> {
                    uploadPhotoDial.invoke()
                }
                // The resources are fetched first, and the upload runs only from onSuccess.
                DialCustomResState.RES_NEED_DOWNLOAD -> {
                    processor.updateResource(object : DialCustomResUpdateListener {
                        override fun onStart() {}

                        override fun onProgress(progress: Int) {}

                        // Both error paths report code 4 with the error value in the message.
                        override fun onError(errorCode: DialCustomResUpdateError) {
                            callback.onError(
                                4,
                                "updateResource: code = $errorCode"
                            )
                        }

                        override fun onSuccess() {
                            uploadPhotoDial.invoke()
                        }

                        override fun onFailure(errorCode: DialCustomResUpdateError) {
                            callback.onError(
                                4,
                                "updateResource: code = $errorCode"
                            )
                        }

                    })
                }
                else -> {
                    // Any other state is reported as not ready, and no upload is attempted.
                    callback.onError(
                        4,
                        "updateResource: resource not ready"
                    )
                }
            }
        }
    }

    /**
     * Installs the downloaded dial file on the watch. On success it continues to updateResource,
     * which leads to the upload.
     */
    private fun installDialToWatch(deviceId: String, photoDialInfo: DialInfo, callback: ISettingPhotoDialCallback, uploadPhotoDial: () -> Unit) {
        LogUtils.d(TAG, "installDialToWatch: photoDialInfo=$photoDialInfo")
        DialControlBusiness.getInstance()
            .installDial(
                deviceId,
                photoDialInfo,
                DialDownloadHelper.getDialFilePath(photoDialInfo),
                object : DialDetailHelper.DialInstallCallback {

                    // This only logs; the caller's callback is not notified from here.
                    override fun onError(throwable: Throwable?, errorCode: Int) {
                        LogUtils.e(TAG, "ERROR: setPhotoDial errorCode=$errorCode")
                    }

                    override fun onProgress(dialInfo: DialInfo?, percentNumber: Int) {
                        LogUtils.d(
                            TAG,
                            "setPhotoDial: install dialId = ${dialInfo?.dialId ?: ""}, " +
                                    "percentNumber = $percentNumber"
                        )
                    }
                })
            .subscribe(object : ResourceSingleObserver<DialBusinessComResp>() {
                override fun onSuccess(resp: DialBusinessComResp) {
                    LogUtils.d(TAG, "queryDialInfoById: onSuccess, resp=$resp")
                    // A positive response continues the chain; a negative one is mapped to a
                    // specific message below, all with code 4.
                    if (resp.result) {
                        updateResource(photoDialInfo, callback, uploadPhotoDial)
                    } else {
                        if (resp.code == DialBusinessComResp.CODE_OVER_LIMIT) {
                            callback.onError(
                                4,
                                "over watch faces max limit!"
                            )
                        } else {
                            // When Bluetooth is off, a dedicated message is reported instead of
                            // the watch's own code.
                            if (!OnlineDeviceManager.isBluetoothEnabled()){
                                callback.onError(
                                    4,
                                    "bluetooth disabled!"
                                )
                            }else{
                                callback.onError(
                                    4,
                                    "watch response: code = ${resp.code}, msg = ${resp.message}"
                                )
                            }

                        }
                    }
                }

                // If the throwable has no message, the text passed on is "null".
                override fun onError(e: Throwable) {
                    callback.onError(4, e.message.toString())
                }
            })
    }

    /**
     * runBlocking blocks the calling thread until the status object is built.
     */
    override fun getDialStatus(): WatchDialStatus {
        return runBlocking {
            LogUtils.d(TAG, "getCurrentDialStatus...")
            val deviceId = OnlineDeviceManager.getDeviceId()
            val dialId = WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.getDialId()
            // Reading indexes 0 and 1 requires dialCounts to hold at least two entries; the same
            // holds for screenSizeArray.
            val dialCounts = WatchProductBusinessMgr.watchStatus.dialCounts
            val screen = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.screenSizeArray
            // With no device, or with the photo dial not installed, it reports 0 current
            // resources, source 0 and switch state 1.
            if (deviceId == null || !WatchDialDataMgr.getInstance().isDialInstalled(deviceId, dialId)) {
                LogUtils.d(TAG, "getCurrentDialStatus, deviceId == null")
                return@runBlocking WatchDialStatus(
                    10,
                    0,     //now
                    dialCounts[0],     //max
                    dialCounts[1],    //top
                    0,
                    photoDialSwitchState = 1,
                    dialWidth = screen[0],
                    dialHeight = screen[1]
                )
            }
            // Looks up the configuration for the photo-type dial; it may be null.
            val dialConfigWrapper = getPhotoTypeDialConfigWrapper(dialId.toInt())
            val dialConfigY = dialConfigWrapper?.config
            // Local album dials are counted when there is no config or the source is nonzero.
            // Otherwise the config's res list size is used, or 10 if that list is absent. For
            // example, source 0 with 3 resources gives 3.
            val resCount =
                if (dialConfigY == null || dialConfigY.source != 0) DialLocalAlbumDbManager.getLocalDials(deviceId, 0).size
                else dialConfigY.extra?.res?.size ?: 10
            // photoDialSwitchState is 0 only when the stored dial info is marked inUsing;
            // otherwise it is 1.
            val status = WatchDialStatus(
                10,
                resCount,     //now
                dialCounts[0],     //max
                dialCounts[1],    //top
                dialConfigY?.source ?: 0,           //source
                photoDialSwitchState = if (WatchDialDataMgr.getInstance().getDialInfo(deviceId, dialId)?.inUsing == true) 0 else 1,
                dialWidth = screen[0],
                dialHeight = screen[1]
            )
            LogUtils.d(TAG, "getCurrentDialStatus, result=$status")
            status
        }
    }

    /**
     * Only logs; the processor and dial info are created lazily by setPhotoDial.
     */
    override fun init(ctx: Context?) {
        LogUtils.d(TAG, "init...")
    }

    /**
     * Downloads the dial package and then installs it; a failed download is reported with code 5.
     */
    private fun downloadDialResource(
        deviceId: String,
        photoDialInfo: DialInfo,
        callback: ISettingPhotoDialCallback,
        uploadPhotoDial: () -> Unit
    ) {
        LogUtils.d(TAG, "downloadDialResource: photoDialInfo=$photoDialInfo")
        DialDetailHelper.getInstance().startDownload(
            photoDialInfo,
            object : FileDownloadListener {
                // Download progress is ignored; only the final outcome matters.
                override fun onProgress(percentNumber: Int) {}

                override fun onSuccess() {
                    LogUtils.d(TAG, "setPhotoDial: checkLocalResState download success")
                    installDialToWatch(deviceId, photoDialInfo, callback, uploadPhotoDial)
                }

                override fun onFail() {
                    LogUtils.e(TAG, "setPhotoDial: checkLocalResState download fail, onUpdateError ")
                    callback.onError(
                        5,
                        "startDialDownload Error"
                    )
                }
            })
    }

    //返回是否支持传图
    override fun isDialSupported(): Boolean {

        // Delegates to the current product processor's dial business.
        val result = (WatchProductBusinessMgr.getCurrentProcessor().dialBusiness.isSupportPhotoDialNFC())
        LogUtils.d(TAG, "isSupportPhotoDial: $result")
        return result
    }

    /**
     * Cancels and destroys the resource processor and drops the cached dial info. The next
     * setPhotoDial call therefore queries the server and builds a new processor.
     */
    override fun release() {
        LogUtils.d(TAG, "release...")
        // Both cached fields are cleared under the instance lock.
        synchronized(this) {
            appResProcessor?.let { resProcessor ->
                resProcessor.cancel()
                resProcessor.destroy()
            }
            appResProcessor = null
            dialInfo = null
        }
    }

    companion object {
        const val TAG = "WatchDialService"
    }
}

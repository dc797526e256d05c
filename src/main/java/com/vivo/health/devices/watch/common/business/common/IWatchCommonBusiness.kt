/*
 * Defines per-product watch defaults and one shared routine that puts a watch picture into an
 * ImageView. Implementing objects supply the abstract case drawable, icon drawable and image
 * address, and override any flag where they differ. The "2" methods delegate to their base
 * methods, so an override reaches both. getWatchNetworkImageResourceAndSetImage first shows a
 * cached Base64 icon or a bundled case drawable. Unless today's cached icon decoded, it then
 * fetches the device's watch data, loads the preview image into the same view with Glide, and
 * writes it back to WatchIconCache.
 */
package com.vivo.health.devices.watch.common.business.common

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.framework.devices.control.IDevice
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.framework.devices.control.bind.util.WatchFaceUtil
import com.vivo.framework.devices.process.basic.devicemanager.DeviceManager
import com.vivo.framework.utils.SecureUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.common.WatchIconCache
import com.vivo.health.devices.watch.common.business.IWatchBaseBusiness
import com.vivo.health.devices.watch.dial.bean.WatchData
import com.vivo.health.devices.watch.dial.business.sight.DialSightBusiness
import com.vivo.health.devices.watch.utils.BitmapUtils
import com.vivo.health.utils.log.LogUtils

import io.reactivex.observers.ResourceSingleObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 按手表产品区分的通用业务
 */
interface IWatchCommonBusiness : IWatchBaseBusiness {
    /**
     * Default of 0, and every product object shown also returns 0.
     */
    override fun getBusinessId(): Int {
        return 0
    }

    /**
     * Delegates to getBusinessId, so overriding only getBusinessId changes both results.
     */
    fun getBusinessId2(): Int = getBusinessId()

    /**
     * 根据手表的真实表面的宽高比,获得的适配宽高计算比例
     */
    fun getAspectRatio(): Float {
        return 1f//都是圆形的
    }

    /**
     * 带边框时的适配宽高比例
     */
    fun getAspectRatioWithBorder(): Float {
        return 1f
    }

    fun isSupportESimOpen(): Boolean = false

    /**
     * Delegates, so an override of isSupportESimOpen also changes this result.
     */
    fun isSupportESimOpen2(): Boolean = isSupportESimOpen()

    /**
     * Resolves through isSupportGpsSwitch2Watch, which defaults to true; the product objects
     * override that with false, so this also returns false for them.
     */
    fun isSupportGpsSwitch2Watch2(): Boolean = isSupportGpsSwitch2Watch()

    /**
     * 根据设备id获取手表表壳的ResId
     */
    fun getWatchCaseResId(deviceId: String?): Int

    fun isSupportWatchCase(): Boolean = false

    fun isLowStorage() = false

    /**
     * Abstract: the product objects choose the address from versionCode, the night-mode setting
     * and the language.
     */
    fun getWatchImageUrl(versionCode: Int): String?

    fun getWatchNetworkImageResourceAndSetImage(watchVersion: Int, deviceid: String?, imageView: ImageView) {
        LogUtils.i(
            getTag(), "=>>>getWatchNetworkImageResourceAndSetImage" + "===== watchVersion："
                    + watchVersion + " , deviceid: " + SecureUtils.desensitization(deviceid)
        )

        val caseResId: Int
        // Picks the fallback drawable used when no cached icon exists, when Glide clears the
        // target, or when the fetch fails. Example: watchVersion 5 with FeatureItemUtil's check
        // false and WatchFaceUtil.isSupportedDevice true gives the steel variant. Any version
        // other than 5 or 6 gets the same drawable as version 5's first branch.
        caseResId = when (watchVersion) {
            5 -> {
                if (FeatureItemUtil.iQOOWatch(deviceid)) {
                    R.drawable.watch_case_6_iqoo
                } else {
                    if (WatchFaceUtil.isSupportedDevice(deviceid)) {
                        R.drawable.watch_case_6_vivo_steel
                    } else {
                        R.drawable.watch_case_6_vivo
                    }
                }
            }
            6 -> {
                if (FeatureItemUtil.iQOOWatch(deviceid)) {
                    R.drawable.watch_case_gt2_7_iqoo
                } else {
                    R.drawable.watch_case_gt2_7_vivo
                }
            }

            else -> {
                R.drawable.watch_case_6_iqoo
            }
        }

        // A null deviceid skips the cache and leaves networkWatchIcon null, which takes the else
        // path below.
        val networkWatchIcon = deviceid?.let { WatchIconCache.loadTodayIcon(it) }
        // When today's icon decodes, it is shown and the method returns with no network request.
        // If decoding yields null, nothing is set here and control falls through to the fetch, so
        // the view keeps its previous content until the fetch finishes.
        if (!networkWatchIcon.isNullOrEmpty()) {
            LogUtils.i(getTag(), "networkWatchIcon not isEmpty()")
            val startTime = System.currentTimeMillis()
            val bitmap = BitmapUtils.decodeBase64(networkWatchIcon)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
                val timeConsumed = System.currentTimeMillis() - startTime
                LogUtils.i(getTag(), "loadimage time: $timeConsumed" + "ms")
                return
            }
        } else {
            LogUtils.i(getTag(), "networkWatchIcon.isEmpty()")
            // Without today's icon, an older per-device icon is shown at once while the request
            // below refreshes it; with neither, the case drawable is shown.
            var networkWatchIconOld = deviceid?.let {
                WatchIconCache.loadIconByDevice(it)
            }

            if (!networkWatchIconOld.isNullOrEmpty()) {
                LogUtils.i(
                    getTag(),
                    "networkWatchIconOld is not Empty, continue http request======"
                )
                val bitmap = BitmapUtils.decodeBase64(networkWatchIconOld)
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                }
            } else {
                LogUtils.i(getTag(), "networkWatchIconOld.isEmpty()")
                imageView.setImageResource(caseResId)
            }
        }

        var device: IDevice? = null
        var deviceInfo: DeviceInfoBean? = null
        // A null or blank deviceid ends the method after the placeholder step, with no request.
        if (!deviceid.isNullOrBlank()) {
            device = DeviceManager.getInstance().getDeviceByDeviceId(deviceid)
            if (device != null) {
                deviceInfo = device.getDeviceInfo()
            }
            // No registered device, or no device info, also ends the method here and leaves the
            // placeholder in place.
            if (deviceInfo == null) {
                return
            }

            DialSightBusiness.getInstance().getWatchData(deviceInfo, deviceid)
                .observe(object : ResourceSingleObserver<WatchData>() {
                    override fun onSuccess(watchData: WatchData) {
                        LogUtils.i(getTag(), "httpGetWatchIcon onSuccess $watchData")

                        // The load is bound to imageView's lifecycle, and the CustomTarget sets
                        // the bitmap itself rather than letting Glide manage the view.
                        Glide.with(imageView).asBitmap().load(watchData.watchPreviewImg)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    imageView.setImageBitmap(resource)

                                    // Base64 encoding and the cache write run on the IO
                                    // dispatcher, off the callback thread. A null encoding is
                                    // stored as an empty string, which isNullOrEmpty treats as
                                    // absent on the next call.
                                    CoroutineScope(Dispatchers.IO).launch {
                                        val watchBitmap =
                                            BitmapUtils.encodeToBase64(resource)
                                        WatchIconCache.saveIcon(deviceid, watchBitmap ?: "")
                                    }
                                }

                                // After a clear the delivered bitmap must no longer be shown, so
                                // the view returns to the case drawable.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    imageView.setImageResource(caseResId)
                                }
                            })
                    }

                    // A failed request replaces any cached icon shown above with the case
                    // drawable.
                    override fun onError(e: Throwable) {
                        LogUtils.e(getTag(), "httpGetWatchIcon onError ${e.message}")
                        imageView.setImageResource(caseResId)
                    }
                })
        }
    }

    fun getWatchIconResId(): Int

    /**
     * 屏幕尺寸
     */
    fun getScreenSize() = intArrayOf(466, 466)

    /**
     * 是否支持 手表GPS开关
     */
    fun isSupportGpsSwitch2Watch(): Boolean {
        // Default of true, which the product objects shown override with false.
        return true
    }

    /**
     * 获取圆角的比例
     */
    fun getCornerRatio(): Float {
        return 0.5f
    }

    /**
     * Private to the interface, so implementations cannot change it, and every log line in this
     * routine uses the same fixed tag.
     */
    private fun getTag(): String {
        val tag = "IWatchCommonBusiness"
        return tag
    }

}

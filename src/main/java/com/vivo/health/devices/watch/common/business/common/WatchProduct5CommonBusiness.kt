/*
 * Supplies fixed per-product settings through the IWatchCommonBusiness singleton: business id 1,
 * product image URLs, drawable ids, feature flags, screen size and aspect and corner ratios.
 * getWatchImageUrl picks one of four URLs by checking night mode first and then Utils.isZh(); it
 * never reads versionCode. getWatchIconResId asks OnlineDeviceManager about the currently
 * connected device, so its answer can change between calls. The members that only call super
 * return the interface defaults.
 */
package com.vivo.health.devices.watch.common.business.common

import android.widget.ImageView
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct5CommonBusiness : IWatchCommonBusiness {
    override fun getBusinessId2(): Int = 1

    override fun getWatchImageUrl(versionCode: Int): String? {
        if (NightModeSettings.isNightMode()) {
            return if (Utils.isZh()) {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/54e03df0-c365-11ef-a58e-4d627b59e08a.webp"
            } else {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/4e8c5e70-c365-11ef-ba72-47146b46d57a.webp"
            }
        }
        return if (Utils.isZh()) {
            "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/475068e0-c365-11ef-8a49-fd1ebf61826a.webp"
        } else {
            "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/28509e60-c365-11ef-9457-2148136cf4eb.webp"
        }
    }

    override fun isSupportESimOpen2(): Boolean = true

    override fun getWatchIconResId(): Int {
        // With no device info the vivo icon is returned, so FeatureItemUtil.iQOOWatch only runs
        // while a device is present.
        return if (OnlineDeviceManager.getDeviceInfo() != null) {
            if (FeatureItemUtil.iQOOWatch(OnlineDeviceManager.getDeviceId())) {
                R.drawable.wechat_iqoo_watch_gt
            } else {
                R.drawable.wechat_vivo_watch_gt
            }
        } else R.drawable.wechat_vivo_watch_gt
    }

    /**
     * The deviceId argument is ignored: every device gets the same case drawable.
     */
    override fun getWatchCaseResId(deviceId: String?): Int = R.drawable.watch_case_5

    override fun isSupportGpsSwitch2Watch(): Boolean =  false

    override fun isLowStorage(): Boolean = super.isLowStorage()

    /**
     * This ratio (1.136) is smaller than the borderless getAspectRatio value (1.155).
     */
    override fun getAspectRatioWithBorder(): Float = 1.136f

    override fun getCornerRatio(): Float = 0.33f

    override fun getWatchNetworkImageResourceAndSetImage(watchVersion: Int, deviceid: String?, view: ImageView) = super.getWatchNetworkImageResourceAndSetImage(watchVersion, deviceid, view)

    /**
     * Holds two values, 390 first and 450 second.
     */
    override fun getScreenSize(): IntArray = intArrayOf(390, 450)

    override fun isSupportGpsSwitch2Watch2(): Boolean = true

    override fun getAspectRatio(): Float = 1.155f
}

/*
 * Supplies fixed per-product settings through the IWatchCommonBusiness singleton with business id
 * 1. getWatchImageUrl chooses among four URLs by night mode and then Utils.isZh(), and ignores
 * versionCode. The case drawable depends only on FeatureItemUtil.iQOOWatch for the passed
 * deviceId, while the icon is fixed. Screen size, ratios and the low-storage flag are hard-coded
 * constants.
 */
package com.vivo.health.devices.watch.common.business.common

import android.widget.ImageView
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct7CommonBusiness : IWatchCommonBusiness {
    override fun getBusinessId2(): Int = 1

    override fun getWatchImageUrl(versionCode: Int): String? {
        if (NightModeSettings.isNightMode()) {
            return if (Utils.isZh()) {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/54e03df0-c365-11ef-a58e-4d627b59e08a.webp"
            } else {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/4e8c5e70-c365-11ef-ba72-47146b46d57a.webp"
            }
        } else {
            return if (Utils.isZh()) {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/475068e0-c365-11ef-8a49-fd1ebf61826a.webp"
            } else {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/28509e60-c365-11ef-9457-2148136cf4eb.webp"
            }
        }
    }

    override fun isSupportESimOpen2(): Boolean = true

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s7
    }

    /**
     * With only two outcomes, any id that iQOOWatch rejects, whatever it is, falls through to the
     * vivo case.
     */
    override fun getWatchCaseResId(deviceId: String?): Int {
        if (FeatureItemUtil.iQOOWatch(deviceId)) {
            return R.drawable.watch_case_gt2_7_iqoo
        }
        return R.drawable.watch_case_gt2_7_vivo
    }

    override fun isSupportGpsSwitch2Watch(): Boolean = super.isSupportGpsSwitch2Watch()

    /**
     * Always true, whatever the device's actual state.
     */
    override fun isLowStorage(): Boolean = true

    override fun getAspectRatioWithBorder(): Float = 1.1354f

    override fun getCornerRatio(): Float = 0.285f

    override fun getWatchNetworkImageResourceAndSetImage(watchVersion: Int, deviceid: String?, view: ImageView) = super.getWatchNetworkImageResourceAndSetImage(watchVersion, deviceid, view)

    /**
     * Holds two values, 432 first and 514 second.
     */
    override fun getScreenSize(): IntArray = intArrayOf(432, 514)

    override fun isSupportGpsSwitch2Watch2(): Boolean = true

    override fun getAspectRatio(): Float = 1.1898f
}

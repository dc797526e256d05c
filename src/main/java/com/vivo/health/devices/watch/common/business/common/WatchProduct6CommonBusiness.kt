/*
 * Supplies fixed per-product settings through the IWatchCommonBusiness singleton with business id
 * 0. getWatchImageUrl picks one of four PNG URLs by night mode first and then Utils.isZh(); it
 * ignores versionCode. getWatchCaseResId is the only member here that depends on its argument: it
 * checks the given deviceId against FeatureItemUtil and WatchFaceUtil in a fixed order. Unlike the
 * other product singletons, this one takes screen size, ratios and the first GPS flag from the
 * interface defaults.
 */
package com.vivo.health.devices.watch.common.business.common

import android.widget.ImageView
import com.vivo.framework.devices.control.bind.util.FeatureItemUtil
import com.vivo.framework.devices.control.bind.util.WatchFaceUtil
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct6CommonBusiness : IWatchCommonBusiness {
    override fun getBusinessId2(): Int = 0

    override fun getWatchImageUrl(versionCode: Int): String? {
        if (NightModeSettings.isNightMode()) {
            return if (Utils.isZh()) {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/54efce50-c365-11ef-b757-a7dad04580dc.png"
            } else {
                "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/4e9d0040-c365-11ef-8274-051eacf79444.png"
            }
        }
        return if (Utils.isZh()) {
            "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/478ab2c0-c365-11ef-ba1b-0bcf8f98b296.png"
        } else {
            "https://gaia-xy.vivo.com.cn/wallet/polaris/vivo-health/2877ae60-c365-11ef-93d7-0974fdc03b5d.png"
        }
    }

    override fun isSupportESimOpen2(): Boolean = true

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s6
    }

    /**
     * The checks run in order and the first match wins. A device that passes both iQOOWatch and
     * isSupportedDevice gets watch_case_6_iqoo. A device that fails both, including a null id if
     * both helpers return false for it, gets the plain vivo case.
     */
    override fun getWatchCaseResId(deviceId: String?): Int {
        if (FeatureItemUtil.iQOOWatch(deviceId)) {
            return R.drawable.watch_case_6_iqoo
        }
        if (WatchFaceUtil.isSupportedDevice(deviceId)) {
            return R.drawable.watch_case_6_vivo_steel
        }
        return R.drawable.watch_case_6_vivo
    }

    override fun isSupportGpsSwitch2Watch(): Boolean = super.isSupportGpsSwitch2Watch()

    override fun isLowStorage(): Boolean = super.isLowStorage()

    override fun getAspectRatioWithBorder(): Float = super.getAspectRatioWithBorder()

    override fun getCornerRatio(): Float = super.getCornerRatio()

    override fun getWatchNetworkImageResourceAndSetImage(watchVersion: Int, deviceid: String?, view: ImageView) = super.getWatchNetworkImageResourceAndSetImage(watchVersion, deviceid, view)

    override fun getScreenSize(): IntArray = super.getScreenSize()

    override fun isSupportGpsSwitch2Watch2(): Boolean = true

    override fun getAspectRatio(): Float = super.getAspectRatio()
}

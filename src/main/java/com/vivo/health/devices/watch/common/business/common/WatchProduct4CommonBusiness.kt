/*
 * Sets the fourth product's values: no GPS switch, its own case and icon drawables, and a picture
 * address. Unlike the other products, both night mode and language change the result, giving four
 * distinct addresses.
 */
package com.vivo.health.devices.watch.common.business.common

import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct4CommonBusiness : IWatchCommonBusiness {
    override fun getBusinessId(): Int {
        return 0
    }

    /**
     * Through the interface's delegation, isSupportGpsSwitch2Watch2 also returns false.
     */
    override fun isSupportGpsSwitch2Watch(): Boolean {
        return false
    }

    override fun getWatchCaseResId(deviceId: String?): Int {
        return R.drawable.watch_case_4
    }

    override fun isSupportWatchCase(): Boolean = false

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s3
    }

    /**
     * Example: night mode with a Chinese locale returns the first address, and day mode with
     * another locale returns the last. versionCode is ignored.
     */
    override fun getWatchImageUrl(versionCode: Int): String? {
        if (NightModeSettings.isNightMode()) {
            if (Utils.isZh()) {
                return "https://static.example/health/84bfee00-cbd8-11ef-ad76-8d3f79a26f36.png"
            } else {
                return "https://static.example/health/b49d31f0-cbd8-11ef-a818-1b341e0ff016.png"
            }
        } else {
            if (Utils.isZh()) {
                return "https://static.example/health/df64d830-cbd7-11ef-ac6e-5dade3a16613.png"
            } else {
                return "https://static.example/health/1d912280-cbd8-11ef-b757-a7dad04580dc.png"
            }
        }
    }
}

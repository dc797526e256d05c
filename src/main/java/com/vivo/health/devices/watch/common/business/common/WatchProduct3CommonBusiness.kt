/*
 * Sets the third product's values: no GPS switch, its own case and icon drawables, and a .webp
 * picture address. The address depends only on the language, and both night-mode branches return
 * the same pair.
 */
package com.vivo.health.devices.watch.common.business.common

import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct3CommonBusiness : IWatchCommonBusiness {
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
        return R.drawable.watch_case_3
    }

    override fun isSupportWatchCase(): Boolean = false

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s2
    }

    /**
     * The return type narrows the interface's String? to non-null String, so code holding this
     * object directly needs no null check; versionCode is ignored.
     */
    override fun getWatchImageUrl(versionCode: Int): String {
        if (NightModeSettings.isNightMode()) {
            if (Utils.isZh()) {
                return "https://static.example/health/47de7810-c365-11ef-8fa1-6341abd58d0e.webp"
            } else {
                return "https://static.example/health/3d92f890-c365-11ef-8df8-67ded3ec86d6.webp"
            }
        } else {
            if (Utils.isZh()) {
                return "https://static.example/health/47de7810-c365-11ef-8fa1-6341abd58d0e.webp"
            } else {
                return "https://static.example/health/3d92f890-c365-11ef-8df8-67ded3ec86d6.webp"
            }
        }
    }
}

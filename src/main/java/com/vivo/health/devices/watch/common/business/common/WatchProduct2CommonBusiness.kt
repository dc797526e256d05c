/*
 * Sets the second product's values: no GPS switch, its own case drawable and the first product's
 * icon drawable. The picture address depends only on the language: versionCode is ignored, and
 * both night-mode branches return the same pair.
 */
package com.vivo.health.devices.watch.common.business.common

import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct2CommonBusiness : IWatchCommonBusiness {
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
        return R.drawable.watch_case_2
    }

    override fun isSupportWatchCase(): Boolean = false

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s1
    }

    override fun getWatchImageUrl(versionCode: Int): String? {
        // The night and day branches are identical, so only Utils.isZh chooses between the two
        // addresses.
        if (NightModeSettings.isNightMode()) {
            if (Utils.isZh()) {
                return "https://static.example/health/47d32d70-c365-11ef-ad76-8d3f79a26f36.png"
            } else {
                return "https://static.example/health/291f11f0-c365-11ef-af72-d1e0457d3ef2.png"
            }
        } else {
            if (Utils.isZh()) {
                return "https://static.example/health/47d32d70-c365-11ef-ad76-8d3f79a26f36.png"
            } else {
                return "https://static.example/health/291f11f0-c365-11ef-af72-d1e0457d3ef2.png"
            }
        }
    }
}

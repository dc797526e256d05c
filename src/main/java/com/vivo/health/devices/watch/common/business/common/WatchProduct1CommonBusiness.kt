/*
 * Sets the first product's values: no GPS switch, its own case drawable, the same chat-style icon
 * as the second product, and a picture address. The night-mode and day branches return the same
 * addresses, so the address depends only on Utils.isZh and a versionCode threshold.
 */
package com.vivo.health.devices.watch.common.business.common

import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.devices.R

object WatchProduct1CommonBusiness : IWatchCommonBusiness {
    override fun getBusinessId(): Int {
        return 0
    }

    /**
     * Through the interface's delegation, isSupportGpsSwitch2Watch2 also returns false.
     */
    override fun isSupportGpsSwitch2Watch(): Boolean {
        return false
    }

    /**
     * deviceId is ignored, and this product always gets a single case drawable.
     */
    override fun getWatchCaseResId(deviceId: String?): Int {
        return R.drawable.watch_case_1
    }

    override fun isSupportWatchCase(): Boolean = false

    override fun getWatchIconResId(): Int {
        return R.drawable.wechat_watch_s1
    }

    override fun getWatchImageUrl(versionCode: Int): String? {
        if (NightModeSettings.isNightMode()) {
            if (Utils.isZh()) {
                // Example: a Chinese locale with versionCode 11900 or higher gets the first
                // address, and 11899 gets the second. The same threshold applies in every branch.
                return if (versionCode >= 11900) {
                    "https://static.example/health/4744a910-c365-11ef-bcae-3701f646ae59.png"
                } else {
                    "https://static.example/health/47ca53d0-c365-11ef-9edf-1bda9539ae9f.png"
                }
            } else {
                return if (versionCode >= 11900) {
                    "https://static.example/health/28555950-c365-11ef-ac6e-5dade3a16613.png"
                } else {
                    "https://static.example/health/2853f9c0-c365-11ef-9f81-a3aba15146a3.png"
                }
            }
        } else {
            if (Utils.isZh()) {
                return if (versionCode >= 11900) {
                    "https://static.example/health/4744a910-c365-11ef-bcae-3701f646ae59.png"
                } else {
                    "https://static.example/health/47ca53d0-c365-11ef-9edf-1bda9539ae9f.png"
                }
            } else {
                return if (versionCode >= 11900) {
                    "https://static.example/health/28555950-c365-11ef-ac6e-5dade3a16613.png"
                } else {
                    "https://static.example/health/2853f9c0-c365-11ef-9f81-a3aba15146a3.png"
                }
            }
        }
    }
}

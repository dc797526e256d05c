package com.vivo.health.plans.utils

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.utils.log.LogUtils

/**
 * Tells whether the connected watch can run a course linked with the phone (the phone starts,
 * pauses and stops the workout on the watch and gets its data back). The linkage commands belong to
 * the watch's sport business (bid 3); a watch reporting that business at [LINKAGE_MIN_VERSION] or
 * later handles them.
 */
class SportPlanWatchHelper {

    fun isSupportLinkage(): Boolean {
        if (!OnlineDeviceManager.isConnected()) {
            return false
        }
        val version = OnlineDeviceManager.getBidSupportVersion(SPORT_BID)
        LogUtils.d(TAG, "isSupportLinkage sport bid version = $version")
        return version >= LINKAGE_MIN_VERSION
    }

    companion object {
        private const val TAG = "SportPlanWatchHelper"
        private const val SPORT_BID = 3
        private const val LINKAGE_MIN_VERSION = 4
    }
}

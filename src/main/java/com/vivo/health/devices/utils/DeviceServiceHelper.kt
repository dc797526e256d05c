/*
 * Static helpers that forward medal version sync, sync start and stop, and medal-achievement
 * notices to the SportModule singleton. For an achievement notice, the result code that
 * SportModule passes to its callback is handed to syncMedalAchieveNotify. That method logs the
 * code and reports it to syncInterface.onSyncResult.
 */
package com.vivo.health.devices.utils

import com.vivo.health.devices.watch.sport.SportModule
import com.vivo.health.lib.router.devices.MedalVersionSyncInterface
import com.vivo.health.utils.log.LogUtils

class DeviceServiceHelper {


    companion object {
        fun syncMedalVersion(
            versionBeanList: List<Any>,
            syncInterface: MedalVersionSyncInterface
        ) {
            SportModule.instance().syncMedalVersion(versionBeanList, syncInterface)
        }

        fun onMedalSyncStart() {
            SportModule.instance().onMedalSyncStart()
        }

        fun onMedalSyncStop() {
            SportModule.instance().onMedalSyncStop()
        }

        fun notifyMedalAchieve(
            medalId: Int,
            achieveTime: Int,
            achieveTimes: Int,
            showNotice: Boolean,
            syncInterface: MedalVersionSyncInterface
        ) {
            SportModule.instance().notifyMedalAchieve(
                medalId,
                achieveTime,
                achieveTimes,
                showNotice
            ) {
                // Runs whenever SportModule invokes the callback, with the result code as `it`.
                syncMedalAchieveNotify(syncInterface, it)
            }
        }

        fun syncMedalAchieveNotify(syncInterface: MedalVersionSyncInterface, code: Int) {
            LogUtils.i("DevicesServiceImpl", "syncMedalAchieveNotify-code:$code")
            syncInterface.onSyncResult(code)
        }
    }
}

package com.vivo.health.devices.watch.app.manager

import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.devices.watch.app.v2.ble.InstallInfoRequest
import com.vivo.health.lib.ble.api.message.CommonResponse
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * App store business of the watch: the version of business 41 the watch supports and the apps it
 * reported installed (package to name).
 */
object WAppBusinessMgr {
    private const val TAG = "WAppBusinessMgr"

    /** From this version on the watch has the install settings. */
    const val STORE_SETTING_MIN_VERSION = 2

    @Volatile
    var bidVersion: Int = 0
        private set

    private val installedApps = ConcurrentHashMap<String, String>()

    fun updateBidVersion(version: Int) {
        bidVersion = version
    }

    fun isAppStoreSettingSupported(): Boolean = bidVersion >= STORE_SETTING_MIN_VERSION

    fun getInstalledApps(): Map<String, String> = HashMap(installedApps)

    fun handleInstallInfoRequest(req: InstallInfoRequest) {
        LogUtils.d(TAG, "handleInstallInfoRequest $req")
        val code = recordInstall(req.packageName, req.appName, req.state)
        DeviceModuleService.getInstance().sendMessage(CommonResponse.from(req, code), null)
    }

    /**
     * Keeps an app the watch installed (state 1) or forgets a removed one; 0 when recorded, 1
     * without a package name.
     */
    fun recordInstall(packageName: String?, appName: String?, state: Int): Int {
        if (packageName.isNullOrEmpty()) {
            return 1
        }
        if (state == 1) installedApps[packageName] = appName ?: packageName else installedApps.remove(packageName)
        return 0
    }
}

package com.vivo.health.physical.business.temperature.utils

import android.content.pm.PackageManager
import com.vivo.framework.base.app.BaseApplication
import com.vivo.healthservice.kit.ipc.HealthKitIPC

/**
 * Whether the health service app that the health kit talks to is installed on this phone.
 */
fun isInstallHealthKit(): Boolean {
    return try {
        BaseApplication.getInstance<BaseApplication>().packageManager.getPackageInfo(HealthKitIPC.SERVICE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

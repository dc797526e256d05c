package com.vivo.health.utils

import android.content.Context
import android.os.PowerManager
import com.vivo.health.utils.base.BaseUtils

object ScreenUtils {

    /**
     * The screen counts as off while the device is not interactive.
     */
    @JvmStatic
    fun isScreenOff(): Boolean {
        val powerManager = BaseUtils.getApplication().getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isInteractive
    }
}

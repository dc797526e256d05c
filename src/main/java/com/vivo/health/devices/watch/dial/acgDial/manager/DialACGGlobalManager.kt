package com.vivo.health.devices.watch.dial.acgDial.manager

import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo

/**
 * The anime dial being edited, shared by its screens; cleared when its resources are removed.
 */
object DialACGGlobalManager {

    @Volatile
    private var currentData: DialInfo? = null

    @JvmStatic
    fun setCurrentData(data: DialInfo?) {
        currentData = data
    }

    @JvmStatic
    fun getCurrentData(): DialInfo? = currentData
}

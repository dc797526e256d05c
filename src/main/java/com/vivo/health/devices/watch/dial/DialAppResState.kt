@file:JvmName("DialAppResState")

package com.vivo.health.devices.watch.dial

import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.health.devices.watch.dial.bean.appRes.DialCustomResState
import com.vivo.health.devices.watch.dial.bean.appRes.s4.DialAppResProcessorM4
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr

/**
 * True when the dial is installed on the connected watch and its phone-side resources are present
 * and current (or it needs none), so its edit page can open.
 */
fun checkDialAppResState(dialId: Long): Boolean {
    val deviceId = OnlineDeviceManager.getDeviceId() ?: return false
    val dialInfo = WatchDialDataMgr.getInstance().getDialInfo(deviceId, dialId) ?: return false
    val processor = DialAppResProcessorM4()
    return try {
        processor.prepare(dialInfo)
        val state = processor.getResState()
        state == DialCustomResState.RES_IS_LATEST || state == DialCustomResState.NO_RES
    } finally {
        processor.destroy()
    }
}

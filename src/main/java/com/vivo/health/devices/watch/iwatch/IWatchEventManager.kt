/*
 * Singleton entry point for IIWatchEventHandler call-transfer changes. It drops requests that have
 * an empty device id and hands the rest to CallTransferIWatchModule.markCallTransferState, using
 * the application base context.
 */
package com.vivo.health.devices.watch.iwatch

import android.text.TextUtils
import com.vivo.framework.CommonInit
import com.vivo.framework.interfaces.IIWatchEventHandler
import com.vivo.health.devices.watch.incall.iwatch.CallTransferIWatchModule
import com.vivo.health.utils.log.LogUtils

class IWatchEventManager : IIWatchEventHandler {
    private val tag = "IWatchEventManager"

    companion object {
        val instance: IWatchEventManager = IWatchEventManager()
    }

    override fun onCallTransferStateChange(deviceId: String, isOpen: Boolean) {
        handleCallTransfer(deviceId, isOpen)
    }

    fun handleCallTransfer(deviceId: String, isOpen: Boolean) {
        // TextUtils.isEmpty catches the empty string; deviceId is a non-null Kotlin String.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.e(tag, "deviceId null")
            return
        }
        LogUtils.d(tag, "CallTransferIWatchModule is Called")
        // Uses the application context because no caller context is available here; the stored
        // switch is not changed by this path.
        CallTransferIWatchModule.markCallTransferState(deviceId, CommonInit.application.baseContext, isOpen)
    }
}

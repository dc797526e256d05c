/*
 * Keeps two watch-side app store flags, whether the dialog was shown and whether auto-install is
 * on, as StateFlows for observers. syncData asks the watch for both, and the reply overwrites both
 * flows. The setters change only the local values. syncState2Watch sends the current pair back as
 * 0 or 1. reset clears both to false without talking to the watch.
 */
package com.vivo.health.devices.watch.app.repo

import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.devices.watch.app.v2.ble.QueryInstallInfoRequest
import com.vivo.health.devices.watch.app.v2.ble.QueryInstallInfoResponse
import com.vivo.health.devices.watch.app.v2.ble.SetInstallInfoRequest
import com.vivo.health.lib.ble.api.TransportCallback
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object WatchAppStoreSettingRepo {
    val TAG = "WatchAppStoreSettingRepo"

    private val _dialodShown = MutableStateFlow(false)
    val dialodShown: StateFlow<Boolean> = _dialodShown.asStateFlow()

    private val _autoInstall = MutableStateFlow(false)
    val autoInstall: StateFlow<Boolean> = _autoInstall.asStateFlow()

    fun syncData() {
        LogUtils.d(TAG, "syncData() called")
        val req = QueryInstallInfoRequest()
        // A null response is ignored, so the flows keep their earlier values.
        DeviceModuleService.getInstance().sendRequest(req, object :TransportCallback<QueryInstallInfoResponse?> {
            override fun onResponse(message: QueryInstallInfoResponse?) {
                message?.let { handle(it) }
            }

            override fun onWriteSuccess() {
                LogUtils.d(TAG, "onWriteSuccess() called")
            }

        })

    }

    fun reset() {
        LogUtils.d(TAG, "reset() called")
        _dialodShown.value = false
        _autoInstall.value = false
    }

    private fun handle(state: QueryInstallInfoResponse) {
        LogUtils.d(TAG, "handle() called with: state = $state")
        // Only the value 1 means true; 0 or any other number becomes false.
        _dialodShown.value = state.isShown == 1
        _autoInstall.value = state.switchState == 1
        LogUtils.d(TAG, "_dialodHasShown.value:"+_dialodShown.value)
        LogUtils.d(TAG, "_autoInstall.value:"+_autoInstall.value)
    }

    fun setAutoInstall(auto:Boolean) {
        LogUtils.d(TAG, "setAutoInstall() called with: auto = $auto")
        // Changes only the local flow. The watch keeps its old value until syncState2Watch is
        // called.
        _autoInstall.value = auto

    }

    fun setDialogShown(b: Boolean) {
        LogUtils.d(TAG, "setDialogShown() called with: b = $b")
        _dialodShown.value = b
    }

    fun syncState2Watch() {
        val req = SetInstallInfoRequest()
        req.switchState=(if(autoInstall.value)1 else 0)
        req.isShown=(if(dialodShown.value)1 else 0)

        LogUtils.d(TAG, "syncState2Watch() called req:$req")
        // Sent with no callback, so write failures and replies are not seen here, and the local
        // flows are not changed again.
        DeviceModuleService.getInstance().sendMessage(req, null)


    }
}

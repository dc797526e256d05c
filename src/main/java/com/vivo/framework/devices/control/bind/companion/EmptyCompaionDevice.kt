/*
 * Implements ICompaionDevice with no device behavior: binding, release and stop do nothing, the
 * result and presence callbacks only log, and the pairing and support queries return false.
 */
package com.vivo.framework.devices.control.bind.companion

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vivo.health.utils.log.LogUtils

class EmptyCompaionDevice: ICompaionDevice {

    companion object {
        const val TAG = "EmptyCompaionDevice"
    }

    override fun bindDevice(context: Context, macAddress: String) {
    }

    override fun showBindDialog(context: Activity, macAddress: String, callBack: IBindWatchDialogProtocol?) {
        // Reports the dialog as dismissed with false at once, so a caller waiting on the callback
        // still hears back although no dialog appears.
        callBack?.dialogDismiss(false)
    }

    override fun release() {

    }

    override fun onActivityResult(context: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult do nothing")
    }

    override fun isPaired(context: Context, macAddress: String?): Boolean {
        return false
    }

    override fun startObservingDevicePresence(context: Context, macAddress: String?) {
        LogUtils.d(TAG, "startObservingDevicePresence do nothing")
    }

    override fun stopBinding(context: Context) {

    }

    override fun isSupported(): Boolean {
        return false
    }
}

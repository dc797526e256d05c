package com.vivo.framework.devices.control.bind.companion

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Associates a watch with the phone as a companion device, where the phone supports it.
 */
interface ICompaionDevice {

    fun bindDevice(context: Context, macAddress: String)

    /** Asks the user to bind the watch; callBack hears whether the user agreed. */
    fun showBindDialog(context: Activity, macAddress: String, callBack: IBindWatchDialogProtocol?)

    fun release()

    fun onActivityResult(context: Activity?, requestCode: Int, resultCode: Int, data: Intent?)

    fun isPaired(context: Context, macAddress: String?): Boolean

    fun startObservingDevicePresence(context: Context, macAddress: String?)

    fun stopBinding(context: Context)

    fun isSupported(): Boolean
}

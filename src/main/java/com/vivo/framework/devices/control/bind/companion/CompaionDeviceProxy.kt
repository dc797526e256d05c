/*
 * Picks one ICompaionDevice implementation at construction and forwards every interface call to
 * it. On a vivo phone, or outside the abroad version, calls go to EmptyCompaionDevice, which does
 * nothing; otherwise they go to GoogleCompaionDevice.
 */
package com.vivo.framework.devices.control.bind.companion

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.utils.SystemUtils

class CompaionDeviceProxy: ICompaionDevice {

    /**
     * Initialized before the init block runs, so it is still false there and the choice depends
     * only on the phone and version checks.
     */
    private var forceGoogleDevice = false
    private var device: ICompaionDevice?

    init {
        // For example, a non-vivo phone in the abroad version gets GoogleCompaionDevice, while a
        // vivo phone gets EmptyCompaionDevice whatever the version.
        if (!forceGoogleDevice && (SystemUtils.isVivoPhone() || !VivoHealthFavor.isInAbroadVersion)) {
            device = EmptyCompaionDevice()
        } else {
            device = GoogleCompaionDevice()
        }
    }
    override fun bindDevice(context: Context, macAddress: String) {
        device?.bindDevice(context, macAddress)
    }

    override fun showBindDialog(context: Activity, macAddress: String, callBack: IBindWatchDialogProtocol?) {
        device?.showBindDialog(context, macAddress, callBack)
    }

    override fun release() {
        device?.release()
    }

    override fun onActivityResult(context: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        device?.onActivityResult(context, requestCode, resultCode, data)
    }

    /**
     * The false fallbacks apply only if device is null, which init never leaves it.
     */
    override fun isPaired(context: Context, macAddress: String?): Boolean {
        return device?.isPaired(context, macAddress) ?: false
    }

    override fun startObservingDevicePresence(context: Context, macAddress: String?) {
        device?.startObservingDevicePresence(context, macAddress)
    }

    override fun stopBinding(context: Context) {
        device?.stopBinding(context)
    }

    override fun isSupported(): Boolean {
        return device?.isSupported() ?: false
    }
}

/*
 * Binds a watch through the system's CompanionDeviceManager and then observes the associated
 * watch's presence. bindDevice asks the system to associate with one address. When a match is
 * found, the system chooser is launched from the activity. The user's answer returns through
 * onActivityResult, which starts presence observation on consent and reports the answer once to
 * the pending callback. CompanionDeviceWatcherCache records which addresses are observed, so
 * observation is not started twice, and stopBinding stops observing exactly the associations the
 * cache holds.
 */
package com.vivo.framework.devices.control.bind.companion

import android.app.Activity
import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils

/**
 * Binds the watch through the system's CompanionDeviceManager: the system shows its chooser for
 * the watch's address, and an associated watch is kept observed while it is near.
 */
class GoogleCompaionDevice : ICompaionDevice {

    companion object {
        const val TAG = "GoogleCompaionDevice"
        /**
         * Request code of the chooser. onActivityResult ignores every other code, so the host
         * activity has to forward its results here.
         */
        const val REQUEST_CODE_ASSOCIATE = 0x4344
    }

    /**
     * Set by showBindDialog. It is cleared by finishDialog before the callback runs, and also by
     * release and stopBinding, so one request gets at most one answer.
     */
    private var pendingCallBack: IBindWatchDialogProtocol? = null
    /**
     * Kept from bindDevice until onActivityResult, where it names the watch whose presence is
     * observed.
     */
    private var pendingAddress: String? = null

    private fun manager(context: Context): CompanionDeviceManager? =
        context.getSystemService(Context.COMPANION_DEVICE_SERVICE) as? CompanionDeviceManager

    override fun bindDevice(context: Context, macAddress: String) {
        val manager = manager(context) ?: return
        pendingAddress = macAddress
        // The filter holds the upper-cased address and asks for a single device, so the chooser
        // offers only this watch.
        val request = AssociationRequest.Builder()
            .addDeviceFilter(BluetoothDeviceFilter.Builder().setAddress(macAddress.uppercase()).build())
            .setSingleDevice(true)
            .build()
        manager.associate(request, object : CompanionDeviceManager.Callback() {
            override fun onDeviceFound(chooserLauncher: IntentSender) {
                // The chooser can only be started from an Activity. With any other context the
                // found device is only logged and the callback is not called.
                if (context is Activity) {
                    try {
                        context.startIntentSenderForResult(chooserLauncher, REQUEST_CODE_ASSOCIATE, null, 0, 0, 0)
                    } catch (e: IntentSender.SendIntentException) {
                        LogUtils.e(TAG, "start chooser failed: ${e.message}")
                        finishDialog(false)
                    }
                } else {
                    LogUtils.d(TAG, "onDeviceFound without an activity")
                }
            }

            // A failed association answers the callback with false.
            override fun onFailure(error: CharSequence?) {
                LogUtils.e(TAG, "associate failed: $error")
                finishDialog(false)
            }
        }, null)
    }

    override fun showBindDialog(context: Activity, macAddress: String, callBack: IBindWatchDialogProtocol?) {
        // The callback is stored before bindDevice, so a failure that associate reports still
        // reaches it.
        pendingCallBack = callBack
        bindDevice(context, macAddress)
    }

    override fun release() {
        // Clears the request without calling the callback, so a dialog still open is never
        // answered.
        pendingCallBack = null
        pendingAddress = null
    }

    override fun onActivityResult(context: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_ASSOCIATE) {
            return
        }
        val agreed = resultCode == Activity.RESULT_OK
        LogUtils.d(TAG, "onActivityResult agreed: $agreed")
        // Observation starts only on consent with an activity given. The callback is answered in
        // both cases.
        if (agreed && context != null) {
            startObservingDevicePresence(context, pendingAddress)
        }
        finishDialog(agreed)
    }

    private fun finishDialog(agreed: Boolean) {
        // Taking the callback and clearing the field first turns any later call into a no-op, for
        // example onFailure arriving after a chooser error.
        val callBack = pendingCallBack
        pendingCallBack = null
        callBack?.dialogDismiss(agreed)
    }

    override fun isPaired(context: Context, macAddress: String?): Boolean {
        if (macAddress.isNullOrEmpty()) {
            return false
        }
        val manager = manager(context) ?: return false
        // associations returns the associated addresses as strings, and the match ignores case.
        @Suppress("DEPRECATION")
        return manager.associations.any { it.equals(macAddress, ignoreCase = true) }
    }

    override fun startObservingDevicePresence(context: Context, macAddress: String?) {
        // Presence observation exists only from Android 12 (S). On older versions this returns
        // without doing anything.
        if (macAddress.isNullOrEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return
        }
        val address = macAddress.uppercase()
        // An address is skipped when the cache already observes it or when the system has no
        // association for it.
        if (CompanionDeviceWatcherCache.isWatched(address) || !isPaired(context, address)) {
            return
        }
        try {
            manager(context)?.startObservingDevicePresence(address)
            // The address is cached only after the system call returns without throwing, so a
            // start that failed can be tried again.
            CompanionDeviceWatcherCache.addDevice(address)
        } catch (e: Exception) {
            LogUtils.e(TAG, "startObservingDevicePresence failed: ${e.message}")
        }
    }

    override fun stopBinding(context: Context) {
        pendingCallBack = null
        pendingAddress = null
        // Below S no system observation could have been started, so only the cache is cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CompanionDeviceWatcherCache.clearAll()
            return
        }
        val manager = manager(context) ?: return
        // Only associations the cache marks as observed are stopped. Each one leaves the cache
        // even when stopping it throws. The associations themselves are kept.
        @Suppress("DEPRECATION")
        manager.associations.map { it.uppercase() }.filter { CompanionDeviceWatcherCache.isWatched(it) }.forEach { address ->
            try {
                manager.stopObservingDevicePresence(address)
            } catch (e: Exception) {
                LogUtils.e(TAG, "stopObservingDevicePresence failed: ${e.message}")
            }
            CompanionDeviceWatcherCache.removeDevice(address)
        }
    }

    /**
     * Asks the application's package manager, so no context has to be passed in.
     */
    override fun isSupported(): Boolean =
        CommonInit.application.packageManager.hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)
}

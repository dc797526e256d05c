/*
 * A bound service exposing an NFC AIDL stub: each processNfcCommand call logs the request with the
 * mac masked, posts the watch lookup onto an IO thread and returns 0 at once. The binder caller
 * never waits for the page to open.
 */
package com.vivo.health.devices.watch.dial.nfc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.vivo.framework.utils.SecureUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.health.devices.IHealthNFCAidlInterface
import com.vivo.health.utils.log.LogUtils

class NFCTapService : Service() {
    companion object{
        const val TAG = "NFCTapService"
    }
    val binder = object : IHealthNFCAidlInterface.Stub() {
        override fun processNfcCommand(
            mac: String,
            packageName: String,
            activityName: String
        ): Int {
            LogUtils.d(
                TAG,
                "foundWatchNFC mac:" + SecureUtils.desensitization(mac) + ", packageName:" + packageName + ", activityName:" + activityName
            )
            // Opens the page for the tapped watch off the binder thread
            ThreadManager.getInstance().postOnIo { NFCTapManager.foundWatchNFC(mac, packageName, activityName) }
            // This value is returned before the posted task runs, so it says nothing about whether
            // the page opened.
            return 0
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.d(TAG, "onBind")
        return binder
    }
}

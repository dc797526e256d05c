package com.vivo.health.devices.watch.find.ble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.health.devices.watch.find.business.FindControlBusiness

/**
 * Stops the phone ringing for the watch when the app says so (local broadcast
 * "com.vivo.health.device.STOPFINDPHONE").
 */
class StopWatchFindPhoneReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (ACTION_STOP_FIND_PHONE == intent?.action) {
            FindControlBusiness.stopFindPhone()
        }
    }

    companion object {
        const val ACTION_STOP_FIND_PHONE = "com.vivo.health.device.STOPFINDPHONE"
    }
}

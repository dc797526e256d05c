package com.vivo.health.devices.watch.dial.nfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.health.utils.log.LogUtils

/**
 * Tap on a notification about pictures sent to the watch by tapping it: opens the dial page.
 */
class NFCTapReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtils.d("NFCTapReceiver", "onReceive: ${intent?.action}")
        ARouter.getInstance().build("/devices/watch/dial")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }
}

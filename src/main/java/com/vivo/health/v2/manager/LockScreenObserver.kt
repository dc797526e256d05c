package com.vivo.health.v2.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.vivo.framework.CommonInit
import com.vivo.health.utils.log.LogUtils

/**
 * Tells the sporting notification when the screen goes off and on again, so it can show the lock
 * screen page while the phone is locked.
 */
class LockScreenObserver {
    private var receiver: BroadcastReceiver? = null

    /** Starts listening; a second start replaces the first listener. */
    fun start(listener: IOnLockScreenListener) {
        stop()
        val newReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
                    Intent.ACTION_SCREEN_OFF -> listener.onScreenOff()
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
        }
        CommonInit.application.registerReceiver(newReceiver, filter)
        receiver = newReceiver
    }

    fun stop() {
        receiver?.let {
            try {
                CommonInit.application.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                LogUtils.w(TAG, "stop: ${e.message}")
            }
        }
        receiver = null
    }

    interface IOnLockScreenListener {
        fun onScreenOn()
        fun onScreenOff()
    }

    companion object {
        private const val TAG = "LockScreenObserver"
    }
}

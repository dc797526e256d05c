package com.vivo.health.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class RomAdapterRegiest {

    /**
     * The callers reach the registration as RomAdapterRegiest.a.a(...), so the companion and its
     * method carry these names.
     */
    @Suppress("ClassName")
    companion object a {

        /**
         * Registers a receiver for broadcasts that other apps send: from Android 13 on, such a
         * receiver must be registered as exported.
         */
        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        fun a(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
    }
}

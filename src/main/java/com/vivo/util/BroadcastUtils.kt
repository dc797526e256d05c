/*
 * Wraps receiver registration and unregistration so that null arguments and thrown exceptions are
 * logged instead of crashing the caller. On TIRAMISU and above, registration passes an exported or
 * not-exported flag. Earlier versions use the plain registerReceiver call and ignore the flag.
 */
package com.vivo.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import androidx.core.content.ContextCompat
import com.vivo.pay.base.common.util.Logger

object BroadcastUtils {
    fun safeRegisterReceiver(
        context: Context?,
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        exported: Boolean
    ) {
        // The log says which argument was null, and nothing is registered.
        if (context == null || receiver == null || filter == null) {
            Logger.e("BroadcastUtils", "registerReceiver failed: context=${if (context == null) "null" else "not null"}, receiver=${if (receiver == null) "null" else "not null"}, filter=${if (filter == null) "null" else "not null"}")
            return
        }

        try {
            // Only API 33 and above get the export flag, so exported has no effect on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.registerReceiver(context, receiver, filter, if (exported) ContextCompat.RECEIVER_EXPORTED else ContextCompat.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        } catch (e: Exception) {
            Logger.e("BroadcastUtils", "Failed to register receiver: ${e.message}")
        }
    }

    fun safeUnregisterReceiver(context: Context?, receiver: BroadcastReceiver?) {
        if (context == null || receiver == null) {
            Logger.e("BroadcastUtils", "unregisterReceiver failed: context=${if (context != null) "not null" else "null"}, receiver=${if (receiver != null) "not null" else "null"}")
            return
        }

        // Unregistering a receiver that was never registered, or was already removed, throws
        // IllegalArgumentException. That case is caught and logged here.
        try {
            context.unregisterReceiver(receiver)
            Logger.d("BroadcastUtils", "BroadcastReceiver unregistered successfully")
        } catch (e: Exception) {
            Logger.e("BroadcastUtils", "Unexpected error while unregistering receiver: ${e.message}")
        }
    }
}

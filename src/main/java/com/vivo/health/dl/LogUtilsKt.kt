/*
 * Logs any value or throwable under one tag when LOG_ENABLE is true. It returns the receiver, so
 * calls can chain.
 */
@file:JvmName("LogUtilsKt")

package com.vivo.health.dl

import android.util.Log

private const val TAG = "***DL***"

var LOG_ENABLE = false

fun<T> T.log(prefix: String = ""): T {
    if(LOG_ENABLE) {
        if(this is Throwable) {
            Log.w(TAG, prefix + this.message, this)
        }else {
            Log.d(TAG, prefix + this)
        }
    }
    return this
}

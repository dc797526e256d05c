package com.telsalia.secret.utils

import android.util.Log

/**
 * Logging of the trip SDK: messages are written only while debug mode is on.
 */
object CrgtLog {
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun log(tag: String, msg: String) {
        if (debug) {
            Log.d(tag, msg)
        }
    }
}

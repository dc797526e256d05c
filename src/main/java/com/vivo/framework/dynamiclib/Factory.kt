/*
 * Lazily creates one shared LibLoader, set up with the Application of the first caller. Later
 * calls return that same instance and ignore their argument.
 */
package com.vivo.framework.dynamiclib

import android.annotation.SuppressLint
import android.app.Application

object Factory {
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var libLoader: LibLoader? = null

    fun getLibLoader(context: Application): ILibLoader {
        if (libLoader == null) {
            synchronized(Factory::class.java) {
                // Checked again inside the lock, so two threads that pass the first check still
                // build only one loader.
                if (libLoader == null) {
                    libLoader = LibLoader().apply { init(context) }
                }
            }
        }
        return libLoader!!
    }
}

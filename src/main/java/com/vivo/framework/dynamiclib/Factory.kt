package com.vivo.framework.dynamiclib

import android.annotation.SuppressLint
import android.app.Application

object Factory {
    @SuppressLint("StaticFieldLeak")
    private var libLoader: LibLoader? = null

    fun getLibLoader(context: Application): ILibLoader {
        if (libLoader == null) {
            synchronized(Factory::class.java) {
                if (libLoader == null) {
                    LibLoader().also { libLoader = it }.init(context)
                }
            }
        }
        return libLoader!!
    }
}

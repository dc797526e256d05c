package com.vivo.health.utils.base

import android.annotation.SuppressLint
import android.app.Application

object BaseUtils {

    /**
     * Found once, through the process's ActivityThread, and kept: the utils need no set-up call
     * from the app's start.
     */
    @Volatile
    private var application: Application? = null

    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getApplication(): Application {
        application?.let { return it }
        val current = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication")
            .invoke(null) as Application?
            ?: throw IllegalStateException("no Application has been created in this process yet")
        application = current
        return current
    }
}

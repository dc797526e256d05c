/*
 * Helpers that fetch the application context through BusinessAppLifecycleMgr and read string
 * resources, falling back to an empty string when no context is returned.
 */
package com.vivo.health.v2.result

import android.content.Context

import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr

fun getContext(): Context? {
    return BusinessAppLifecycleMgr.getApplication().applicationContext
}

fun getString(resId: Int): String {
    return getContext()?.getString(resId) ?: ""
}

fun getString(resId: Int, formatArg: Any): String {
    // A non-String argument is passed as its text. For example, 5 becomes "5".
    return getContext()?.getString(resId, if (formatArg is String) formatArg else "$formatArg") ?: ""
}

package com.vivo.health.utils.log

import android.os.Build
import android.util.Log
import com.vivo.health.utils.SystemUtils

object LogUtils {

    private const val DEFAULT_TAG = "Health"

    /**
     * Debug lines pass only with the system's log switch on (persist.sys.log.ctrl = "yes") or on
     * an eng build; read once, on first use. Other levels are always written.
     */
    private val debugEnabled: Boolean by lazy {
        "yes" == SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no") || "eng" == Build.TYPE
    }

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (debugEnabled) {
            Log.d(tag, msg.toString())
        }
    }

    @JvmStatic
    fun d(tag: String?, msg: String?, tr: Throwable?) {
        if (debugEnabled) {
            Log.d(tag, msg.toString(), tr)
        }
    }

    /**
     * Debug output that ignores the log switch.
     */
    @JvmStatic
    fun dWithoutFilter(tag: String?, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?, tr: Throwable?) {
        Log.i(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?, tr: Throwable?) {
        Log.w(tag, msg.toString(), tr)
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(tag, msg.toString(), tr)
    }
}

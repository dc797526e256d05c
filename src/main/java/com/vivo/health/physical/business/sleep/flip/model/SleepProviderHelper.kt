package com.vivo.health.physical.business.sleep.flip.model

import android.content.Context
import android.net.Uri
import com.vivo.health.utils.log.LogUtils

/**
 * Reads the sleep settings the health widget app (com.vivo.healthwidget) keeps in its provider.
 */
object SleepProviderHelper {
    private const val TAG = "SleepProviderHelper"
    private val SLEEP_URI: Uri = Uri.parse("content://com.vivo.healthwidget.sleep.provider")
    private const val METHOD_HAS_USER_CHECK_STRATEGY = "hasUserCheckStrategy"

    /**
     * Whether the user has agreed to the sleep detection terms in the widget app; false when the
     * app or its provider cannot be reached.
     */
    fun hasUserCheckStrategy(context: Context): Boolean {
        return try {
            context.contentResolver.call(SLEEP_URI, METHOD_HAS_USER_CHECK_STRATEGY, null, null)
                ?.getBoolean(METHOD_HAS_USER_CHECK_STRATEGY, false) ?: false
        } catch (e: Exception) {
            LogUtils.w(TAG, "hasUserCheckStrategy: ${e.message}")
            false
        }
    }
}

package com.vivo.health.utils.safe

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.vivo.health.utils.log.LogUtils

/**
 * ContextCompat's lookups that never throw: a missing resource gives 0 for a colour and null for
 * a drawable, and is logged.
 */
object SafeContextCompat {

    @JvmStatic
    fun getColor(context: Context, id: Int): Int {
        return try {
            ContextCompat.getColor(context, id)
        } catch (e: Exception) {
            LogUtils.e("SafeContextCompat", "getColor $id", e)
            0
        }
    }

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(context, id)
        } catch (e: Exception) {
            LogUtils.e("SafeContextCompat", "getDrawable $id", e)
            null
        }
    }
}

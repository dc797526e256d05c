/*
 * Each function fetches the Application from BaseUtils on every call and forwards to the matching
 * Context or Resources lookup. Values therefore follow the application's configuration and theme
 * rather than any activity's.
 */
package com.vivo.health.utils

import android.graphics.drawable.Drawable
import com.vivo.health.utils.base.BaseUtils

/**
 * Resources of the app, read through the Application, so callers need no Context.
 */
object ResourceUtils {

    @JvmStatic
    fun getString(id: Int): String {
        return BaseUtils.getApplication().getString(id)
    }

    @JvmStatic
    fun getString(id: Int, vararg formatArgs: Any?): String {
        return BaseUtils.getApplication().getString(id, *formatArgs)
    }

    /**
     * quantity picks the plural form and formatArgs fill its placeholders, so quantity 1 and
     * quantity 3 may select different strings.
     */
    @JvmStatic
    fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any?): String {
        return BaseUtils.getApplication().resources.getQuantityString(id, quantity, *formatArgs)
    }

    @JvmStatic
    fun getColor(id: Int): Int {
        return BaseUtils.getApplication().getColor(id)
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable? {
        return BaseUtils.getApplication().getDrawable(id)
    }

    @JvmStatic
    fun getInteger(id: Int): Int {
        return BaseUtils.getApplication().resources.getInteger(id)
    }
}

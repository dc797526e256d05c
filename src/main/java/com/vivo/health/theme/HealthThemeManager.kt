package com.vivo.health.theme

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vivo.framework.CommonInit
import com.vivo.health.lib.resource.R

/**
 * The app's theme colour and the helpers that paint views with it.
 */
object HealthThemeManager {

    /** The manager itself, for callers that reach it through a field. */
    @JvmField
    val instance: HealthThemeManager = this

    /** The theme colour: the accent of the application's theme, else the app's own theme colour. */
    @JvmStatic
    @ColorInt
    fun getThemeColor(): Int {
        val context = CommonInit.application
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
            && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) {
            return value.data
        }
        return context.getColor(R.color.health_theme_color)
    }

    /** Same colour as getThemeColor, for the property syntax. */
    val themeColor: Int
        @JvmName("themeColorValue")
        get() = getThemeColor()

    /** The colour of the main screen's selected tab and icons. */
    @JvmStatic
    @ColorInt
    fun getThemeMainColor(): Int = getThemeColor()

    /** Paints the part of the view that the config names with the config's current colour. */
    @JvmStatic
    fun applyColorConfig(view: View?, config: HealthColorConfig?) {
        if (view == null || config == null) {
            return
        }
        val color = config.currentColor
        if (config.target == HealthColorConfig.TARGET_CONTENT) {
            if (view is TextView) {
                view.setTextColor(color)
            } else {
                view.foregroundTintList = ColorStateList.valueOf(color)
            }
        } else {
            applyColor(view, color)
        }
    }

    /** Tints the view's background with the colour, or fills it when it has none. */
    @JvmStatic
    fun applyColor(view: View?, @ColorInt color: Int) {
        if (view == null) {
            return
        }
        if (view.background != null) {
            view.backgroundTintList = ColorStateList.valueOf(color)
        } else {
            view.setBackgroundColor(color)
        }
    }

    @JvmStatic
    fun applyBackground(view: View?, background: Drawable?) {
        view?.background = background
    }
}

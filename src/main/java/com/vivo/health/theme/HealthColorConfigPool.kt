package com.vivo.health.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.vivo.framework.CommonInit
import com.vivo.health.lib.resource.R

/**
 * The colour configs and backgrounds the screens paint with the theme colour.
 */
object HealthColorConfigPool {

    /** Background of a chart type switch: the theme colour when selected, the plain switch colour otherwise. */
    @JvmStatic
    fun getSwitchColorConfig(selected: Boolean): HealthColorConfig {
        val normal = CommonInit.application.getColor(R.color.health_switch_normal_bg)
        val current = if (selected) HealthThemeManager.getThemeColor() else normal
        return HealthColorConfig(HealthColorConfig.TARGET_BACKGROUND, normal, current)
    }

    /** Content colour of the main navigation bar, following the theme colour. */
    @JvmStatic
    fun getNavigationColorConfig(): HealthColorConfig {
        val default = CommonInit.application.getColor(R.color.health_theme_color)
        return HealthColorConfig(HealthColorConfig.TARGET_CONTENT, default, HealthThemeManager.getThemeMainColor())
    }

    /** Rounded background of a selectable unit: filled with the theme colour when selected. */
    @JvmStatic
    fun getSelectBackground(selected: Boolean): Drawable {
        val context = CommonInit.application
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.resources.displayMetrics.density * SELECT_CORNER_DP
            setColor(if (selected) HealthThemeManager.getThemeColor() else Color.TRANSPARENT)
        }
    }

    /** The theme colour with the alpha of the given colour, for theme-tinted card backgrounds. */
    @JvmStatic
    @ColorInt
    fun resolveColor(@ColorInt color: Int): Int {
        val theme = HealthThemeManager.getThemeColor()
        return Color.argb(Color.alpha(color), Color.red(theme), Color.green(theme), Color.blue(theme))
    }

    private const val SELECT_CORNER_DP = 8f
}

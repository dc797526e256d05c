package com.vivo.health.course.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.text.format.Formatter
import com.vivo.framework.CommonInit
import com.vivo.health.course.R
import com.vivo.health.utils.ResourceUtils

/**
 * Helpers of the course screens.
 */
object CourseUtils {

    /** The name of a course level: 1 beginner, 2 intermediate, 3 advanced (out of range is clamped). */
    @JvmStatic
    fun generateCourseLevelStr(level: Int): String = ResourceUtils.getString(
        when {
            level <= 1 -> R.string.course_level_beginner_after
            level == 2 -> R.string.course_level_intermediate_after
            else -> R.string.course_level_advanced_after
        }
    )

    /** Whether the screen is shown on another display too (a presentation display is connected). */
    @JvmStatic
    fun isScreenMirroring(): Boolean {
        val manager = CommonInit.application.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            ?: return false
        return manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).isNotEmpty()
    }

    /** A size in bytes as the system writes it, for example "12 MB". */
    @JvmStatic
    fun formatSize(size: Long): String = Formatter.formatFileSize(CommonInit.application, size)
}

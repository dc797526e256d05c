package com.vivo.health.course.utils

import android.os.StatFs
import com.vivo.framework.CommonInit

/** The free space the course resources need before a download starts. */
const val COURSE_MIN_FREE_BYTES = 200L * 1024 * 1024

/** Whether the app's storage has room for course resources ([COURSE_MIN_FREE_BYTES]). */
fun isStorageFree(): Boolean {
    return try {
        StatFs(CommonInit.application.filesDir.absolutePath).availableBytes >= COURSE_MIN_FREE_BYTES
    } catch (e: IllegalArgumentException) {
        false
    }
}

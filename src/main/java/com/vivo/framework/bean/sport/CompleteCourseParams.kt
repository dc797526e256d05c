package com.vivo.framework.bean.sport

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a finished course hands on to the result page: the course, the series it belongs to (if any)
 * and the path of pages the user came through (pagePath), which each player screen extends.
 */
@Parcelize
data class CompleteCourseParams(
    var courseId: String? = null,
    var seriesId: String? = null,
    var pagePath: String? = null
) : Parcelable

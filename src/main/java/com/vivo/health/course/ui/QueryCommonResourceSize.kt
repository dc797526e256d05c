/*
 * Returns the common resource pack's size by passing its download URL and the given status to
 * queryResourceSize.
 */
package com.vivo.health.course.ui

import com.vivo.health.course.network.model.CourseDetail

suspend fun CourseDetailActivity.queryCommonResourceSize(
    courseDetail: CourseDetail,
    commonResourceStatus: CourseDetailActivity.ResourceStatus
): Long {
    return queryResourceSize(
        courseDetail.commonDownloadUrl,
        commonResourceStatus
    )
}

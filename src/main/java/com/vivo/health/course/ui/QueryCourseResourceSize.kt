/*
 * Returns the course pack's size by passing its course download URL and the given status to
 * queryResourceSize.
 */
package com.vivo.health.course.ui

import com.vivo.health.course.network.model.CourseDetail

suspend fun CourseDetailActivity.queryCourseResourceSize(
    courseDetail: CourseDetail,
    courseResourceStatus: CourseDetailActivity.ResourceStatus
): Long {
    return queryResourceSize(
        courseDetail.courseDownloadUrl,
        courseResourceStatus
    )
}

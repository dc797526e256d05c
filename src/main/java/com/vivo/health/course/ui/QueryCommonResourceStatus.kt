/*
 * Gets the common pack's status by passing its download URL, signature and file name to
 * validateResourceStatus, with the last flag set to true.
 */
package com.vivo.health.course.ui

import com.vivo.health.course.network.model.CourseDetail

suspend fun CourseDetailActivity.queryCommonResourceStatus(courseDetail: CourseDetail): CourseDetailActivity.ResourceStatus {
    return validateResourceStatus(
        courseDetail.commonDownloadUrl,
        courseDetail.commonResourceSignature,
        courseDetail.commonResourceFileName,
        true
    )
}

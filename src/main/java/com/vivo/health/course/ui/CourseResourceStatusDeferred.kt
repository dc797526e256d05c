package com.vivo.health.course.ui

import com.vivo.health.course.network.model.CourseDetail

/**
 * Passes the detail's download url, signature and file name to validateResourceStatus, in that order.
 */
suspend fun CourseDetailActivity.courseResourceStatusDeferred(detail: CourseDetail) = validateResourceStatus(detail.courseDownloadUrl, detail.courseResourceSignature, detail.courseResourceFileName)

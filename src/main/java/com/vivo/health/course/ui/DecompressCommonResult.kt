package com.vivo.health.course.ui

/**
 * Checks and unpacks the common pack against commonResourceSha256. This throws if courseDetail is
 * null.
 */
suspend fun CourseDetailActivity.decompressCommonResult(): Boolean {
    return decompressAndValidateCourseResources(courseDetail!!.commonResourceSha256, false)
}

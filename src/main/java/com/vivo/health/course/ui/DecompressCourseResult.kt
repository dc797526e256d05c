package com.vivo.health.course.ui

/**
 * Checks and unpacks the course pack against courseResourceSha256 under courseId. This throws if
 * courseDetail is null.
 */
suspend fun CourseDetailActivity.decompressCourseResult(): Boolean {
    return decompressAndValidateCourseResources(courseDetail!!.courseResourceSha256)
}

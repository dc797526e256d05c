package com.vivo.health.course.ui

import cn.jalvovio.course.utils.ValidationUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.health.course.ui.CourseDetailActivity.DownloadStatus
import com.vivo.health.course.ui.CourseDetailActivity.ResourceStatus

/**
 * 校验了resource的状态
 * @param downloadUrl 资源下载地址
 * @param fileName 资源文件名称
 * @return 资源状态
 */
fun CourseDetailActivity.validateResourceStatus(commonResource: Boolean, resourceSignature: String,
                                                downloadUrl: String, fileName: String): ResourceStatus {
    // 通用资源使用固定的课程id
    val resourceCourseId = if (commonResource) "11118888aabb" else courseId
    // Common resources are checked under one fixed id, so they share one status across all
    // courses.
    val validationStatus = ValidationUtil.resourceValidationStatus(this, userOpenId, resourceCourseId,
            resourceSignature)
    // Codes 0, 1 and 2 map to a known state; any other code is treated as not downloaded.
    val resourceStatus = when (validationStatus) {
        0 -> ResourceStatus.NOT_UNZIP
        1 -> ResourceStatus.NICE
        2 -> ResourceStatus.UNZIP_BUT_UNAVAILABLE
        else -> ResourceStatus.NOT_DOWNLOAD
    }
    LogUtils.d(CourseDetailActivity.logTag, "$resourceCourseId: resourceStatus is $resourceStatus")
    // Replaces any earlier entry for the same url and resets it to WAITING; a null validationRootPath is
    // stored as an empty string.
    downloadEntries[downloadUrl] = DownloadEntry(downloadUrl, fileName, CourseDetailActivity.validationRootPath ?: "", DownloadStatus.WAITING, resourceStatus)
    return resourceStatus
}

/*
 * Checks and unpacks a downloaded course or common resource zip on the IO dispatcher, then returns
 * whether it succeeded. It finds the download entry by the matching URL. Only when that entry's
 * status is NOT_UNZIP does it hash the local zip with SHA-256, compare the hash with the given
 * signature, and unpack the zip. Any other status, including a missing entry or URL, counts as
 * already unpacked and returns true.
 */
package com.vivo.health.course.ui

import cn.jalvovio.course.utils.OnUnzipFinishListener
import cn.jalvovio.course.utils.ValidationUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.SHA256Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 解压课程资源包
 */
suspend fun CourseDetailActivity.decompressAndValidateCourseResources(
    fileSignature: String?, // 下载的文件签名（网络返回的签名）
    isCourseId: Boolean = true // 是课程还是通用资源包
): Boolean = withContext(Dispatchers.IO) {
    var validateSucc = false
    LogUtils.d(
        CourseDetailActivity.logTag,
        "decompressAndValidateCourseResources currentThread ${Thread.currentThread().name}"
    )
    // The common pack uses a fixed id, so its zip path and unpack target do not depend on
    // courseId.
    val customId = if (isCourseId) {
        courseId
    } else {
        // 通用资源包使用固定 id
        "11118888aabb"
    }
    val url = if (isCourseId) {
        courseDetail?.courseDownloadUrl
    } else {
        courseDetail?.commonDownloadUrl
    }
    val resourceStatus = downloadEntries[url]?.resourceStatus

    if (resourceStatus == CourseDetailActivity.ResourceStatus.NOT_UNZIP) {
        // 计算本地文件的签名并校验
        val calculateSignature = SHA256Util.gainSHA256ForFile(File(ValidationUtil.getValidationZipPath(this@decompressAndValidateCourseResources, userOpenId, customId)))
        // If the hashes do not match, nothing is unpacked and the result is false.
        if (fileSignature == calculateSignature) {
            // 课程ziP文件校验通过
            ValidationUtil.decompressionCourseResources(
                this@decompressAndValidateCourseResources,
                userOpenId,
                customId,
                object : OnUnzipFinishListener {
                    // The result is read after decompressionCourseResources returns. So
                    // validateSucc only reflects onFinish or onError if the callback runs before
                    // that call returns.
                    override fun onFinish() {
                        LogUtils.d(CourseDetailActivity.logTag, "decompressionCourseResources OnSuccess $customId")
                        validateSucc = true
                    }

                    override fun onError(error: String?) {
                        LogUtils.d(CourseDetailActivity.logTag, "decompressionCourseResources error = $error")
                        validateSucc = false
                    }
                }
            )
        } else {
            LogUtils.d(
                CourseDetailActivity.logTag,
                "decompressionCourseResources" + " fileSignature not correct fileSignature : $fileSignature  calculateSignature : $calculateSignature"
            )
            validateSucc = false
        }
    } else {
        // 已经解压了
        validateSucc = true
    }
    validateSucc
}

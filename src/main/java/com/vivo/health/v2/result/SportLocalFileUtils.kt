/*
 * Stores and finds files in the app's cache directory. Map screenshots are named by the signed-in
 * account's openId, the sport type and the start time, and sit under MapScreenshot. Asset files
 * are copied once into FromAssets and reused afterwards. The screenshot functions all build their
 * path through getScreenshotPath, so with no logged-in account isScreenshotExist returns false,
 * saveSportScreenshot skips the save and getScreenshotPath returns null.
 */
package com.vivo.health.v2.result

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun isScreenshotExist(sportType: Int, sportStartTime: Long): Boolean {
    val screenShotPath = getScreenshotPath(sportType, sportStartTime)
    if (!screenShotPath.isNullOrEmpty()) {
        return File(screenShotPath).exists()
    }
    return false
}

/**
 * Consumes the bitmap: it is recycled after a successful write, so callers must not draw it again.
 * Write failures are swallowed without notice.
 */
fun saveSportScreenshot(bitmap: Bitmap?, sportType: Int, sportStartTime: Long) {
    if (bitmap == null) return
    val screenshotPath = getScreenshotPath(sportType, sportStartTime)
    if (TextUtils.isEmpty(screenshotPath)) {
        return
    }
    val file = File(screenshotPath)
    if (!file.parentFile.exists()) {
        try {
            file.parentFile.mkdirs()
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    try {
        // PNG is lossless, so Android ignores the quality argument of 10.
        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos)
            fos.flush()
        }
        bitmap.recycle()
    } catch (e: Exception) {

    }
}

/**
 * Example: cache directory C, openId abc, type 1 and start time 1700 give
 * C/MapScreenshot/abc_1_1700.png. The directory string already ends with a separator, so none is
 * added before the file name.
 */
fun getScreenshotPath(sportType: Int, sportStartTime: Long): String? {
    val accountService = ARouter.getInstance().build("/moduleAccount/provider").navigation() as IAccountService
    if (!accountService.isLogin()) return null
    val context = BusinessAppLifecycleMgr.getApplication().applicationContext
    return "${getScreenshotDirectory(context)}${accountService.getOpenId()}_${sportType}_${sportStartTime}.png"
}

private fun getScreenshotDirectory(context: Context): String {
    val directory = context.cacheDir.absolutePath + File.separator + "MapScreenshot" + File.separator
    return directory
}

fun getFilePathFromAsset(fileName: String): String? {
    val context = BusinessAppLifecycleMgr.getApplication().applicationContext
    val targetFilePath = "${context.cacheDir.absolutePath}${File.separator}FromAssets${File.separator}${fileName}"
    // 判断是否存在该文件，存在若存在，则直接返回；若不存在则拷贝到缓存目录中
    val file = File(targetFilePath)
    // Only existence is checked, so an earlier copy is reused as it is. A null result means the
    // copy from assets failed.
    return if (file.exists()) {
        targetFilePath
    } else {
        if (copyFilesFromAssets(context, fileName, targetFilePath)) {
            targetFilePath
        } else {
            null
        }
    }
}

fun copyFilesFromAssets(context: Context, fileName: String, filePath: String): Boolean {
    return try {
        context.assets.open(fileName).use { inputStream ->
            val file = File(filePath)
            file.parentFile.mkdirs()
            FileOutputStream(file).use { fos ->
                val buffer = ByteArray(1024)
                var byteCount: Int
                // read returns -1 at the end of the stream, and each pass writes only the
                // byteCount bytes actually read into the 1024-byte buffer.
                while (inputStream.read(buffer).also { byteCount = it } != -1) {
                    fos.write(buffer, 0, byteCount)
                }
                fos.flush()
            }
        }
        true
    } catch (e: Exception) {
        false
    }
}

@file:JvmName("DialCustomV4Files")

package com.vivo.health.devices.watch.dial.logic

import android.content.Context
import com.vivo.framework.utils.SPUtil
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Where the phone keeps the resources of custom dials of the fourth watch generation:
 * filesDir/dial_s4 holds the downloaded zips, filesDir/dial_s4/res the unpacked files, one folder
 * per dial ("dial_<id>") with the phone's part in its "android" folder.
 */

private const val TAG = "DialCustomV4Files"
private const val KEY_UNZIPPED = "dial_custom_v4_res_unzipped_"

fun Context.watchS4DirPath(): String = File(filesDir, "dial_s4").absolutePath

fun Context.watchS4ResDir(): File = File(watchS4DirPath(), "res")

fun dialCustomV4ZipName(dialId: Long): String = "dial_custom_v4_$dialId.zip"

fun Context.dialCustomV4Zip(dialId: Long): File = File(watchS4DirPath(), dialCustomV4ZipName(dialId))

fun Context.dialCustomV4Dir(dialId: Long): File = File(watchS4ResDir(), "dial_$dialId")

fun Context.dialCustomV4AndroidDir(dialId: Long): File = File(dialCustomV4Dir(dialId), "android")

fun Context.dialCustomV4ConfigFile(dialId: Long): File = File(dialCustomV4AndroidDir(dialId), "config.json")

fun Context.dialCustomV4ResFile(dialId: Long, fileName: String): File = File(dialCustomV4AndroidDir(dialId), fileName)

/**
 * Unpacks the zip into the folder, keeping its inner folders; entries that would leave the folder
 * are refused. False when the zip is missing or unreadable.
 */
suspend fun unzipCustomDialV4Res(zipFilePath: String, unzipToPath: String): Boolean = withContext(Dispatchers.IO) {
    val zip = File(zipFilePath)
    if (!zip.isFile) {
        LogUtils.e(TAG, "unzipCustomDialV4Res: no zip at $zipFilePath")
        return@withContext false
    }
    val root = File(unzipToPath)
    val rootPath = root.canonicalPath + File.separator
    try {
        ZipInputStream(zip.inputStream().buffered()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val out = File(root, entry.name)
                if (!out.canonicalPath.startsWith(rootPath)) {
                    throw IllegalStateException("zip entry outside target: ${entry.name}")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { input.copyTo(it) }
                }
                input.closeEntry()
            }
        }
        true
    } catch (e: Exception) {
        LogUtils.e(TAG, "unzipCustomDialV4Res: ${e.message}")
        false
    }
}

fun setDialCustomV4ResUnzipped(dialId: Long, unzipped: Boolean) {
    SPUtil.put(KEY_UNZIPPED + dialId, unzipped)
}

fun isDialCustomV4ResUnzipped(dialId: Long): Boolean = SPUtil.get(KEY_UNZIPPED + dialId, false)

/**
 * Deletes the dial's zip and unpacked files and forgets that they were unpacked; the preview folder
 * ("preview" inside the dial folder) goes only when asked.
 */
fun Context.clearDialCustomV4LocalRes(dialId: Long, clearPreviewDir: Boolean) {
    dialCustomV4Zip(dialId).delete()
    val dialDir = dialCustomV4Dir(dialId)
    dialDir.listFiles()?.forEach { child ->
        if (clearPreviewDir || child.name != "preview") {
            child.deleteRecursively()
        }
    }
    if (clearPreviewDir) {
        dialDir.deleteRecursively()
    }
    setDialCustomV4ResUnzipped(dialId, false)
}

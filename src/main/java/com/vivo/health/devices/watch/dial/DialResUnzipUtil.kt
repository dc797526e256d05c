package com.vivo.health.devices.watch.dial

import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

/**
 * Unpacks downloaded dial packages: a zip whose watch part sits under a folder such as
 * "watchface/dial_<id>/", and for watches that take installable packages the tar inside it.
 */
object DialResUnzipUtil {

    private const val TAG = "DialResUnzipUtil"

    /**
     * Copies the single file that the zip holds under a folder starting with dirPrefix (e.g.
     * "watchface/dial_") to outPath. False when there is none or the zip cannot be read.
     */
    @JvmStatic
    fun extractFilesFromDirectory(zipPath: String, dirPrefix: String, outPath: String): Boolean {
        return try {
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    if (!entry.isDirectory && entry.name.startsWith(dirPrefix)) {
                        val out = File(outPath)
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { zip.copyTo(it) }
                        return true
                    }
                }
                LogUtils.e(TAG, "extractFilesFromDirectory: nothing under $dirPrefix in $zipPath")
                false
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "extractFilesFromDirectory: ${e.message}")
            false
        }
    }

    /**
     * Copies the first ".rpk" package of the tar to outPath. False when there is none or the tar
     * cannot be read.
     */
    @JvmStatic
    fun extractRpkFilesFromTar(tarPath: String, outPath: String): Boolean {
        return try {
            TarArchiveInputStream(File(tarPath).inputStream().buffered()).use { tar ->
                while (true) {
                    val entry = tar.nextTarEntry ?: break
                    if (entry.isFile && entry.name.endsWith(".rpk")) {
                        val out = File(outPath)
                        out.parentFile?.mkdirs()
                        FileOutputStream(out).use { tar.copyTo(it) }
                        return true
                    }
                }
                LogUtils.e(TAG, "extractRpkFilesFromTar: no rpk in $tarPath")
                false
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "extractRpkFilesFromTar: ${e.message}")
            false
        }
    }
}

/*
 * Checks a downloaded dial package against the SHA-256 hash in its DialInfo and unpacks it,
 * marking failure by setting code 9995 on the download event. The check runs only for the enabled
 * flavor on a non-overseas watch; otherwise the event is returned untouched. Unpacking either
 * extracts the dial entries straight into the target directory or goes through an intermediate tar
 * for devices that need rpk transfer. The downloaded file is deleted once processing ends, whether
 * it succeeded or failed.
 */
package com.vivo.health.devices.watch.dial.utils

import android.text.TextUtils
import com.velridor.self.plugin.downloader.entity.DownloadEvent
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.utils.CountryCodeUtil
import com.vivo.framework.utils.FileUtils
import com.vivo.framework.utils.SHA256Util
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.watch.dial.DialResUnzipUtil
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.utils.log.LogUtils
import java.io.File

class DialDetectionUtils {
    /**
     * 校验文件的哈希值是否与表盘信息中的哈希值一致，并解压表盘文件
     */
    fun verifyAndExtractDial(event: DownloadEvent, dialInfo: DialInfo): DownloadEvent {
        if (VivoHealthFavor.isFlavorEnabled() && !CountryCodeUtil.isOverseasWatch()) {
            val downloadPath = event.localPath
            val dialUuid = event.fileName
            // The package path is the event's local directory joined with its file name.
            val filePath = downloadPath + File.separator + dialUuid
            //第一步：SHA-256校验
            var zip256: String? = null
            // The hash is computed only when an expected hash exists; with no expected hash the
            // check is skipped and extraction proceeds.
            if (!TextUtils.isEmpty(dialInfo.fileHashCode)) {
                zip256 = SHA256Util.gainSHA256ForFile(File(filePath))
                LogUtils.d("DIAL_DETECTION_TAG_2158", "zip256=: $zip256,fileHashCode=: ${dialInfo.fileHashCode}")
            } else {
                LogUtils.d("DialDetailHelper", "fileHashCode is empty, jump check.")
            }

            //第二步：SHA-256校验
            if (TextUtils.isEmpty(dialInfo.fileHashCode) || (zip256 != null && zip256 == dialInfo.fileHashCode)) {
                try {
                    if (OnlineDeviceManager.getDeviceInfo().needTransferRpkFile()) {
                        // Path derivation: ".../abc_temp" gives the tar ".../abctar" and the final
                        // directory ".../abc".
                        val tarPath = filePath.replace("_temp", "tar")
                        if (!DialResUnzipUtil.extractFilesFromDirectory(
                                filePath,
                                "watchface/dial_",
                                tarPath
                            )
                        ) {
                            event.setCode(9995)
                        } else if (!DialResUnzipUtil.extractRpkFilesFromTar(
                                tarPath,
                                filePath.replace("_temp", "")
                            )
                        ) {
                            // The tar is unpacked only when the first extraction succeeded; either
                            // failure sets the same code.
                            event.setCode(9995)
                        }
                        // The intermediate tar is removed whether or not its extraction succeeded.
                        FileUtils.deleteFile(tarPath)
                    } else {
                        if (!DialResUnzipUtil.extractFilesFromDirectory(
                                filePath,
                                "watchface/dial_",
                                filePath.replace("_temp", "")
                            )
                        ) {
                            event.setCode(9995)
                        }
                    }

                    // The downloaded package is deleted after extraction, even when a failure code
                    // was set.
                    FileUtils.deleteFile(filePath)
                    return event
                } catch (e: Exception) {
                    FileUtils.deleteFile(filePath)
                    event.setCode(9995)
                }

            } else {
                LogUtils.e("DialDetailHelper", "zip256 check failed.")
                FileUtils.deleteFile(filePath)
                event.setCode(9995)
            }
        }
        return event
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls to getInstance share
         * one instance.
         */
        val instanceLazy: Lazy<DialDetectionUtils> = lazy { DialDetectionUtils() }

        fun getInstance(): DialDetectionUtils {
            return instanceLazy.value
        }
    }
}

/*
 * Decides off the main thread whether the watch has room for a dial file, and reports the answer
 * on the main thread. checkFreeStorage runs checkStorage on the IO dispatcher and posts one
 * FreeStorageDetectionType to the callback through a main-looper handler. It passes the caller's
 * data back unchanged so the callback knows which item it concerns.
 */
package com.vivo.health.devices.watch.dial.synchronize

import android.os.Looper
import com.vivo.health.devices.watch.dial.synchronize.enums.FreeStorageDetectionType
import com.vivo.health.devices.watch.dial.utils.checkWatchFreeStorage
import com.vivo.health.devices.watch.utils.HandlerManager
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Des   : 检查表盘是否可以安装
 **/
object FreeStorageDetection {
    private const val TAG = "FreeStorageDetection"

    /**
     * 根据手表可用存储判断是否能安装表盘
     */
    suspend fun checkStorage(dialFileSize: Long): Boolean {
        // The size is divided by 1024 and rounded up before the check, so 1500 becomes 2, 2048
        // becomes 2 and 2049 becomes 3.
        return checkWatchFreeStorage(
            ceil(dialFileSize / 1024.0).toLong()
        )
    }

    fun <T> checkFreeStorage(
        data: T, fileSize: Long, callback: (type: FreeStorageDetectionType, T) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val available = checkStorage(fileSize)
                if (available) {
                    HandlerManager.create(Looper.getMainLooper())
                        .post { callback.invoke(FreeStorageDetectionType.FREE, data) }
                } else {
                    HandlerManager.create(Looper.getMainLooper())
                        .post { callback.invoke(FreeStorageDetectionType.NOT_FREE, data) }
                }
            } catch (e: Exception) {
                // Any exception from the check is reported as TIMEOUT_INVALID rather than
                // NOT_FREE, so callers can tell a failed check from a full watch.
                LogUtils.d(TAG, "checkFreeStorage", e)

                HandlerManager.create(Looper.getMainLooper())
                    .post { callback.invoke(FreeStorageDetectionType.TIMEOUT_INVALID, data) }
            }
        }
    }

}

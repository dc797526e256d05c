/*
 * Computes an overlay rate for a region of a bitmap through a native call, bounded by a 200 ms
 * wait, and reports 0 on timeout or any failure.
 */
package com.vivo.health.devices.watch.dial.photodial.helpers

import android.graphics.Bitmap
import android.graphics.Rect
import com.vivo.health.utils.log.LogUtils
import com.vivo.imagecheck.CalcOverlayJni
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class ImageSdkHelper {
    private val tag = "ImageSdkHelper"
    private val timeoutMillis= 200L  //毫秒

    /**
     * 超时或失败时返回 0
     */
    fun calcOverlay(bitmap: Bitmap,rect:Rect): Float{
        // Blocks the calling thread until the rate arrives or the timeout expires.
        return runBlocking {
            try {
                // Runs the native calculation on an IO thread so the timeout below can fire while
                // it is still working.
                val deferred = CoroutineScope(Dispatchers.IO).async {
                    CalcOverlayJni.calcOverlayRate(bitmap,rect)
                }
                val rate = withTimeout(timeoutMillis){
                    deferred.await()
                }
                LogUtils.d(tag,"calcOverlay, rect=$rect, overlay=$rate")
                return@runBlocking rate
            }catch (e:TimeoutCancellationException){
                LogUtils.e("$tag","calcOverlay: timeout! return 0",e)
                 return@runBlocking  0F
            } catch (e: Exception) {
                LogUtils.e(tag,"Fail to calcOverlay, return 0",e)
                return@runBlocking 0F
            }
        }
    }
}

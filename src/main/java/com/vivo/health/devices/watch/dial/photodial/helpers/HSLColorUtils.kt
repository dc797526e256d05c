/*
 * Converts an HSL color with an optional alpha into a packed ARGB int.
 */
package com.vivo.health.devices.watch.dial.photodial.helpers

import androidx.core.graphics.ColorUtils
import com.vivo.health.utils.log.LogUtils

object HSLColorUtils {
    // h=0-360,s=0-100,l=0-100
    // alpha=0-255
    fun hslToColor(h:Float, s:Float, l:Float,alpha: Int=255):Int{
        // ColorUtils expects saturation and lightness in 0..1, so s=50 becomes 0.5.
        var argbInt = ColorUtils.HSLToColor(floatArrayOf(h, s / 100, l / 100))
        if (alpha != 255) {
            // 修改 alpha 值
            argbInt = (argbInt and 0x00FFFFFF) or (alpha shl 24)
        }
        LogUtils.d("HSLColorUtils", "hslToColor: $h,$s,$l，,$alpha, argbInt=$argbInt")
        return argbInt
    }
}

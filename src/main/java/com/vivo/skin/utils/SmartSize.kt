/*
 * Wraps a Size and records its longer and shorter side for orientation-free comparison.
 */
package com.vivo.skin.utils

import android.util.Size

class SmartSize(width: Int, height: Int) {
    val size = Size(width, height)
    val longSide = Math.max(size.width,size.height)
    val shortSide = Math.min(size.width,size.height)

    override fun toString() = "SmartSize(${longSide}x$shortSide)"

}

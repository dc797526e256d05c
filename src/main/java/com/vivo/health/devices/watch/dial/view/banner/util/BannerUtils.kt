package com.vivo.health.devices.watch.dial.view.banner.util

import android.content.res.Resources

/** Size conversions of the banner. */
object BannerUtils {

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

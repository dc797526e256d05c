package com.vivo.health.devices.watch.dial.view.banner.listener

/** A tap on a banner page. */
fun interface OnBannerListener<T> {
    fun onBannerClick(data: T, position: Int)
}

/*
 * Dial settings for this product: up to 50 dials, photo-dial NFC enabled and a dial id that
 * varies.
 */
package com.vivo.health.devices.watch.common.business.dial

import com.vivo.framework.utils.VivoHealthFavor

object WatchProduct4DialBusiness : IWatchDialBusiness {
    override fun getMaxDialCount(): Int {
        return 50
    }

    override fun getDialId(): Long {
        // Read on every call: 4002 while favor is enabled, otherwise 7002.
        return if (VivoHealthFavor.isFavorEnabled()) 4002L else 7002L
    }

    override fun isSupportPhotoDialNFC(): Boolean = true

}

/*
 * Dial settings for this product: up to 30 dials, dial id 6002 and photo-dial NFC enabled.
 */
package com.vivo.health.devices.watch.common.business.dial

object WatchProduct5DialBusiness : IWatchDialBusiness {
    override fun getMaxDialCount(): Int {
        return 30
    }

    override fun getDialId(): Long = 6002L

    override fun isSupportPhotoDialNFC(): Boolean = true
}

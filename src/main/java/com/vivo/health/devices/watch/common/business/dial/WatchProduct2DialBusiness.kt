/*
 * Dial settings for this product: up to 20 dials and dial id -1.
 */
package com.vivo.health.devices.watch.common.business.dial

object WatchProduct2DialBusiness : IWatchDialBusiness {
    override fun getMaxDialCount(): Int {
        return 20
    }

    override fun getDialId(): Long = -1L
}

/*
 * Dial settings for this product: up to 30 dials and dial id -1.
 */
package com.vivo.health.devices.watch.common.business.dial

object WatchProduct1DialBusiness : IWatchDialBusiness {
    override fun getMaxDialCount(): Int {
        return 30
    }

    override fun getDialId(): Long = -1L
}

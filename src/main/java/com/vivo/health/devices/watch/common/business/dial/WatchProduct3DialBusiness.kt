/*
 * Dial settings for this product: up to 30 dials and dial id 3000.
 */
package com.vivo.health.devices.watch.common.business.dial

object WatchProduct3DialBusiness : IWatchDialBusiness {
    override fun getMaxDialCount(): Int {
        return 30
    }

    override fun getDialId(): Long = 3000L
}

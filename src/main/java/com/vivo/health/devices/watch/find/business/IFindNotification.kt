/*
 * Callback for raw watch notification states, delivered before FindControlBusiness acts on them.
 */
package com.vivo.health.devices.watch.find.business

interface IFindNotification {
    fun onNotification(state: Int)
}

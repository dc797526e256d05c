/*
 * Stateless singleton row of type 1; readResolve keeps deserialization returning the same
 * instance.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

object DialACGListItemDivider : DialACGListItemBase() {

    override fun itemViewType(): Int = 1

    @Suppress("UnusedPrivateMember")
    private fun readResolve(): Any = DialACGListItemDivider
}

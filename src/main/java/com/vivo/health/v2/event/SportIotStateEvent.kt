/*
 * Event whose state is fixed at STATE_CONNECTED; the companion defines both state codes.
 */
package com.vivo.health.v2.event

class SportIotStateEvent {
    val state = STATE_CONNECTED

    companion object {
        public val STATE_CONNECTED = 1
        public val STATE_DISCONNECTED = 2
    }
}

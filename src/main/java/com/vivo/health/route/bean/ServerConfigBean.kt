package com.vivo.health.route.bean

import androidx.annotation.Keep

/**
 * The route plan server's settings; timestamp is the server's clock in milliseconds.
 */
@Keep
data class ServerConfigBean(
    var timestamp: Long = 0L
)

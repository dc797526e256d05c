package com.vivo.health.physical.business.temperature.model

/**
 * A recommended earphone that measures temperature: its picture and the link its card opens.
 */
data class EarPhoneInfo(
    var image: String? = null,
    var jumpUrl: String? = null
)

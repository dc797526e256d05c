package com.vivo.health.lib.router.sport.plan

import androidx.annotation.Keep

/**
 * The route plan a user joined: its name, total distance in metres, the medal shown on the map
 * page and the animated map.
 */
@Keep
data class RoutePlanInfoBean(
    var routePlanName: String? = null,
    var totalDistance: Float = 0f,
    var medalLogoMapPage: String? = null,
    var resourceLottie: RouteLottieResourceBean? = null
)

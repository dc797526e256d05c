package com.vivo.health.route.bean

import androidx.annotation.Keep

/**
 * A route plan offered on the plan list page: its name, the route's length in metres, the days the
 * plan allows and the cover picture of its card.
 */
@Keep
data class RoutePlanBean(
    var id: Int = 0,
    var routePlanName: String? = null,
    var totalDistance: Float = 0f,
    var planFinishDays: Float = 0f,
    var coverImg: String? = null
)

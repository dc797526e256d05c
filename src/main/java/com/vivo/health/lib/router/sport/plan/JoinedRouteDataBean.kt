package com.vivo.health.lib.router.sport.plan

import androidx.annotation.Keep

/**
 * The user's progress on a joined route plan: the plan, its state (STATUS_JOINING while under
 * way), the distance covered in metres, the days spent and the days the plan allows.
 */
@Keep
data class JoinedRouteDataBean(
    var id: Int = 0,
    var status: Int = STATUS_JOINING,
    var completeDistance: Float = 0f,
    var spentDays: Int = 0,
    var planFinishDays: Float = 0f,
    var routePlan: RoutePlanInfoBean = RoutePlanInfoBean()
) {
    val isJoining: Boolean
        get() = status == STATUS_JOINING

    /** Share of the route covered, 0 to 1; null when the plan has no distance. */
    fun computeProgress(): Float? {
        val total = routePlan.totalDistance
        if (total <= 0f) {
            return null
        }
        return (completeDistance / total).coerceIn(0f, 1f)
    }

    companion object {
        const val STATUS_JOINING = 0
    }
}

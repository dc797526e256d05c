package com.vivo.health.route.bean

import androidx.annotation.Keep
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean

/**
 * The medal of a route plan, as its certificate shows it: the plan, its medal picture, the distance
 * covered in metres and the days it took.
 */
@Keep
data class AchievementMedalsBean(
    var planId: Int = 0,
    var routePlanName: String? = null,
    var medalLogo: String? = null,
    var completeDistance: Float = 0f,
    var spentDays: Int = 0
) {
    companion object {
        /** The medal of a joined plan; null when the plan has no medal picture. */
        fun create(joined: JoinedRouteDataBean): AchievementMedalsBean? {
            val medal = joined.routePlan.medalLogoMapPage
            if (medal.isNullOrEmpty()) {
                return null
            }
            return AchievementMedalsBean(
                joined.id,
                joined.routePlan.routePlanName,
                medal,
                joined.completeDistance,
                joined.spentDays
            )
        }
    }
}

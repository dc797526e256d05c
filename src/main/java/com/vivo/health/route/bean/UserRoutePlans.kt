package com.vivo.health.route.bean

import androidx.annotation.Keep
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean

/**
 * The route plans the user has joined, under way or ended, for the record page.
 */
@Keep
data class UserRoutePlans(
    var routePlans: List<JoinedRouteDataBean> = emptyList()
)

package com.vivo.health.route.util

import android.content.Context
import com.tencent.mmkv.MMKV
import com.vivo.framework.utils.GsonTool
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.utils.log.LogUtils

/**
 * Remembers the state of the route plan the user took part in last: the plan while it is under
 * way, nothing once it has ended or when there is none.
 */
object RecentlyRoutePlanStateManager {
    private const val TAG = "RecentlyRoutePlanState"
    private const val KEY_RECENT_PLAN = "recent_route_plan"

    private val kv: MMKV by lazy { MMKV.mmkvWithID("route_plan_kv", MMKV.MULTI_PROCESS_MODE) }

    fun updateState(context: Context, joined: JoinedRouteDataBean?) {
        if (joined == null || !joined.isJoining) {
            kv.removeValueForKey(KEY_RECENT_PLAN)
            LogUtils.d(TAG, "updateState: no plan under way")
            return
        }
        kv.encode(KEY_RECENT_PLAN, GsonTool.toJson(joined))
        LogUtils.d(TAG, "updateState: plan ${joined.id} of ${context.packageName}")
    }
}

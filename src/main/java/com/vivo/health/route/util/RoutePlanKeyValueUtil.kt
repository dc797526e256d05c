package com.vivo.health.route.util

import com.tencent.mmkv.MMKV

/**
 * Values the route plan pages keep per plan.
 */
object RoutePlanKeyValueUtil {
    private const val KEY_TIME_SYNCHRONIZED = "route_plan_time_synchronized_"

    private val kv: MMKV by lazy { MMKV.mmkvWithID("route_plan_kv", MMKV.MULTI_PROCESS_MODE) }

    /** Whether the plan's days have been set against the server's clock. */
    fun isTimeSynchronized(planId: Int): Boolean {
        return kv.decodeBool(KEY_TIME_SYNCHRONIZED + planId, false)
    }
}

package com.vivo.health.v2.manager.restore

import com.tencent.mmkv.MMKV

/**
 * The state of the sport in progress, kept so a sport can be resumed after the app or its sporting
 * process was killed: whether a sport has begun, whether it is being restored now, and the goal
 * it was started with. It lives in a multi-process store, because the sport page, the sporting
 * service and the research provider run in different processes.
 */
object SportingStateCache {
    private const val MMKV_ID = "sporting_state_cache"
    private const val KEY_BEGIN_SPORT = "has_begin_sport"
    private const val KEY_RESTORING = "is_restoring"
    private const val KEY_TARGET_TYPE = "target_type"
    private const val KEY_TARGET_VALUE = "target_value"

    private val kv: MMKV get() = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)

    fun hasBeginSport(): Boolean = kv.decodeBool(KEY_BEGIN_SPORT, false)

    fun setBeginSport(begun: Boolean) {
        kv.encode(KEY_BEGIN_SPORT, begun)
    }

    /** True while an interrupted sport is being resumed; its goal must then be kept. */
    fun isRestoring(): Boolean = kv.decodeBool(KEY_RESTORING, false)

    fun setRestoring(restoring: Boolean) {
        kv.encode(KEY_RESTORING, restoring)
    }

    /** Kind of goal (0 calories, 1 distance, 2 duration), -1 for none. */
    fun getTargetType(): Int = kv.decodeInt(KEY_TARGET_TYPE, -1)

    fun setTargetType(type: Int) {
        kv.encode(KEY_TARGET_TYPE, type)
    }

    fun getTargetValue(): String? = kv.decodeString(KEY_TARGET_VALUE, null)

    fun setTargetValue(value: String?) {
        if (value == null) kv.removeValueForKey(KEY_TARGET_VALUE) else kv.encode(KEY_TARGET_VALUE, value)
    }
}

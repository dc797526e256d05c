/*
 * Stores Apple Watch related flags and a calorie-repair progress timestamp in one MMKV instance
 * opened in multi-process mode, so every process using this object shares the same values. Each
 * getter reads a single key and returns MMKV's default, false or 0, when that key was never
 * written.
 */
package com.vivo.framework.health

import com.tencent.mmkv.MMKV

/**
 * Apple Watch 相关
 */
object AppleWatchMMKVUtils {
    private val kv = MMKV.mmkvWithID("APPLE_WATCH_EXERCISE", MMKV.MULTI_PROCESS_MODE)

    /**
     * 记录修复卡路里的值的进度
     */
    fun getWrongCalorieUpToTime(): Long {
        // Shares its key with updateWrongCalorieLastTime, so both names refer to the same stored
        // timestamp.
        return kv.decodeLong("KV_WRONG_CALORIE_UP_TO_TIME")
    }

    fun updateWrongCalorieLastTime(upToTime: Long) {
        kv.encode("KV_WRONG_CALORIE_UP_TO_TIME", upToTime)
    }

    /**
     *  用来标识是否有绑定过Apple Watch
     */
    fun getHasBoundAppleWatch(): Boolean {
        return kv.decodeBool("KV_HAS_BOUND_APPLE_WATCH")
    }

    fun setHasBoundAppleWatch(hasBoundAppleWatch: Boolean) {
        kv.encode("KV_HAS_BOUND_APPLE_WATCH", hasBoundAppleWatch)
    }

    fun getHasReviseWrongCalorie(): Boolean {
        return kv.decodeBool("KV_HAS_REVISE_WRONG_CALORIE")
    }

    fun setHasReviseWrongCalorie(hasRevise: Boolean) {
        kv.encode("KV_HAS_REVISE_WRONG_CALORIE", hasRevise)
    }

    /**
     * 是否显示详情tips
     */
    fun setIsShowDetailTip(isShowTip: Boolean) {
        kv.encode("KV_IS_SHOW_DETAIL_TIP", isShowTip)
    }

    fun getIsShowDetailTip(): Boolean {
        return kv.decodeBool("KV_IS_SHOW_DETAIL_TIP")
    }

    /**
     * 是否显示tips
     */
    fun setIsShowTip(isShowTip: Boolean) {
        kv.encode("KV_IS_SHOW_TIP", isShowTip)
    }

    fun getIsShowTip(): Boolean {
        return kv.decodeBool("KV_IS_SHOW_TIP")
    }

    /**
     * 最新一条数据是否来自appleWatch
     */
    fun getIsSourceFromAppleWatch(): Boolean {
        // True only while the bound flag is also set, so a stored source flag is hidden once the
        // bound flag is false.
        return kv.decodeBool("KV_SOURCE_FROM_APPLE_WATCH") && getHasBoundAppleWatch()
    }

    fun setIsSourceFromAppleWatch(sourceFromApple: Boolean) {
        kv.encode("KV_SOURCE_FROM_APPLE_WATCH", sourceFromApple)
    }
}

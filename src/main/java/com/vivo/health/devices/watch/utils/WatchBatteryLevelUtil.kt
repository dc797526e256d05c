/*
 * Maps a battery percentage to five fixed levels by checking thresholds in ascending order. For
 * example, 0 gives 0, 30 gives 25, 31 gives 50, 95 gives 75 and 96 gives 100; negative values give
 * 0.
 */
package com.vivo.health.devices.watch.utils

/**
 * 手表电量等级计算工具
 */
class WatchBatteryLevelUtil {
    companion object {
        /**
         * 根据手表电量百分比，计算出电量等级
         *
         * 小于1,返回0
         * 1~30,返回25
         * 31~50,返回50
         * 51~95，返回75
         * 大于95,返回100
         */
        fun quantizeBatteryLevel(battery: Int): Int {
            return when {
                battery < 1 -> {
                    0
                }
                battery <= 30 -> {
                    25
                }
                battery <= 50 -> {
                    50
                }
                battery <= 95 -> {
                    75
                }
                else -> {
                    100
                }
            }
        }
    }
}

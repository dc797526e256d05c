/*
 * Shares one HealthPoint pool, with 50 prefilled and 200 kept at most, that hands out points set
 * to the given value and timestamp.
 */
package com.vivo.health.devices.watch.applewatch.utils

import com.vivo.framework.bean.HealthPoint

/**
 * @className HealthPointPool
 */
object HealthPointPool {
    private val pool = HealthDataObjPool(
        initialCapacity = 50,
        maxCapacity = 200,
        factory = { HealthPoint() },
        reset = { it.apply { value = -1; timestamp = -1L } }
    )

    fun acquire(value: Int, timestamp: Long): HealthPoint =
        pool.acquire {
            it.value = value
            it.timestamp = timestamp
        }
}

/*
 * Pools reusable objects: acquire takes the head after reset or builds one with factory, then
 * applies configure. release resets and appends objects while the pool is under maxCapacity.
 */
package com.vivo.health.devices.watch.applewatch.utils

import java.util.concurrent.ConcurrentLinkedDeque

/**
 * @className HealthDataObjPool
 * @description 健康类数据对象池
 */
class HealthDataObjPool<T> @JvmOverloads constructor(
    private val initialCapacity: Int = 10,
    private val maxCapacity: Int = 100,
    private val factory: () -> T,
    private val reset: (T) -> Unit = {}
) {
    private val pool = ConcurrentLinkedDeque<T>()

    init {
        // Negative initialCapacity prefills nothing.
        repeat(initialCapacity.coerceAtLeast(0)) { pool.add(factory()) }
    }

    @Synchronized
    fun acquire(configure: (T) -> Unit): T {
        return pool.pollFirst()?.also { reset(it) }?.also(configure) ?: factory().also(configure)
    }

    @Synchronized
    fun release(obj: T, force: Boolean = false) {
        // With force the cap is ignored; otherwise an object released into a full pool is
        // discarded.
        if (pool.size < maxCapacity || force) {
            reset(obj)
            pool.offerLast(obj)
        }
    }
}

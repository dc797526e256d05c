/*
 * Single-method contract for anything that reports an elapsed duration as a Long.
 */
package com.vivo.health.v2.manager

interface IDurationTimer {
    /**
     * 获取当前的计时器的计时时间
     */
    fun getDuration(): Long
}

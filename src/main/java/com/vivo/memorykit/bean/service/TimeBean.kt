/*
 * Holds a time record with optional numeric bounds and text labels, plus an untyped slot list.
 */
package com.vivo.memorykit.bean.service

data class TimeBean(
    val startTime: Long? = null,
    val endTime: Long? = null,
    val duration: Long? = null,
    val timeZone: String? = null,
    val timeSemanticLabel: String? = null,
    var timeSlots: ArrayList<Any> = arrayListOf()
)

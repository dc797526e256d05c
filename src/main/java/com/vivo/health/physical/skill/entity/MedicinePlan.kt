/*
 * Immutable medicine plan record; medicines is the only field with no default, so every
 * construction must supply the list.
 */
package com.vivo.health.physical.skill.entity

data class MedicinePlan(
    val localId: String = "",
    val serverId: String = "",
    val remindTime: String = "",
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val updateTime: Long = 0L,
    val medicines: List<Medicine>,
    val planSync: Boolean = false,
    val isSelected: Boolean = false
)

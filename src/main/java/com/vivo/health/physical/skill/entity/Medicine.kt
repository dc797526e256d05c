package com.vivo.health.physical.skill.entity

/**
 * A medicine of a medication plan: its name and the dose taken each time, with its unit.
 */
data class Medicine(
    val name: String = "",
    val dose: String = "",
    val unit: String = ""
)

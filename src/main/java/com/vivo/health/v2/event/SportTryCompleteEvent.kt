/*
 * Immutable event carrying completion success, whether the distance sufficed, and the record id.
 */
package com.vivo.health.v2.event

class SportTryCompleteEvent constructor(
    val success: Boolean,
    val enoughDistance: Boolean,
    val idSportRecord: Long
)

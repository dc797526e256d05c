package com.vivo.health.physical.skill

/**
 * A health data query the voice assistant can ask: the records of its kind between startTime and
 * endTime (milliseconds), in the form the skill answers with (a list of records, or null when
 * there is nothing to say).
 */
interface IHealthDataQuerySkill {
    suspend fun query(startTime: Long, endTime: Long): Any?
}

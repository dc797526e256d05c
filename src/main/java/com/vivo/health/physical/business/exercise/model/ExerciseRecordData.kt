/*
 * Immutable item holding a nullable step count and an epoch-millisecond timestamp.
 */
package com.vivo.health.physical.business.exercise.model

class ExerciseRecordData(val walkStep: Int?, val time: Long) : BaseExerciseItem() {

}

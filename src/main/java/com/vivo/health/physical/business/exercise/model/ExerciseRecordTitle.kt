/*
 * BaseExerciseItem subtype with no members, told apart only by its class.
 */
package com.vivo.health.physical.business.exercise.model

class ExerciseRecordTitle : BaseExerciseItem() {
}

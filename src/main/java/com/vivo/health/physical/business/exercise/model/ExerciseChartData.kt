/*
 * BaseExerciseItem subtype with no members, told apart only by class.
 */
package com.vivo.health.physical.business.exercise.model

class ExerciseChartData : BaseExerciseItem() {

}

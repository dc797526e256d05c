package com.vivo.health.physical.network.entity

/** The exercise of one hour: its steps, kilometres and kilocalories. */
data class Exercise(
    val timestamp: Long,
    val stepCount: Int,
    val distance: Float,
    val calorie: Float
)

/**
 * One day of exercise by the hour (startTime to endTime), with the day's totals: steps, kilometres
 * and kilocalories.
 */
data class DailyExerciseModel(
    val startTime: Long,
    val endTime: Long,
    val detail: List<Exercise>,
    /** The start of the first day with stored exercise: the pages go no further back. */
    val earliest: Long
) {
    val totalStepCount: Int
        get() = detail.sumOf { it.stepCount }

    /** Kilometres. */
    val totalDistance: Float
        get() = detail.fold(0f) { sum, item -> sum + item.distance }

    val totalCalorie: Float
        get() = detail.fold(0f) { sum, item -> sum + item.calorie }
}

/** Steps by the day between startTime and endTime. */
data class DateStepCountModel(
    val startTime: Long,
    val endTime: Long,
    val detail: List<BasePoint>?,
    /** The start of the first day with stored exercise: the pages go no further back. */
    val earliest: Long
)

/** Kilometres by the day between startTime and endTime. */
data class DateDistanceModel(
    val startTime: Long,
    val endTime: Long,
    val detail: List<BasePoint>?,
    /** The start of the first day with stored exercise: the pages go no further back. */
    val earliest: Long
)

/** Kilocalories by the day between startTime and endTime. */
data class DateCalorieModel(
    val startTime: Long,
    val endTime: Long,
    val detail: List<BasePoint>?,
    /** The start of the first day with stored exercise: the pages go no further back. */
    val earliest: Long
)

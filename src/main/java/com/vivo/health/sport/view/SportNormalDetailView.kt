package com.vivo.health.sport.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of figures under the main value of the sporting page (pace, heart rate, steps...). Its
 * adapter is a [SportingSubInfoRecyclerViewAdapter], which is handed the latest [SportingData].
 */
class SportNormalDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The figures of the sport in progress. Speeds are in metres per second, distance and climb in
     * metres, duration in milliseconds, calories in kcal, times of the running posture in
     * milliseconds and power in watts.
     */
    data class SportingData(
        val speed: Float = 0f,
        val avgSpeed: Float = 0f,
        val heartRate: Int = 0,
        val duration: Long = 0L,
        val distance: Float = 0f,
        val calorie: Float = 0f,
        val climbUp: Float = 0f,
        val step: Int = 0,
        val realStepFrequency: Int = 0,
        val realStepLength: Int = 0,
        val groundTime: Int = 0,
        val flightTime: Int = 0,
        val rollingPace: Float = 0f,
        val groundFlightRatio: Float = 0f,
        val verticalLengthRatio: Float = 0f,
        val runPower: Int = 0,
        val verticalAmplitude: Float = 0f
    )
}

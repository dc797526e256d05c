/*
 * Shows three labeled heart values (range, walking, resting) from view_heart_data_view, and each
 * starts as the hint text. The two setters and setHeartRateRange write into the DataNameView
 * children. A null input leaves the shown text unchanged, and 0 shows the hint instead of a
 * number. Subclasses set the unit labels in their own init blocks, which run after this one.
 */
package com.vivo.health.physical.business.heart.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView

open class HeartDataView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * 静息心率
     */
    var averageRate: Int? = null
        set(value) {
            field = value

            if (value == null) return

            // A value of 0 means there is no reading, so the hint shows instead of "0".
            findViewById<DataNameView>(R.id.dataNameViewAverageRate).value = if (value == 0) hintText else value.toString()
        }

    /**
     * 步行心率
     */
    var walkRange: Int? = null
        set(value) {
            field = value

            if (value == null) return


            findViewById<DataNameView>(R.id.dataNameWalkHeartRate).value = if (value == 0) hintText else value.toString()
        }

    /**
     * Declared above init, so it is set before init reads it. Kotlin runs initializers in
     * declaration order.
     */
    private val hintText: String = context.getString(R.string.value_hint)

    init {
        View.inflate(context, R.layout.view_heart_data_view, this)

        findViewById<DataNameView>(R.id.dataNameHeartRateRange).value = hintText
        findViewById<DataNameView>(R.id.dataNameWalkHeartRate).value = hintText
        findViewById<DataNameView>(R.id.dataNameViewAverageRate).value = hintText
    }

    fun setHeartRateRange(rangeLow: Int?, rangeHigh: Int?) {
        if (rangeLow == null || rangeHigh == null)
            return

        // Either bound being 0 shows the hint. Example: (55, 98) shows "55-98", while (0, 98)
        // shows the hint.
        val value = if (rangeLow == 0 || rangeHigh == 0) hintText
        else "$rangeLow-$rangeHigh"

        findViewById<DataNameView>(R.id.dataNameHeartRateRange).value = value
    }
}

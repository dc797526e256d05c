/*
 * Shows one oxygen reading as value, unit and date text on a white background. The row fills the
 * parent's width, wraps its content height and is inset 16dp on both sides. Callers set value and
 * unit as properties and pass a timestamp with its time unit to setDate.
 */
package com.vivo.health.physical.business.oxygen.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px
import kotlinx.android.synthetic.main.view_exercise_record_view.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class OxygenRecordView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleInt: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleInt) {

    /**
     * The formatter is built on the first setDate call, with the pattern from resources and the
     * device's default locale.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            resources.getString(R.string.health_body_record_date_template),
            Locale.getDefault()
        )
    }


    init {
        inflate(context, R.layout.view_exercise_record_view, this)
        setBackgroundColor(Color.parseColor("#FFFFFF"))
        val layoutParam = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Margin is converted from dp, so it scales with screen density.
        val margin = 16.dp2px(context).toInt()
        layoutParam.marginStart = margin
        layoutParam.marginEnd = margin
        layoutParams = layoutParam
    }

    var value: Double? = null
        set(value) {
            // Uses Double.toString, so 98.0 shows as "98.0". Null clears the text.
            tvValue.text = value?.toString() ?: ""
            field = value
        }

    fun setDate(time: Long, timeUnit: TimeUnit) {
        // time is converted from timeUnit into milliseconds before becoming a Date; with
        // TimeUnit.MILLISECONDS it passes through unchanged.
        tvDate.text = dateFormat.format(Date(timeUnit.toMillis(time)))
    }

    var unit: String? = null
        set(value) {
            // Null is passed straight to the text view.
            tvUnit.text = value
            field = value
        }
}

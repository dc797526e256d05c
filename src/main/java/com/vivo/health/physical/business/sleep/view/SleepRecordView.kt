/*
 * Displays one sleep record row with a formatted date, a whole-number value and a unit. Init
 * inflates the row layout, paints it white and applies 16dp start and end margins with full width.
 * The three setters each write straight into their text view.
 */
package com.vivo.health.physical.business.sleep.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class SleepRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The format is created lazily, so the string resource is only read on the first setDate call.
     */
    private val dateFormatDelegate = lazy {
        SimpleDateFormat(resources.getString(R.string.health_body_record_date_template), Locale.getDefault())
    }

    private val dateFormat by dateFormatDelegate

    init {
        inflate(context, R.layout.view_exercise_record_view, this)
        setBackgroundColor(Color.parseColor("#FFFFFF"))

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val margin = dp2px(16, context).toInt()
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
        this.layoutParams = layoutParams
    }

    fun setDate(time: Long, timeUnit: TimeUnit) {
        // Time is first converted to milliseconds, e.g. 1,600,000,000 in SECONDS becomes
        // 1,600,000,000,000.
        findViewById<AppCompatTextView>(R.id.tvDate).text = dateFormat.format(Date(TimeUnit.MILLISECONDS.convert(time, timeUnit)))
    }

    var value: Double? = null
        set(value) {
            // The value is truncated, not rounded, so 7.9 shows "7". A null value shows empty
            // text.
            findViewById<AppCompatTextView>(R.id.tvValue).text = value?.toInt()?.toString() ?: ""
            field = value
        }

    var unit: String? = null
        set(value) {
            // A null unit clears the text.
            findViewById<AppCompatTextView>(R.id.tvUnit).text = value
            field = value

        }
}

/*
 * Card-style row for one exercise record, showing a numeric value, its unit and a formatted date
 * in text views from the inflated layout. Init inflates first, then sets a white background and
 * full-width params with 16dp side margins. Only after that does it set the default step unit,
 * because the unit setter needs tvUnit to exist. Callers then assign value and call setDate; the
 * date pattern comes from a string resource and uses the device's default locale.
 */
package com.vivo.health.physical.business.exercise.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ExerciseRecordView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {
    /**
     * The formatter is built lazily, after resources are available, and is reused for every
     * setDate call.
     */
    private val dateFormat by lazy { SimpleDateFormat(resources.getString(R.string.health_body_record_date_template),Locale.getDefault() ) }
    var unit:String? = null
        set(value) {
            findViewById<AppCompatTextView>(R.id.tvUnit).text = value
            field = value
        }
    init {
        View.inflate(context,R.layout.view_exercise_record_view,this)
        setBackgroundColor(Color.parseColor("#FFFFFF"))
        val layoutParams= LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        // The converted margin is truncated to whole pixels with toInt() before both start and end
        // margins use it.
        val margin = 16.dp2px(context).toInt()
        layoutParams.marginStart=margin
        layoutParams.marginEnd=margin
        setLayoutParams(layoutParams)
        unit = context.getString(R.string.step)

    }
    var value:Int? = null
        set(value) {
            findViewById<AppCompatTextView>(R.id.tvValue).text = value.toString()
            field = value
        }

     /**
      * The timestamp is converted to milliseconds with the given unit before formatting; for
      * example, setDate(90, TimeUnit.MINUTES) formats Date(5400000).
      */
     fun setDate(dateTime:Long,timeUnit: TimeUnit){
        findViewById<AppCompatTextView>(R.id.tvDate).text = dateFormat.format(Date(timeUnit.toMillis(dateTime)))
    }
}

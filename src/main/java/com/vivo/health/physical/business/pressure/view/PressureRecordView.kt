/*
 * Displays one record row with a date, a value and a unit, inflated from view_exercise_record_view
 * and laid out at full width with 16 dp side margins on white. The unit and value properties write
 * to their TextViews and keep a copy for their getters. setDate converts a timestamp in any
 * TimeUnit to milliseconds and formats it with a pattern from resources.
 */
package com.vivo.health.physical.business.pressure.view

import android.content.Context
import android.graphics.Color
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.util.dp2px
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class PressureRecordView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Created on the first setDate call, using the default locale at that moment.
     */
    private val dateFormatLazy = lazy {
        SimpleDateFormat(resources.getString(R.string.health_body_record_date_template), Locale.getDefault())
    }

    /**
     * The getter returns the stored copy and does not read the TextView back.
     */
    var unit: String?
        get() = currentUnit
        set(value) {
            (getCachedView(R.id.tvUnit) as AppCompatTextView).text = value
            currentUnit = value
        }

    var value: String?
        get() = currentValue
        set(value) {
            (getCachedView(R.id.tvValue) as AppCompatTextView).text = value
            currentValue = value
        }

    init {
        View.inflate(context, R.layout.view_exercise_record_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
            val margin = dp2px(16, context).toInt()
            it.marginStart = margin
            it.marginEnd = margin
        }
        setBackgroundColor(Color.parseColor("#FFFFFF"))
    }

    /**
     * For ts = 90 with TimeUnit.SECONDS, the Date gets 90000 ms; TimeUnit conversion clamps at the
     * Long bounds instead of overflowing.
     */
    fun setDate(ts: Long, unit: TimeUnit) {
        (getCachedView(R.id.tvDate) as AppCompatTextView).text =
                dateFormat.format(Date(TimeUnit.MILLISECONDS.convert(ts, unit)))
    }

    private val dateFormat: SimpleDateFormat
        get() = dateFormatLazy.value

    // Looks up a child view by id and caches the result.
    private fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: findViewById<View>(id).also {
            viewCache?.put(id, it)
        }
    }

    /**
     * These initializers run after the init block because declarations initialize in text order,
     * so anything assigned through unit or value during init would be reset to null here.
     */
    private var currentUnit: String? = null
    private var currentValue: String? = null
}

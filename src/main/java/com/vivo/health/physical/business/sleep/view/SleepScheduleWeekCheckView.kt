package com.vivo.health.physical.business.sleep.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.vivo.health.physical.R

/**
 * One weekday of a sleep schedule's repeat days: its short name, checked or not. A tap flips it;
 * a checked day shows in the highlight colour.
 */
class SleepScheduleWeekCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), Checkable {

    private var checked = false

    init {
        gravity = Gravity.CENTER
        setOnClickListener { toggle() }
        updateLook()
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            updateLook()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    private fun updateLook() {
        setTextColor(
            ContextCompat.getColor(
                context,
                if (checked) R.color.temperature_select_after else R.color.color_B2B2B2
            )
        )
    }
}

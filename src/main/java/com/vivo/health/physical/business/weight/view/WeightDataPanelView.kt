package com.vivo.health.physical.business.weight.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.health.physical.R
import com.vivo.health.physical.business.weight.data.WeightLatestUIData
import com.vivo.health.physical.business.weight.data.WeightPopUIData

/**
 * The figure over the weight chart: the latest weighing, the average of the range shown, or the
 * value of a selected column, with its unit and time; "--" when there is no value.
 */
class WeightDataPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val label: TextView
    private val value: TextView
    private val unit: TextView
    private val time: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_weight_data_panel_after, this, true)
        label = findViewById(R.id.tvWeightPanelLabel)
        value = findViewById(R.id.tvWeightPanelValue)
        unit = findViewById(R.id.tvWeightPanelUnit)
        time = findViewById(R.id.tvWeightPanelTime)
    }

    /** Shows data: the latest weighing, or an average; nothing to show gives "--". */
    fun setData(data: WeightPopUIData?) {
        if (data == null || data.empty) {
            label.text = data?.getAverageLabel()
            value.text = NO_VALUE
            unit.text = data?.unit
            time.text = data?.time
            updateDescription()
            return
        }
        label.text = if (data is WeightLatestUIData) context.getString(R.string.weight_latest_after) else data.getAverageLabel()
        value.text = data.displayValue
        unit.text = data.unit
        time.text = data.time
        updateDescription()
    }

    /** Shows the value of a selected column; singleValue drops the "average" label when only one weighing makes it. */
    fun setPopData(data: WeightPopUIData, singleValue: Boolean) {
        label.text = if (singleValue && data.onlyOneData) "" else data.getAverageLabel()
        value.text = data.displayValue
        unit.text = data.unit
        time.text = data.time
        updateDescription()
    }

    /** A selected column without a weighing. */
    fun showNoData(date: String) {
        label.text = ""
        value.text = NO_VALUE
        unit.text = ""
        time.text = date
        updateDescription()
    }

    private fun updateDescription() {
        contentDescription = listOf(label.text, value.text, unit.text, time.text).joinToString(" ")
    }

    companion object {
        private const val NO_VALUE = "--"
    }
}

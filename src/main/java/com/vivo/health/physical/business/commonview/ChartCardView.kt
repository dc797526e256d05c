/*
 * Shows one chart figure as three stacked text views from an inflated card layout, and keeps the
 * card's spoken description in step with what they show.
 */
package com.vivo.health.physical.business.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.health.physical.R

/**
 * The card under a chart that shows a figure of the range shown: its name, its value and unit.
 */
class ChartCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val title: TextView
    private val value: TextView
    private val unit: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_chart_card_after, this, true)
        title = findViewById(R.id.tvChartCardTitle)
        value = findViewById(R.id.tvChartCardValue)
        unit = findViewById(R.id.tvChartCardUnit)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setValue(value: CharSequence?, unit: CharSequence?) {
        this.value.text = value
        this.unit.text = unit
        // Built from the title shown at this moment, so set the title first; a later setTitle
        // leaves the old title here. A null value or unit is spoken as the word null.
        contentDescription = "${title.text} $value $unit"
    }
}

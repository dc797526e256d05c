package com.vivo.health.physical.view.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.health.physical.R

/**
 * The pop-up of a day of the training load charts, placed over the selected day
 * ([updatePosition]). For the load lines (type 0) it shows the status, the date, its description
 * and the load ratio; for the zone bars (type 1) the share of each zone (anaerobic, high aerobic,
 * low aerobic) and their total.
 */
class TrainLoadPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * What the pop-up shows: for type 0 the status, the date, the description and the ratio; for
     * type 1 the anaerobic share, the date, the high and low aerobic shares and the total.
     */
    data class PopUiData(
        val first: CharSequence,
        val date: String,
        val second: CharSequence,
        val third: CharSequence,
        val total: String? = null
    )

    private val firstText: TextView
    private val dateText: TextView
    private val secondText: TextView
    private val thirdText: TextView
    private val totalText: TextView
    private var type = 0

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_train_load_pop_after, this, true)
        firstText = findViewById(R.id.tvTrainLoadPopFirst)
        dateText = findViewById(R.id.tvTrainLoadPopDate)
        secondText = findViewById(R.id.tvTrainLoadPopSecond)
        thirdText = findViewById(R.id.tvTrainLoadPopThird)
        totalText = findViewById(R.id.tvTrainLoadPopTotal)
    }

    /** 0 the load lines, 1 the zone bars. */
    fun setType(type: Int) {
        this.type = type
    }

    fun setData(data: PopUiData) {
        firstText.text = data.first
        dateText.text = data.date
        secondText.text = data.second
        thirdText.text = data.third
        val total = data.total
        totalText.visibility = if (type == 1 && total != null) View.VISIBLE else View.GONE
        if (total != null) {
            totalText.text = context.getString(R.string.train_load_pop_total_after, total)
        }
        contentDescription = listOf(data.date, data.first, data.second, data.third, total.orEmpty()).joinToString(" ")
    }

    /** Centres the pop-up on x (in the parent), kept inside the parent. */
    fun updatePosition(x: Float) {
        val parentWidth = (parent as? View)?.width ?: return
        val left = (x - width / 2f).coerceIn(0f, (parentWidth - width).toFloat().coerceAtLeast(0f))
        translationX = left - this.left
    }
}

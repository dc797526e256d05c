@file:JvmName("ViewWeekPressureViews")

package kotlinx.android.synthetic.main.view_week_pressure.view

import android.view.View
import android.widget.TextView
import com.vivo.health.physical.R
import com.vivo.health.physical.business.pressure.view.WeekPressureChartView
import com.vivo.health.physical.business.pressure.view.WeekPressureDataView

/*
 * The views of layout view_week_pressure, looked up by id in the view it was inflated into (what
 * the Kotlin synthetic imports of this layout name).
 */

val View.dataView: WeekPressureDataView get() = findViewById(R.id.dataView)
val View.weekPressureChartView: WeekPressureChartView get() = findViewById(R.id.weekPressureChartView)
val View.tvDescription: TextView get() = findViewById(R.id.tvDescription)

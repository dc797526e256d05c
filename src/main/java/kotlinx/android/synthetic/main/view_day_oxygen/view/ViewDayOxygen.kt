@file:JvmName("ViewDayOxygenViews")

package kotlinx.android.synthetic.main.view_day_oxygen.view

import android.view.View
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.DataNameView
import com.vivo.health.physical.business.oxygen.view.DayOxygenChartView

/*
 * The views of layout view_day_oxygen, looked up by id in the view it was inflated into (what
 * the Kotlin synthetic imports of this layout name).
 */

val View.dataView: DataNameView get() = findViewById(R.id.dataView)
val View.dayOxygenChartView: DayOxygenChartView get() = findViewById(R.id.dayOxygenChartView)

@file:JvmName("NewFragmentExerciseChartViews")

package kotlinx.android.synthetic.main.new_fragment_exercise_chart

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.vivo.health.physical.R
import com.vivo.health.physical.view.HeaderDateView

/*
 * The views of layout new_fragment_exercise_chart, looked up in a fragment's view by id (what the
 * Kotlin synthetic imports of this layout name). The fragment's view must exist.
 */

private fun <T : View> Fragment.chartView(id: Int): T = view!!.findViewById(id)

val Fragment.afterDate: ImageView get() = chartView(R.id.afterDate)
val Fragment.beforeDate: ImageView get() = chartView(R.id.beforeDate)
val Fragment.headerDateSelector: HeaderDateView get() = chartView(R.id.headerDateSelector)
val Fragment.chartRecycler: RecyclerView get() = chartView(R.id.chartRecycler)

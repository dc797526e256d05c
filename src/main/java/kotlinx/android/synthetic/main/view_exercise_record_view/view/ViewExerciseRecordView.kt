@file:JvmName("ViewExerciseRecordViewViews")

package kotlinx.android.synthetic.main.view_exercise_record_view.view

import android.view.View
import android.widget.TextView
import com.vivo.health.physical.R

/*
 * The views of layout view_exercise_record_view, looked up by id in the view it was inflated into
 * (what the Kotlin synthetic imports of this layout name).
 */

val View.tvValue: TextView get() = findViewById(R.id.tvValue)
val View.tvDate: TextView get() = findViewById(R.id.tvDate)
val View.tvUnit: TextView get() = findViewById(R.id.tvUnit)

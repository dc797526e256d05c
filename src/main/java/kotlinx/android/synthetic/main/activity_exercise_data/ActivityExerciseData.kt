@file:JvmName("ActivityExerciseDataViews")

package kotlinx.android.synthetic.main.activity_exercise_data

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.vivo.health.physical.R

/*
 * The views of layout activity_exercise_data, looked up in an activity by id (what the Kotlin
 * synthetic imports of this layout name). The activity's content must be set.
 */

val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)

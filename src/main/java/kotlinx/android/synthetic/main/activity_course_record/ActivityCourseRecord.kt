/*
 * Each extension property calls findViewById on the activity at every read, with no caching, and
 * Java sees them as static getters of ActivityCourseRecordViews. Because findViewById searches the
 * whole view tree, ids from the included layouts resolve through the same activity as the layout's
 * own ids. A missing id throws, since every type is non-null, and a view of another class fails
 * the cast.
 */
@file:JvmName("ActivityCourseRecordViews")

package kotlinx.android.synthetic.main.activity_course_record

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.course.R
import com.vivo.health.widget.HealthLoadingView
import com.vivo.health.widget.HealthTextView

/*
 * The views of layout activity_course_record and of the layouts it includes
 * (view_course_record_bottom, view_course_record_feelings), looked up in an activity by id (what
 * the Kotlin synthetic imports of this layout name). The activity's content must be set.
 */

val Activity.errorLoading: HealthLoadingView get() = findViewById(R.id.errorLoading)
val Activity.flCourseEnter: FrameLayout get() = findViewById(R.id.flCourseEnter)
/**
 * Typed only as View; callers that need the included root's own layout type must cast it.
 */
val Activity.includeBottom: View get() = findViewById(R.id.includeBottom)
val Activity.ivBarTitleLeft: AppCompatImageView get() = findViewById(R.id.ivBarTitleLeft)
val Activity.ivBarTitleRight: AppCompatImageView get() = findViewById(R.id.ivBarTitleRight)
val Activity.ivBg: AppCompatImageView get() = findViewById(R.id.ivBg)
val Activity.llBar: LinearLayout get() = findViewById(R.id.llBar)
val Activity.nsvBottom: NestedScrollView get() = findViewById(R.id.nsvBottom)
val Activity.tvBarTitle: TextView get() = findViewById(R.id.tvBarTitle)
val Activity.tvBarTitleCenter: TextView get() = findViewById(R.id.tvBarTitleCenter)
val Activity.tvBarTitleRight: AppCompatTextView get() = findViewById(R.id.tvBarTitleRight)
val Activity.tvCongratulation: HealthTextView get() = findViewById(R.id.tvCongratulation)
val Activity.tvShare: AppCompatTextView get() = findViewById(R.id.tvShare)
val Activity.view_line: View get() = findViewById(R.id.view_line)
/**
 * A ConstraintLayout Group: setting its visibility also sets the visibility of every view it
 * references.
 */
val Activity.groupFeelings: Group get() = findViewById(R.id.groupFeelings)
val Activity.ivPortrait: AppCompatImageView get() = findViewById(R.id.ivPortrait)
/**
 * The androidx RecyclerView, a different class from the support-library RecyclerView that the
 * course detail properties return.
 */
val Activity.rvActions: RecyclerView get() = findViewById(R.id.rvActions)
val Activity.rvParam: RecyclerView get() = findViewById(R.id.rvParam)
val Activity.tvSportTime: HealthTextView get() = findViewById(R.id.tvSportTime)
/**
 * Activity.tvTitle is also declared in the exercise data package; a Kotlin file that imports both
 * must rename one with an import alias.
 */
val Activity.tvTitle: AppCompatTextView get() = findViewById(R.id.tvTitle)
val Activity.tvUserName: HealthTextView get() = findViewById(R.id.tvUserName)
val Activity.groupTip: Group get() = findViewById(R.id.groupTip)
val Activity.ivFeelingIcon: AppCompatImageView get() = findViewById(R.id.ivFeelingIcon)
val Activity.rvDifficulty: RecyclerView get() = findViewById(R.id.rvDifficulty)
val Activity.tvFeeling: AppCompatTextView get() = findViewById(R.id.tvFeeling)
val Activity.tvTip: AppCompatTextView get() = findViewById(R.id.tvTip)

/*
 * Each extension property calls findViewById on the activity every time it is read, so nothing is
 * cached and each read searches the view tree again. Through @file:JvmName, Java sees them as
 * static getters of ActivityCourseDetailViews that take the activity. A missing id makes the read
 * throw, because every declared type is non-null, and a view of another class fails the cast with
 * ClassCastException.
 */
@file:JvmName("ActivityCourseDetailViews")

package kotlinx.android.synthetic.main.activity_course_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.vivo.health.course.R
import com.vivo.health.widget.HealthLoadingView
import com.vivo.health.widget.HealthTextView

/*
 * The views of layout activity_course_detail, looked up in an activity by id (what the Kotlin
 * synthetic imports of this layout name). The activity's content must be set.
 */

val Activity.scrollViewWrapper: NestedScrollView get() = findViewById(R.id.scrollViewWrapper)
/**
 * Read a view once into a local where it is used several times, since each read repeats the
 * search.
 */
val Activity.courseCoverImage: ImageView get() = findViewById(R.id.courseCoverImage)
val Activity.courseNameText: HealthTextView get() = findViewById(R.id.courseNameText)
val Activity.courseIntroduceText: HealthTextView get() = findViewById(R.id.courseIntroduceText)
val Activity.courseSportLevel: HealthTextView get() = findViewById(R.id.courseSportLevel)
val Activity.courseVideoDuration: HealthTextView get() = findViewById(R.id.courseVideoDuration)
val Activity.courseCalorie: HealthTextView get() = findViewById(R.id.courseCalorie)
val Activity.actionRecyclerView: RecyclerView get() = findViewById(R.id.actionRecyclerView)
val Activity.courseTitleBar: RelativeLayout get() = findViewById(R.id.courseTitleBar)
val Activity.titleBarBack: ImageView get() = findViewById(R.id.titleBarBack)
val Activity.titleBarTitle: TextView get() = findViewById(R.id.titleBarTitle)
val Activity.view_line_1: View get() = findViewById(R.id.view_line_1)
val Activity.startButton: HealthTextView get() = findViewById(R.id.startButton)
val Activity.loadingView: HealthLoadingView get() = findViewById(R.id.loadingView)

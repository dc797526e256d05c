@file:JvmName("ActivityFindWatchViews")

package kotlinx.android.synthetic.main.activity_find_watch

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.find.FindDynamicView

/*
 * The views of layout activity_find_watch, looked up in an activity by id (what the Kotlin
 * synthetic imports of this layout name). The activity's content must be set.
 */

val Activity.actionTv: TextView get() = findViewById(R.id.actionTv)
val Activity.dynamicFdc: FindDynamicView get() = findViewById(R.id.dynamicFdc)
val Activity.normalGroup: View get() = findViewById(R.id.normalGroup)
val Activity.errorGroup: View get() = findViewById(R.id.errorGroup)

/*
 * Every property is declared twice, once for the support-library Fragment and once for the
 * androidx Fragment, with the same name and id. The receiver type picks the overload, and on the
 * JVM the two getters differ by parameter type, so the FragmentSportsViews getters do not clash.
 * Each read goes through a private sportsView helper that calls findViewById on the fragment's
 * root view afresh, with no caching. Reading before that view exists or after it is gone throws,
 * through view!! in one helper and requireView() in the other.
 */
@file:JvmName("FragmentSportsViews")

package kotlinx.android.synthetic.main.fragment_sports

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.health.main.R

/*
 * The views of layout fragment_sports, looked up in a fragment's view by id (what the Kotlin
 * synthetic imports of this layout name). The fragment's view must exist.
 */

private fun <T : View> android.support.v4.app.Fragment.sportsView(id: Int): T = view!!.findViewById(id)

/**
 * requireView throws IllegalStateException when the fragment has no view, where the support
 * variant's view!! throws NullPointerException; T is taken from the declared type of the property
 * that calls it.
 */
private fun <T : View> androidx.fragment.app.Fragment.sportsView(id: Int): T = requireView().findViewById(id)

/**
 * Support-library Fragment block; keep it in step with the androidx block, since an id added to
 * only one is reachable from only that fragment type.
 */
val android.support.v4.app.Fragment.tv_weather_ms: TextView get() = sportsView(R.id.tv_weather_ms)
val android.support.v4.app.Fragment.ry_view: RelativeLayout get() = sportsView(R.id.ry_view)
val android.support.v4.app.Fragment.view_location: View get() = sportsView(R.id.view_location)
val android.support.v4.app.Fragment.cardView: CardView get() = sportsView(R.id.cardView)
val android.support.v4.app.Fragment.ly_target: LinearLayout get() = sportsView(R.id.ly_target)
val android.support.v4.app.Fragment.iv_select_target: ImageView get() = sportsView(R.id.iv_select_target)
val android.support.v4.app.Fragment.tv_select_target: TextView get() = sportsView(R.id.tv_select_target)
val android.support.v4.app.Fragment.ly_music: LinearLayout get() = sportsView(R.id.ly_music)
val android.support.v4.app.Fragment.iv_select_music: ImageView get() = sportsView(R.id.iv_select_music)
val android.support.v4.app.Fragment.tv_select_music: TextView get() = sportsView(R.id.tv_select_music)
val android.support.v4.app.Fragment.ly_voice_broadcast: LinearLayout get() = sportsView(R.id.ly_voice_broadcast)
val android.support.v4.app.Fragment.iv_voice_broadcast: ImageView get() = sportsView(R.id.iv_voice_broadcast)
val android.support.v4.app.Fragment.tv_voice_broadcast: TextView get() = sportsView(R.id.tv_voice_broadcast)
/**
 * Typed as ConstraintLayout, so the view with this id must be one or a subclass, or the read fails
 * the cast.
 */
val android.support.v4.app.Fragment.start_sport_layout: ConstraintLayout get() = sportsView(R.id.start_sport_layout)
val android.support.v4.app.Fragment.ivStartSport: ImageView get() = sportsView(R.id.ivStartSport)
val android.support.v4.app.Fragment.ly_wall_up: LinearLayout get() = sportsView(R.id.ly_wall_up)

/**
 * androidx Fragment block, one property per support-library property above, with the same ids and
 * types.
 */
val androidx.fragment.app.Fragment.tv_weather_ms: TextView get() = sportsView(R.id.tv_weather_ms)
val androidx.fragment.app.Fragment.ry_view: RelativeLayout get() = sportsView(R.id.ry_view)
val androidx.fragment.app.Fragment.view_location: View get() = sportsView(R.id.view_location)
val androidx.fragment.app.Fragment.cardView: CardView get() = sportsView(R.id.cardView)
val androidx.fragment.app.Fragment.ly_target: LinearLayout get() = sportsView(R.id.ly_target)
val androidx.fragment.app.Fragment.iv_select_target: ImageView get() = sportsView(R.id.iv_select_target)
val androidx.fragment.app.Fragment.tv_select_target: TextView get() = sportsView(R.id.tv_select_target)
val androidx.fragment.app.Fragment.ly_music: LinearLayout get() = sportsView(R.id.ly_music)
val androidx.fragment.app.Fragment.iv_select_music: ImageView get() = sportsView(R.id.iv_select_music)
val androidx.fragment.app.Fragment.tv_select_music: TextView get() = sportsView(R.id.tv_select_music)
val androidx.fragment.app.Fragment.ly_voice_broadcast: LinearLayout get() = sportsView(R.id.ly_voice_broadcast)
val androidx.fragment.app.Fragment.iv_voice_broadcast: ImageView get() = sportsView(R.id.iv_voice_broadcast)
val androidx.fragment.app.Fragment.tv_voice_broadcast: TextView get() = sportsView(R.id.tv_voice_broadcast)
val androidx.fragment.app.Fragment.start_sport_layout: ConstraintLayout get() = sportsView(R.id.start_sport_layout)
val androidx.fragment.app.Fragment.ivStartSport: ImageView get() = sportsView(R.id.ivStartSport)
val androidx.fragment.app.Fragment.ly_wall_up: LinearLayout get() = sportsView(R.id.ly_wall_up)

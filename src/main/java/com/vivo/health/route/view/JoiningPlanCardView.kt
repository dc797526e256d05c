package com.vivo.health.route.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.FoldScreenUtils
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.logic.meterToKilometer
import com.vivo.health.sport.R
import kotlin.math.roundToInt

/**
 * The card of the route plan the user takes part in, on the plan list page: the plan's name, the
 * distance covered of the route's length, the days spent, and a bar of the progress.
 */
class JoiningPlanCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val name: TextView
    private val distance: TextView
    private val days: TextView
    private val progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.view_joining_plan_card_after, this, true)
        name = findViewById(R.id.tvJoiningPlanName)
        distance = findViewById(R.id.tvJoiningPlanDistance)
        days = findViewById(R.id.tvJoiningPlanDays)
        progressBar = findViewById(R.id.pbJoiningPlan)
        progressBar.max = PROGRESS_MAX
    }

    fun setData(joined: JoinedRouteDataBean) {
        name.text = joined.routePlan.routePlanName
        distance.text = context.getString(
            R.string.route_plan_joining_distance_after,
            joined.completeDistance.meterToKilometer(),
            joined.routePlan.totalDistance.meterToKilometer()
        )
        days.text = context.getString(R.string.route_plan_joining_days_after, joined.spentDays)
        progressBar.progress = ((joined.computeProgress() ?: 0f) * PROGRESS_MAX).roundToInt()
    }

    /**
     * Lays the card out again for the screen it is on: the folded (narrow) screen gives it 24dp
     * side margins, the unfolded one 60dp.
     */
    fun refreshLayout() {
        val margin = DensityUtils.dp2px(if (FoldScreenUtils.isFoldState(context)) 24 else 60)
        (layoutParams as? MarginLayoutParams)?.let { params ->
            params.marginStart = margin
            params.marginEnd = margin
            layoutParams = params
        }
        requestLayout()
    }

    companion object {
        private const val PROGRESS_MAX = 1000
    }
}

/*
 * Fills the two panels over the route map from a Params value. The constructor empties each panel,
 * inflates its own layout into it and keeps the text and image views. update() can then be called
 * again for each new Params and rewrites the distance, share, days and medal.
 */
package com.vivo.health.route.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.app.Fragment
import com.bumptech.glide.Glide
import com.vivo.health.lib.router.sport.plan.JoinedRouteDataBean
import com.vivo.health.route.logic.meterToKilometer
import com.vivo.health.sport.R
import kotlin.math.roundToInt

/**
 * The two panels over the route map: the top one shows the distance covered and the share of the
 * route, the bottom one the days spent and the plan's medal, which can be tapped.
 */
class RouteMapDashBoardWidget(
    private val fragment: Fragment,
    bottomPanel: ViewGroup,
    topPanel: ViewGroup
) {
    private val distanceText: TextView
    private val progressText: TextView
    private val daysText: TextView
    private val medalImage: ImageView

    /**
     * Each panel is emptied before inflating, so a second widget built on the same panels replaces
     * the earlier views instead of stacking beside them.
     */
    init {
        val inflater = LayoutInflater.from(topPanel.context)
        topPanel.removeAllViews()
        inflater.inflate(R.layout.view_route_map_dashboard_top_after, topPanel, true)
        bottomPanel.removeAllViews()
        inflater.inflate(R.layout.view_route_map_dashboard_bottom_after, bottomPanel, true)
        distanceText = topPanel.findViewById(R.id.tvRouteMapDistance)
        progressText = topPanel.findViewById(R.id.tvRouteMapProgress)
        daysText = bottomPanel.findViewById(R.id.tvRouteMapDays)
        medalImage = bottomPanel.findViewById(R.id.ivRouteMapMedal)
    }

    fun update(params: Params) {
        val context = distanceText.context
        distanceText.text = context.getString(R.string.route_map_distance_after, params.completeDistance.meterToKilometer())
        val progress = params.progress
        // A null share leaves the text empty; otherwise the fraction is shown as a whole percent,
        // e.g. 0.456 × 100 = 45.6, which rounds to 46.
        progressText.text = if (progress == null) {
            ""
        } else {
            context.getString(R.string.route_map_progress_after, (progress * 100).roundToInt())
        }
        daysText.text = context.getString(R.string.route_plan_joining_days_after, params.spentDays)
        // The medal is shown in colour once the plan is no longer under way
        medalImage.alpha = if (params.status == JoinedRouteDataBean.STATUS_JOINING) 0.4f else 1f
        // The image is loaded only while the fragment is added. With a logo but the fragment not
        // added, the visibility is left as it was; without a logo the medal is hidden either way.
        if (fragment.isAdded && !params.medalLogo.isNullOrEmpty()) {
            Glide.with(medalImage).load(params.medalLogo).into(medalImage)
            medalImage.visibility = View.VISIBLE
        } else if (params.medalLogo.isNullOrEmpty()) {
            medalImage.visibility = View.GONE
        }
    }

    fun setOnClickListenerOfMedalImg(listener: View.OnClickListener) {
        medalImage.setOnClickListener(listener)
    }

    /** What the panels show: the plan's state and progress. */
    class Params(val status: Int) {
        var completeDistance = 0f
            private set
        var spentDays = 0
            private set
        var medalLogo: String? = null
            private set
        var progress: Float? = null
            private set

        /**
         * Each setter returns this Params through apply, so calls chain, e.g.
         * Params(status).completeDistance(1200f).spentDays(3); fields left unset keep 0, 0, null
         * and null.
         */
        fun completeDistance(meters: Float) = apply { completeDistance = meters }

        fun spentDays(days: Int) = apply { spentDays = days }

        fun medalLogo(url: String?) = apply { medalLogo = url }

        fun progress(share: Float?) = apply { progress = share }
    }
}

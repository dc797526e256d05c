/*
 * Binds each RoutePlanBean to a card: onCreateViewHolder inflates the item layout, the ViewHolder
 * finds the cover, name and summary views once, and onBindViewHolder fills those cached views
 * every time a holder is reused for another plan.
 */
package com.vivo.health.route.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vivo.framework.recycleview.multitype.ItemViewBinder
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.health.route.bean.RoutePlanBean
import com.vivo.health.route.logic.meterToKilometer
import com.vivo.health.sport.R

/**
 * The card of one route plan in the plan list: its cover picture, its name, and the route's length
 * with the days the plan allows.
 */
class RoutePlanAdapter : ItemViewBinder<RoutePlanBean, RoutePlanAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return ViewHolder(inflater.inflate(R.layout.item_route_plan_after, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RoutePlanBean) {
        val context = holder.itemView.context
        holder.name.text = item.routePlanName
        // The distance is formatted by meterToKilometer (12345f gives "12.3"), and the days are
        // cut down by toInt before they become text, so 7.9f shows as "7".
        holder.summary.text = context.getString(
            R.string.route_plan_card_summary_after,
            item.totalDistance.meterToKilometer(),
            item.planFinishDays.toInt().toString()
        )
        // This reads the summary text set just above, so it must stay after that assignment.
        holder.itemView.contentDescription = "${item.routePlanName} ${holder.summary.text}"
        ImageLoaderUtil.getInstance().loadImage(context, item.coverImg, R.drawable.bg_route_plan_cover_after, holder.cover)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.ivRoutePlanCover)
        val name: TextView = itemView.findViewById(R.id.tvRoutePlanName)
        val summary: TextView = itemView.findViewById(R.id.tvRoutePlanSummary)
    }
}

package com.vivo.health.physical.view.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.track.TrackerUtil
import com.vivo.health.physical.R

/**
 * The card under a data page that needs a watch: it asks the user to add a watch, and a tap opens
 * the page that adds one (and is counted under the event and parameters given to [bind]).
 */
class WatchProductCard(private val context: Context) {

    fun bind(container: ViewGroup, eventId: String, params: Map<String, String>) {
        container.removeAllViews()
        val card = LayoutInflater.from(context).inflate(R.layout.view_watch_product_card_after, container, false)
        card.setOnClickListener {
            TrackerUtil.onSingleEvent(eventId, params)
            ARouter.getInstance().build("/devices/manage/add").navigation(context)
        }
        container.addView(card)
    }
}

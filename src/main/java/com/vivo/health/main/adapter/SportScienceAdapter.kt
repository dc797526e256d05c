/*
 * Shows a list of sport science cards, each with a background image and a title from a
 * SportScienceBean, and opens the item's URL through the browser service found via ARouter when a
 * card is tapped. onCreateViewHolder inflates the card and sets its title colours once per view;
 * onBindViewHolder then fills image and title and attaches the click handler, reaching the views
 * through the ViewHolder getters.
 */
package com.vivo.health.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.health.main.R
import com.vivo.health.main.model.SportScienceBean
import com.vivo.health.theme.HealthColorConfigPool
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.widget.HealthTextView

class SportScienceAdapter(private val items: List<SportScienceBean>) :
    RecyclerView.Adapter<SportScienceAdapter.ViewHolder>() {
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val bgImage: AppCompatImageView = view.findViewById(R.id.ivRunInfoBg)
        private val titleView: HealthTextView = view.findViewById(R.id.tvRunInfoTitle)

        fun getBgImage(): AppCompatImageView {
            return bgImage
        }

        fun getTitleView(): HealthTextView {
            return titleView
        }

    }

    private fun onItemClick(holder: ViewHolder, position: Int, view: View?) {
        ARouter.getInstance().navigation(IBrowserService::class.java).openUrl(holder.itemView.context,
            items[position].url
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener keeps the position given at bind time, so if items change without the
        // adapter being notified, a tap can open another item's URL.
        holder.itemView.setOnClickListener { view: View? ->
            onItemClick(
                holder,
                position,
                view
            )
        }
        holder.getBgImage().setBackgroundResource(items[position].imageRes)
        holder.getTitleView().text = items[position].title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sport_bottom, parent, false)
        // Night mode styling is turned off for the title; when neither the favor feature nor night
        // mode is on, the title also gets the sport info card colour resolved through the theme
        // colour pool.
        NightModeSettings.forbidNightMode(view.findViewById(R.id.tvRunInfoTitle), 0)
        if(!VivoHealthFavor.isFavorEnabled() && !NightModeSettings.isNightMode()){
            val card = view.findViewById<TextView>(R.id.tvRunInfoTitle)
            HealthThemeManager.applyColor(card, HealthColorConfigPool.resolveColor(
                ResourceUtils.getColor(R.color.color_sport_info_card_bg)))

        }

        return ViewHolder(view)
    }
}

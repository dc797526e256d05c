/*
 * Renders share destinations as a RecyclerView list built from ShareSportViewData, inflating one
 * layout_share_sport row per entry. Each row's title, icon, content description and click listener
 * are set at bind time.
 */
package com.vivo.health.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.utils.TalkBackUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.widget.HealthTextView

class ShareSportAdapter : RecyclerView.Adapter<ShareSportAdapter.ViewHolder>() {

    private var data = listOf<ShareSportViewData>()

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the list reference without calling any notify method, so rows already on screen are
     * not rebound by this call alone.
     */
    fun setItems(data: List<ShareSportViewData>) {
        this.data = data
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.setOnClickListener(item.clickListener)
        // The content description repeats the title, so TalkBack reads the same text that is
        // shown.
        holder.itemView.contentDescription = ResourceUtils.getString(item.titleRes)
        holder.itemView.findViewById<HealthTextView>(R.id.tvShare).text = ResourceUtils.getString(item.titleRes)
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setImageDrawable(holder.itemView.resources.getDrawable(item.iconRes))
        // Every row except the last has its click action announced with the share label. With four
        // entries, positions 0 to 2 are relabelled and position 3 keeps the default announcement.
        if (position != data.size - 1) {
            TalkBackUtils.replaceAccessibilityAction(
                holder.itemView,
                AccessibilityNodeInfo.ACTION_CLICK,
                R.string.share
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_share_sport, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

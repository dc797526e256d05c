/*
 * Binds a small-widget row of the photo dial: the title comes from the widget's current name and
 * the summary from its secondary function name, with an optional card style. A click on the row
 * hands the widget item to the optional listener.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import android.view.View
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialDisplaySmallWidget
import com.vivo.health.widget.HealthListContent

class PhotoDialV3WidgetHolder(itemView: View, val listener: OnPhotoDialClickListener?) :
    PhotoDialV3DisplayViewHolder(itemView) {
    val listContent: HealthListContent = itemView.findViewById<HealthListContent>(R.id.list_content)

    fun bind(photoDialDisplaySmallWidget: PhotoDialDisplaySmallWidget) {
        listContent.setTitle(photoDialDisplaySmallWidget.itemWidget.widget.currentName())
        listContent.setSummary(photoDialDisplaySmallWidget.itemWidget.function.secondary.name)
        // A card style of zero leaves the view's current card style in place rather than applying
        // it.
        if (photoDialDisplaySmallWidget.itemWidget.cardStyle != 0) {
            listContent.setCardStyle(photoDialDisplaySmallWidget.itemWidget.cardStyle)
        }
        itemView.setOnClickListener { v -> onItemClick(this, photoDialDisplaySmallWidget, v) }
    }

    companion object {
        fun onItemClick(
            holder: PhotoDialV3WidgetHolder,
            photoDialDisplaySmallWidget: PhotoDialDisplaySmallWidget,
            v: View
        ) {
            // Only the itemWidget is forwarded, not the display wrapper; a null listener drops the
            // click.
            holder.listener?.onWidgetClick(photoDialDisplaySmallWidget.itemWidget)
        }
    }
}

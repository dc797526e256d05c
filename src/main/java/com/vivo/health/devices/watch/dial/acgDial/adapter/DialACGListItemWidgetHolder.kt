/*
 * Binds a widget row model to a list content view. The title comes from the widget's current name,
 * the summary from the function's secondary name, and the card style from the config, while taps
 * go to the optional listener.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.widget.HealthListContent

class DialACGListItemWidgetHolder(itemView: View,val listener: OnDialACGItemClickListener?) : RecyclerView.ViewHolder(itemView) {
    private val contentView = itemView.findViewById<HealthListContent>(R.id.list_content)

    fun bind(data: DialACGListItemWidget) {
        // The enabled state follows the config's editable flag on every bind.
        contentView.isEnabled = data.widgetConfig.editable
        contentView.setTitle(data.widgetConfig.widget.currentName())
        contentView.setSummary(data.widgetConfig.function.secondary.name)
        contentView.setCardStyle(data.widgetConfig.cardStyle)
        // Each bind replaces the click listener set by the row this recycled view showed earlier,
        // and with a null listener taps do nothing.
        itemView.setOnClickListener{
            listener?.onWidgetClick(data.widgetConfig)
        }
    }
}

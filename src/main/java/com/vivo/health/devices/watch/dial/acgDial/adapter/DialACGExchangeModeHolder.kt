package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener

/**
 * The exchange mode row: a switch that turns taking turns between the photos on (mode 1) or off
 * (mode 0).
 */
class DialACGExchangeModeHolder(
    itemView: View,
    private val listener: OnDialACGItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val switch: CompoundButton = itemView.findViewById<CompoundButton>(R.id.sw_exchange_mode)!!

    fun bindExchangeMode(data: DialACGDisplayExchange) {
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = data.mode == 1
        switch.setOnCheckedChangeListener { _, checked ->
            data.mode = if (checked) 1 else 0
            listener?.onExchangeModeChanged(data.mode)
        }
    }
}

/*
 * Binds one swatch per entry of dataList: each swatch gets the entry's parsed colour and selection
 * flag, and a tap hands the entry's colour data to the listener. The three-argument bind reads the
 * Bundle payloads built by DialACGListItemColorDiffCallback and redoes only the selection part
 * unless the colour itself changed.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderSingleView
import com.vivo.health.devices.watch.dial.newDial.model.DialCustomV3ListElementColor
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.log.LogUtils

/**
 * Horizontal strip of the anime dial's colours: round swatches, the chosen one framed. Taps go to
 * the listener with the colour.
 */
class DialACGColorAdapter(
    private val dialId: Long,
    private val listener: OnDialACGItemClickListener?
) : RecyclerView.Adapter<DialACGColorAdapter.ColorHolder>() {

    class ColorHolder(val swatch: DialBorderSingleView) : RecyclerView.ViewHolder(swatch)

    /** Replaced by the owning holder, which then dispatches the diff. */
    var dataList: List<DialCustomV3ListElementColor>? = null

    /**
     * A list that has not been set yet shows no swatches.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_acg_dial_color, parent, false)
        // The cast needs the root view of item_acg_dial_color to be a DialBorderSingleView; any
        // other root throws ClassCastException here.
        return ColorHolder(view as DialBorderSingleView)
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int) {
        // A position past the end of the list leaves the holder as it was.
        val item = dataList?.getOrNull(position) ?: return
        val color = try {
            Color.parseColor(item.data.color)
        } catch (e: IllegalArgumentException) {
            LogUtils.e("DialACGColorAdapter", "dial $dialId: bad colour ${item.data.color}")
            Color.WHITE
        }
        holder.swatch.setImageDrawable(ColorDrawable(color))
        holder.swatch.e(true, item.isSelect, 2)
        // The click listener is set again on each bind so that it captures the entry now at this
        // position; taps for which ClickUtils.isFastClick(200) is true are dropped.
        holder.itemView.setOnClickListener {
            if (!ClickUtils.isFastClick(200)) {
                listener?.onColorClick(item.data)
            }
        }
    }

    override fun onBindViewHolder(holder: ColorHolder, position: Int, payloads: MutableList<Any>) {
        val bundle = payloads.firstOrNull() as? Bundle
        val item = dataList?.getOrNull(position)
        // Only a payload Bundle without "colorChanged", for example one with just "selectChanged",
        // takes this short path. A colour change, an empty payload list or a position without an
        // entry falls through to the full bind.
        if (bundle != null && item != null && bundle.getString("colorChanged") == null) {
            holder.swatch.e(true, item.isSelect, 2)
            return
        }
        onBindViewHolder(holder, position)
    }
}

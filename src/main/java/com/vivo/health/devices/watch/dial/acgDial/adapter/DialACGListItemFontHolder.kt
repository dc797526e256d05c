/*
 * Shows a font row as a horizontal child RecyclerView backed by a DialACGFontListAdapter, made
 * once per holder from shapeType and the listener. bindFontList diffs the old and new element
 * lists, installs the new list and font config, then dispatches the diff.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.diffCallback.DialACGListItemFontDiffCallback
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

class DialACGListItemFontHolder(
    val shapeType: DialShapeType,
    itemView: View,
    val listener: OnDialACGItemClickListener?
) : RecyclerView.ViewHolder(itemView)  {

    val recyclerView: RecyclerView =itemView.findViewById(R.id.rv_list)

    val fontAdapter: DialACGFontListAdapter = DialACGFontListAdapter(shapeType,listener)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = fontAdapter
    }

    fun bindFontList(data: DialACGListItemFontList) {
        val diffCallback = DialACGListItemFontDiffCallback(fontAdapter.dataList, data.elementList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        fontAdapter.dataList = data.elementList
        // The list and the config are both installed before dispatch, after the diff was taken
        // against the old list.
        fontAdapter.setConfigModel(data.fontConfig)
        diffResult.dispatchUpdatesTo(fontAdapter)
    }
}

/*
 * Shows a color row as a horizontal child RecyclerView. Its DialACGColorAdapter is built once per
 * holder with dialId and the listener, then refreshed by bindColorList.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.diffCallback.DialACGListItemColorDiffCallback
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener

class DialACGListItemColorListHolder(
    itemView: View,
    val dialId: Long,
    val listener: OnDialACGItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_list)

    val colorAdapter: DialACGColorAdapter = DialACGColorAdapter(dialId,listener)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = colorAdapter
    }

    fun bindColorList(data: DialACGListItemColorList) {
        // The diff must be computed while the adapter still holds the old list, and the new list
        // set before dispatch so that notified positions read the new data.
        val diffCallback = DialACGListItemColorDiffCallback(colorAdapter.dataList, data.elementList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        colorAdapter.dataList = data.elementList
        diffResult.dispatchUpdatesTo(colorAdapter)

    }
}

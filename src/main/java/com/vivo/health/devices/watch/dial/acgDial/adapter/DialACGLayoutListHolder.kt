/*
 * Holds one outer row whose nested rv_list shows layout options in a horizontal
 * LinearLayoutManager, backed by a DialACGLayoutListAdapter created once per holder. bindData
 * diffs the incoming element list against the adapter's current one and then applies the change.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.acgDial.diffCallback.DialACGListItemStyleDiffCallback
import com.vivo.health.devices.watch.dial.acgDial.interfac.OnDialACGItemClickListener
import com.vivo.health.devices.watch.dial.generic.utils.DialShapeType

/**
 * 表盘布局列表的ViewHolder
 */
class DialACGLayoutListHolder(
    private val shapeType: DialShapeType,
    itemView: View, private val itemClickListener: OnDialACGItemClickListener?
) : RecyclerView.ViewHolder(itemView) {


    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_list)
    private val adapter: DialACGLayoutListAdapter


    init {
        adapter = DialACGLayoutListAdapter(shapeType, itemClickListener)
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun bindData(itemList: DialACGListItemStyleList) {
        // The diff must run before dataList is replaced, or it would compare the new list with
        // itself. The list and config are set before dispatch so that the rebinds it triggers read
        // the new data.
        val callback = DialACGListItemStyleDiffCallback(adapter.dataList, itemList.elementList)
        val diffResult = DiffUtil.calculateDiff(callback)
        adapter.dataList = itemList.elementList
        adapter.setConfigModel(itemList.styleConfig)
        diffResult.dispatchUpdatesTo(adapter)
    }
}

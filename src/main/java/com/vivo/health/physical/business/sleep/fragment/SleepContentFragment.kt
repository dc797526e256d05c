/*
 * Shows the sleep screen as a single vertical list. onCreateView builds a RecyclerView in code,
 * subscribes to the shared view model's sleepDetail and sleepRecord, then asks it to load both.
 * Each emission calls refreshList, which rebuilds the whole item list from the current values of
 * both, so the order in which the two loads finish does not matter.
 */
package com.vivo.health.physical.business.sleep.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.framework.track.TrackerUtil
import com.vivo.health.physical.business.sleep.adapter.SleepDataAdapter
import com.vivo.health.physical.business.sleep.model.BaseSleepItem
import com.vivo.health.physical.util.dp2px

class SleepContentFragment : BaseSleepFragment() {
    companion object {
        fun create(): SleepContentFragment {
            return SleepContentFragment()
        }
    }

    private val adapter = SleepDataAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TrackerUtil.onSingleEvent("A89|50|1|7", null)
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The 32dp bottom padding, together with clipToPadding turned off, lets the last row
        // scroll clear of the bottom edge.
        recyclerView.setPadding(0, 0, 0, dp2px(32, requireContext()).toInt())
        recyclerView.layoutManager = LinearLayoutManager(context,
                RecyclerView.VERTICAL, false)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.clipToPadding = false

        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        // With no view model the list stays empty and nothing is loaded.
        viewModel?.let {
            adapter.setViewModel(it)
            it.sleepDetail.observe(viewLifecycleOwner,
                    Observer { refreshList() })
            it.sleepRecord.observe(viewLifecycleOwner,
                    Observer { refreshList() })
            it.loadSleepDetail()
            it.loadSleepRecord()
        }
        return recyclerView
    }

    private fun refreshList() {
        viewModel?.let {
            val items = mutableListOf<BaseSleepItem>()
            it.sleepDetail.value?.let {
                items.add(it)
            }
            // The title row is added only when records exist, so a missing or empty record list
            // shows the detail row alone.
            it.sleepRecord.value?.records?.let { records ->
                if (records.isNotEmpty()) {
                    items.add(it.recordTitle)
                    items.addAll(records)
                }
            }
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        }
    }

}

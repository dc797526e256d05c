/*
 * Hosts the heart data list as a single RecyclerView and keeps it in step with the shared view
 * model. Chart and record updates both trigger updateContent, which rebuilds the whole item list
 * from the current values, so the order in which they arrive does not matter.
 */
package com.vivo.health.physical.business.heart.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.health.physical.business.heart.adapter.HeartDataAdapter
import com.vivo.health.physical.business.heart.model.BaseHeartItem
import com.vivo.health.physical.util.dp2px

class HeartContentFragment : BaseHeartFragment() {

    private val adapterLazy: HeartDataAdapter by lazy {
        // Built on childFragmentManager, so the chart pager's day, week and month pages are
        // children of this fragment.
        HeartDataAdapter(childFragmentManager)
    }

    val adapter: HeartDataAdapter
        get() = adapterLazy

    companion object {
        fun newInstance(): HeartContentFragment {
            return HeartContentFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT)
        // The 32dp bottom padding, together with clipToPadding set to false, lets the last row
        // scroll clear of the bottom edge.
        recyclerView.setPadding(0, 0, 0, dp2px(32, requireContext()).toInt())

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.clipToPadding = false;

        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        viewModel?.run {
            recordData.observe(viewLifecycleOwner, Observer {
                updateContent()
            })
            chartData.observe(viewLifecycleOwner, Observer {
                updateContent()
            })
            queryChartData()
            queryRecordData()
        }
        return recyclerView
    }


    private fun updateContent() {
        viewModel?: return
        // Items go in the order chart, title, then records; for example, a chart with three
        // records gives five items, while empty or missing records leave only the chart.
        val listOf = mutableListOf<BaseHeartItem>()
        viewModel?.chartData?.value?.run {
            listOf.add(this)
        }
        viewModel?.recordData?.value?.records?.run {
            if (this.isEmpty()) return@run
            listOf.add(viewModel!!.recordTitle)
            listOf.addAll(this)
        }
        adapter.setItems(listOf)
        adapter.notifyDataSetChanged()
    }

}

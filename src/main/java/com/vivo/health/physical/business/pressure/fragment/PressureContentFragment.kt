/*
 * Shows pressure data as one vertical list built in code: the chart item first, then a records
 * section. The view model from the base class feeds two LiveData streams, and a change in either
 * rebuilds the whole list from the latest value of both, so the two queries started in
 * onCreateView may finish in any order.
 */
package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.pressure.adapter.PressureDataAdapter
import com.vivo.health.physical.business.pressure.model.BasePressureItem
import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.model.PressureRecordModel
import com.vivo.health.physical.util.dp2px

class PressureContentFragment : BasePressureFragment() {
    /**
     * Created once per fragment instance on first use, so it outlives view recreation and keeps
     * its items between views.
     */
    private val adapter: Lazy<PressureDataAdapter> = lazy {
        PressureDataAdapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = RecyclerView(requireContext()).apply {
            val padding = 32.dp2px(requireContext()).toInt()
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                     ViewGroup.LayoutParams.MATCH_PARENT)
            setPadding(0, 0, 0, padding)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            overScrollMode = View.OVER_SCROLL_NEVER
            // With the 32 dp bottom padding and no clipping, the last row can scroll up past the
            // padding instead of being cut off by it.
            clipToPadding = false
            this.adapter = this@PressureContentFragment.getAdapter()
        }
        // Redraws any items kept from an earlier view before the fresh queries answer.
        getAdapter().notifyDataSetChanged()
        viewModel?.apply {
            // Bound to the view's lifecycle, so these observers go away with the view and a
            // recreated view does not stack duplicates.
            chartLiveData.observe(viewLifecycleOwner, Observer(this@PressureContentFragment::onPressureChartChanged))
            recordLiveData.observe(viewLifecycleOwner, Observer(this@PressureContentFragment::onPressureRecordChanged))
            queryChartData()
            queryRecordData()
        }
        return recyclerView
    }

    private fun onPressureChartChanged(data: PressureChartModel?) {
        refreshAdapterData()
    }

    private fun onPressureRecordChanged(data: PressureRecordModel?) {
        refreshAdapterData()
    }

    // Chart first, then the record title and the records when there are any
    private fun refreshAdapterData() {
        viewModel?.let { viewModel ->
            val items = mutableListOf<BasePressureItem>()
            viewModel.chartLiveData.value?.let(items::add)
            val recordDataList = viewModel.recordLiveData.value?.records
            // Example: a chart with an empty or null record list gives one item, while a chart
            // with three records gives five: chart, title and three records.
            if (recordDataList?.isNotEmpty() == true) {
                items.add(viewModel.recordTitle)
                items.addAll(recordDataList)
            }
            getAdapter().setItems(items)
            getAdapter().notifyDataSetChanged()
        }
    }

    fun getAdapter(): PressureDataAdapter {
        return adapter.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(): PressureContentFragment {
            return PressureContentFragment()
        }
    }
}

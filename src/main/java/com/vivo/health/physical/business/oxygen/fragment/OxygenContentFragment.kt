/*
 * Shows the oxygen page as a vertical list: it builds a RecyclerView backed by OxygenDataAdapter,
 * asks the shared view model to load chart and record data, and rebuilds the adapter's item list
 * whenever either LiveData changes. Both observers go through refreshItems, the one place the list
 * is assembled.
 */
package com.vivo.health.physical.business.oxygen.fragment

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.oxygen.adapter.OxygenDataAdapter
import com.vivo.health.physical.business.oxygen.model.BaseOxygenItem
import com.vivo.health.physical.util.dp2px
import java.util.HashMap

class OxygenContentFragment : BaseOxygenFragment() {

    companion object {
        fun newInstance() = OxygenContentFragment()
    }

    private val adapterDelegate = lazy {
        OxygenDataAdapter(childFragmentManager)
    }

    val adapter by adapterDelegate

    private fun Context.initRecyclerView(): RecyclerView {
        return RecyclerView(this).apply {
            val lp = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
            layoutParams = lp
            // A 32 dp bottom padding, combined with clipToPadding set to false below, lets the
            // last item scroll clear of the padding instead of being cut off.
            setPadding(0, 0, 0, 32.dp2px(this@initRecyclerView).toInt())
            layoutManager = LinearLayoutManager(this@OxygenContentFragment.context, LinearLayoutManager.VERTICAL, false)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            adapter = this@OxygenContentFragment.adapter
            this@OxygenContentFragment.adapter.notifyDataSetChanged()

            // Without a view model the list stays empty and nothing is requested. Both observers
            // are bound to the view's lifecycle, so each recreated view registers fresh ones and
            // queries again.
            val vm = viewModel ?: return@apply
            vm.chartData.observe(this@OxygenContentFragment.viewLifecycleOwner, Observer { refreshItems() })
            vm.recordData.observe(this@OxygenContentFragment.viewLifecycleOwner, Observer { refreshItems() })
            vm.queryChartData()
            vm.queryRecordData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return requireContext().initRecyclerView()
    }

    private fun refreshItems() {
        viewModel?.let {
            // Items are ordered as the chart entry, then the record title, then the records. For
            // example, chart data plus three records gives five items, and with nothing loaded the
            // list still holds the title alone.
            val items = mutableListOf<BaseOxygenItem>()
            it.chartData.value?.let { m -> items.add(m) }
            items.add(it.recordTitle)
            it.recordData.value?.records?.let { recordList ->
                if (recordList.isNotEmpty()) {
                    items.addAll(recordList)
                }
            }
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

    private var viewCache: HashMap<*, *>? = null

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}

/*
 * Lists the exercise chart and records in a vertical RecyclerView fed by ExerciseDataAdapter. The
 * first onCreateView that finds a view model subscribes to recordLiveData and chartLiveData, then
 * calls queryChartData and refresh. Either update makes refreshList rebuild the whole list from
 * both current values. Scrolling until the last row is fully visible calls refresh again to load
 * more.
 */
package com.vivo.health.physical.business.exercise.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.exercise.adapter.ExerciseDataAdapter
import com.vivo.health.physical.business.exercise.model.BaseExerciseItem
import com.vivo.health.physical.business.exercise.model.ExerciseRecordModel
import com.vivo.health.physical.business.exercise.model.chart.ExerciseChartModel
import com.vivo.health.physical.util.dp2px

class ExerciseContentFragment : BaseExerciseFragment() {

    companion object {

        fun newInstance(): ExerciseContentFragment {
            return ExerciseContentFragment()
        }
    }

    /**
     * Built on first use with the child fragment manager, so it must not be read before attach;
     * the same adapter and its items survive view rebuilds.
     */
    private val adapterDelegate = lazy {
        val fragmentManager = childFragmentManager
        ExerciseDataAdapter(fragmentManager)
    }

    val adapter: ExerciseDataAdapter by adapterDelegate

    /**
     * Keeps the observers and initial queries from being registered twice when the view is
     * rebuilt.
     */
    private var dataObserved = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With clipToPadding off, the 32dp bottom padding lets the last row scroll clear of the
        // edge while rows still draw through it.
        recyclerView.setPadding(0, 0, 0, dp2px(32, requireContext()).toInt())
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.clipToPadding = false
        recyclerView.adapter = adapter
        // Rebinds the items kept from before, since observers owned by the fragment get no new
        // callback when only the view is rebuilt.
        adapter.notifyDataSetChanged()
        val viewModel = viewModel
        if (!dataObserved) viewModel?.run {
            dataObserved = true
            // The fragment, not the view, owns this subscription so it lasts across view rebuilds;
            // the record argument goes unused because refreshList reads both values itself.
            recordLiveData.observe(this@ExerciseContentFragment, object : Observer<ExerciseRecordModel> {
                override fun onChanged(record: ExerciseRecordModel?) {
                    onRecordChanged(record)
                }

                private fun onRecordChanged(record: ExerciseRecordModel?) {
                    refreshList()
                }

            })
            chartLiveData.observe(this@ExerciseContentFragment, object : Observer<ExerciseChartModel> {
                override fun onChanged(chart: ExerciseChartModel?) {
                    onChartChanged(chart)
                }

                private fun onChartChanged(chart: ExerciseChartModel?) {
                    refreshList()
                }
            })
            queryChartData()
            refresh()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Example: with 5 items and position 4 fully visible, 4 + 1 == 5 triggers
                        // refresh; -1 means no row is fully visible.
                        var position = layoutManager.findLastCompletelyVisibleItemPosition()
                        // load more once the last item is fully visible
                        if (position > -1 && adapter.items.size == position + 1) {
                            viewModel?.run {
                                refresh()
                            }
                        }
                    }
                }
            }
        })
        return recyclerView
    }

    private fun refreshList() {
        val viewModel = viewModel
        viewModel?.run {
            // Chart comes first; the title row and records follow only when there is at least one
            // record, so a null or empty list leaves just the chart.
            val items = ArrayList<BaseExerciseItem>()
            val chart = chartLiveData.value
            if (chart != null) {
                items.add(chart)
            }
            val record = recordLiveData.value
            if (record != null) {
                val data = record.records
                if (data != null && data.isNotEmpty()) {
                    items.add(recordTitle)
                    items.addAll(data)
                }
            }
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }

}

/*
 * Builds a WeekHeartView and fills it with the week part of the chart data held by viewModel,
 * which comes from BaseHeartFragment. Updates come through LiveData observation tied to the view's
 * lifecycle, and a detail tap clears countData.
 */
package com.vivo.health.physical.business.heart.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.heart.model.chart.HeartChartModel
import com.vivo.health.physical.business.heart.view.WeekHeartView

class WeekHeartFragment : BaseHeartFragment() {

    companion object {
        fun newInstance(): WeekHeartFragment {
            return WeekHeartFragment()
        }
    }

    private var weekHeartView: WeekHeartView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        weekHeartView = WeekHeartView(inflater.context)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. If the chart
        // data or its weekModel is null, the view keeps its current model.
        viewModel?.chartData?.observe(viewLifecycleOwner, Observer<HeartChartModel> {
            it?.weekModel?.let { model ->
                weekHeartView?.weekHeartChartModel = model
            }
        })
        weekHeartView?.setDetailClickListener(View.OnClickListener {
            viewModel?.countData?.value = null
        })
        return weekHeartView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}

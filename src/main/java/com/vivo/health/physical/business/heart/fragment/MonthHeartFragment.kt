/*
 * Shows the month heart chart page: onCreateView builds a MonthHeartView, binds it to the shared
 * view model's chart data for the lifetime of the view, and wires its detail button to the view
 * model's countData.
 */
package com.vivo.health.physical.business.heart.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.health.physical.business.heart.view.MonthHeartView

class MonthHeartFragment : BaseHeartFragment() {
    private var monthHeartView: MonthHeartView? = null

    companion object {
        fun newInstance(): MonthHeartFragment {
            return MonthHeartFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        monthHeartView = MonthHeartView(context)
        // With no view model the month view is returned without data and never refreshed.
        viewModel?.run {
            // Only the month part of each chart update is shown. A null monthModel leaves the
            // last chart in place.
            chartData.observe(viewLifecycleOwner, Observer { chart ->
                chart?.monthModel?.run {
                    monthHeartView?.monthHeartChartModel = this
                }
            })
        }
        monthHeartView?.setDetailClickListener(View.OnClickListener {
            // The click is ignored without a view model; otherwise it sets countData to null.
            viewModel?: return@OnClickListener
            viewModel?.countData?.setValue(null)
        })
        return monthHeartView
    }
}

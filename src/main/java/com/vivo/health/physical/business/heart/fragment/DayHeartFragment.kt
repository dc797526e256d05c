/*
 * Shows the day heart chart page: onCreateView builds a DayHeartView, binds it to the shared view
 * model's chart data for the view's lifetime, and wires its detail button to the view model's
 * countData.
 */
package com.vivo.health.physical.business.heart.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.health.physical.business.heart.view.DayHeartView

class DayHeartFragment : BaseHeartFragment() {
    private var dayHeartView: DayHeartView? = null

    companion object {
        fun newInstance(): DayHeartFragment {
            return DayHeartFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        dayHeartView = DayHeartView(context)
        // Without a view model the view is returned empty and never updated.
        viewModel?.run {
            // Only the day part of each chart update is shown. A null dayModel leaves the
            // last chart in place.
            chartData.observe(viewLifecycleOwner, Observer { chart ->
                chart?.dayModel?.run {
                    dayHeartView?.dayHeartChartModel = this
                }
            })
        }
        dayHeartView?.setDetailClickListener(View.OnClickListener {
            // The click does nothing without a view model; otherwise it sets countData to null.
            viewModel?: return@OnClickListener
            viewModel?.countData?.setValue(null)
        })
        return dayHeartView
    }
}

/*
 * Shows the month chart page by building the month view and pushing the month part of each shared
 * chart model into it. A detail click sets the view model's intLiveData to null. Because the
 * observer is bound to the view lifecycle owner, LiveData drops it when the view is destroyed, so
 * no onDestroyView cleanup is needed here, unlike the day page.
 */
package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.view.MonthPressureView

class MonthPressureFragment:PressureFragment() {
    private var monthPressureView: MonthPressureView? = null

    companion object {
        fun newInstance(): MonthPressureFragment {
            return MonthPressureFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context
        monthPressureView = MonthPressureView(context)
        // Observes the same shared chart model as the other pages, with this page's view as
        // lifecycle owner. Nothing is observed when no view model could be resolved.
        getViewModel()?.run {
            chartLiveData?.observe(this@MonthPressureFragment.viewLifecycleOwner, object :Observer<PressureChartModel> {
                override fun onChanged(t: PressureChartModel?) {
                    updateChart(t)
                }

                private fun updateChart(model: PressureChartModel?) {
                    // A null model clears the month chart model on the view.
                    monthPressureView?.monthPressureChartModel = model?.monthModel
                }
            })
        }
        monthPressureView?.setDetailClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getViewModel()?.run {
                    intLiveData?.value = null
                }
            }
        })
        return monthPressureView
    }
}

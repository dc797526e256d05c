/*
 * Shows the day chart page by building the day view and feeding it the day part of each chart
 * model that the shared view model publishes. A detail click sets the view model's intLiveData to
 * null. The observer is kept in a field so onDestroyView can remove it, because it is registered
 * against the fragment rather than its view lifecycle.
 */
package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.view.DayPressureView

class DayPressureFragment :PressureFragment(){
    private var dayPressureView: DayPressureView? = null
    private var chartObserver: Observer<PressureChartModel>? = null

    companion object {
        fun newInstance(): DayPressureFragment {
            return DayPressureFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context
        dayPressureView = DayPressureView(context)
        getViewModel()?.run {
            chartLiveData?.observe(this@DayPressureFragment, object :Observer<PressureChartModel>{
                override fun onChanged(t: PressureChartModel?) {
                    updateChart(t)
                }

                private fun updateChart(model: PressureChartModel?) {
                    dayPressureView?.dayPressureChartModel = model?.dayModel
                }

            }.also { chartObserver = it })
        }
        dayPressureView?.setDetailClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getViewModel()?.run {
                    intLiveData?.value = null
                }
            }
        })
        return dayPressureView
    }

    override fun onDestroyView() {
        // Without this removal, a recreated view would add a second observer while the old one
        // kept updating a discarded view.
        chartObserver?.let { getViewModel()?.chartLiveData?.removeObserver(it) }
        chartObserver = null
        super.onDestroyView()
    }
}

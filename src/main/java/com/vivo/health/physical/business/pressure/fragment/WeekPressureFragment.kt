/*
 * Shows the weekly pressure chart in a WeekPressureView, updating it from the shared chart
 * LiveData and writing null into the view model's intLiveData when the detail link is clicked.
 */
package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.pressure.model.PressureChartModel
import com.vivo.health.physical.business.pressure.view.WeekPressureView

class WeekPressureFragment : PressureFragment() {
    private var pressureView: WeekPressureView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        pressureView = WeekPressureView(context)
        getViewModel()?.apply {
            // Observers here are tied to the fragment, which outlives its view, so old ones are
            // removed first; otherwise each recreated view would add another observer.
            chartLiveData.removeObservers(this@WeekPressureFragment)
            chartLiveData.observe(this@WeekPressureFragment, Observer(this@WeekPressureFragment::onWeekChartChanged))
        }
        pressureView?.setDetailClickListener(View.OnClickListener {
            // A click listener runs on the main thread, which LiveData's value setter requires.
            getViewModel()?.intLiveData?.value = null
        })
        return pressureView
    }

    private fun onWeekChartChanged(data: PressureChartModel?) {
        // A null model or missing weekModel leaves the previously shown chart untouched.
        data?.weekModel?.let {
            pressureView?.weekPressureChartModel = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(): WeekPressureFragment {
            return WeekPressureFragment()
        }
    }
}

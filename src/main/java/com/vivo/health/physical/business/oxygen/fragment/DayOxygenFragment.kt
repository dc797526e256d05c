/*
 * Builds a DayOxygenView and keeps it in step with the shared view model's chart data by handing
 * it the day model from each update.
 */
package com.vivo.health.physical.business.oxygen.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.oxygen.view.DayOxygenView
import java.util.HashMap

class DayOxygenFragment : BaseOxygenFragment() {

    private var dayOxygenView: DayOxygenView? = null

    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dayOxygenView = DayOxygenView(inflater.context)

        // With no view model the view is returned without data; the observer is bound to
        // viewLifecycleOwner, so it ends with the view and a recreated view registers its own.
        viewModel?.let { model ->
            model.chartData?.observe(viewLifecycleOwner, Observer { data ->
                data?.dayModel?.let {
                    dayOxygenView?.dayOxygenChartModel = it
                }
            })
        }
        return dayOxygenView
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        fun newInstance() = DayOxygenFragment()

    }
}

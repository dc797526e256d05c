/*
 * Builds a MonthOxygenView and hands it the month model from each update of the shared view
 * model's chart data.
 */
package com.vivo.health.physical.business.oxygen.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.oxygen.view.MonthOxygenView
import java.util.HashMap

class MonthOxygenFragment : BaseOxygenFragment() {

    companion object {
        fun newInstance() = MonthOxygenFragment()
    }

    private var monthOxygenView: MonthOxygenView? = null

    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        monthOxygenView = MonthOxygenView(inflater.context)

        // The observer lives only as long as the fragment's view, so each recreated view registers
        // its own.
        viewModel?.let { v ->
            v.chartData?.observe(viewLifecycleOwner, Observer {
                // Unlike the day and week fragments, this assigns a null update or a null month
                // model as well, passing null through to the view.
                monthOxygenView?.monthOxygenChartModel = it?.monthModel
            })
        }

        return monthOxygenView
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}

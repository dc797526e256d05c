/*
 * Builds a WeekOxygenView and hands it the week model from each non-null update of the shared view
 * model's chart data.
 */
package com.vivo.health.physical.business.oxygen.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.oxygen.view.WeekOxygenView
import java.util.HashMap

class WeekOxygenFragment : BaseOxygenFragment() {

    private var weekOxygenView: WeekOxygenView? = null

    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        weekOxygenView = WeekOxygenView(inflater.context)

        viewModel?.let { v ->
            v.chartData?.observe(this, Observer {
                it?.let {
                    it.weekModel?.let { model ->
                        weekOxygenView?.weekOxygenChartModel = model
                    }
                }
            })
        }
        return weekOxygenView
    }

    override fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the fragment's observers here keeps a recreated view from running alongside an
        // observer that still targets the old view.
        viewModel?.chartData?.removeObservers(this)
        clearCache()
    }

    companion object {
        fun newInstance() = WeekOxygenFragment()

    }
}

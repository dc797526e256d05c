/*
 * Base fragment offering the activity-scoped pressure view model and a teardown hook,
 * clearViewCache, run from onDestroyView.
 */
package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import com.vivo.health.physical.business.pressure.activity.PressureDataActivity
import com.vivo.health.physical.business.pressure.viewmodel.PressureViewModel

open class PressureFragment : Fragment() {
    // Shared with the hosting PressureDataActivity; null outside of it
    private val viewModel: Lazy<PressureViewModel?> = lazy {
        // Computed once on first access, null included, so the first call must come after
        // attaching to a PressureDataActivity; any other host, or an IllegalArgumentException from
        // the lookup, yields null.
        try {
            (activity as? PressureDataActivity)?.let {
                ViewModelProviders.of(it)
                    .get(PressureViewModel::class.java)
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    open fun clearViewCache() {}

    protected fun getViewModel(): PressureViewModel? {
        return viewModel.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Gives the oxygen fragments a shared base: subclasses read the activity-scoped view model through
 * viewModel, and each one clears its cache when its view is destroyed.
 */
package com.vivo.health.physical.business.oxygen.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import com.vivo.health.physical.business.oxygen.activity.OxygenDataActivity
import com.vivo.health.physical.business.oxygen.viewmodel.OxygenViewModel
import java.util.HashMap

open class BaseOxygenFragment : Fragment() {

    // The view model is shared with the host activity; it is only available inside OxygenDataActivity.
    private val viewModelDelegate = lazy {
        try {
            val ctx = this.activity
            if (ctx is OxygenDataActivity) {
                ViewModelProviders.of(ctx).get(OxygenViewModel::class.java)
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * The value is resolved on first read and then kept, null included, so the first read must
     * come after the fragment is attached to its activity.
     */
    protected val viewModel by viewModelDelegate

    private var viewCache: HashMap<*, *>? = null


    open fun clearCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}

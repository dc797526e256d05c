package com.vivo.health.physical.business.pressure.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment

import com.vivo.health.physical.business.pressure.activity.PressureDataActivity
import com.vivo.health.physical.business.pressure.viewmodel.PressureViewModel

open class BasePressureFragment:Fragment() {
    /**
     * Resolved lazily from the activity, so all chart pages share the one PressureViewModel of
     * that activity. It stays null when the host is not a PressureDataActivity or creation throws
     * IllegalArgumentException.
     */
    protected val viewModel: PressureViewModel? by lazy {
        var viewModel:PressureViewModel? = null
        try{
            val activity = activity
            if(activity is PressureDataActivity){
                viewModel = ViewModelProviders.of(activity).get(PressureViewModel::class.java)
            }
        }catch (e:IllegalArgumentException){
            // no view model can be created; it stays null
        }
        viewModel
    }

    /** Runs on every onDestroyView of a page; the base holds nothing to clear. */
    open fun clearViewCache() {}
}

/*
 * Gives the heart fragments lazy access to the view model scoped to HeartDataActivity, so every
 * fragment under that activity shares one instance.
 */
package com.vivo.health.physical.business.heart.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment

import com.vivo.health.physical.business.heart.activity.HeartDataActivity
import com.vivo.health.physical.business.heart.viewmodel.HeartViewModel

open class BaseHeartFragment : Fragment() {

    // Shared with the hosting HeartDataActivity; stays null under any other host
    private val viewModelLazy = lazy {
        // Computed once on first read, so the first access must come after attachment; a null
        // result, or an IllegalArgumentException from the provider, is cached as null.
        var viewModel: HeartViewModel? = null
        try {
            val activity = activity
            if (activity is HeartDataActivity) {
                viewModel = ViewModelProviders.of(activity).get(HeartViewModel::class.java)
            }
        } catch (e: IllegalArgumentException) {
        }
        viewModel
    }

    protected val viewModel: HeartViewModel?
        get() = viewModelLazy.value
}

/*
 * Lazily fetches the SleepViewModel owned by the hosting SleepDataActivity, so fragments in that
 * activity share one instance; in any other host, or if the provider throws
 * IllegalArgumentException, viewModel is null.
 */
package com.vivo.health.physical.business.sleep.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import com.vivo.health.physical.business.sleep.activity.SleepDataActivity
import com.vivo.health.physical.business.sleep.viewmodel.SleepViewModel

open class BaseSleepFragment : Fragment() {
    protected val viewModel: SleepViewModel? by lazy {
        try {
            if (activity is SleepDataActivity) {
                return@lazy ViewModelProviders.of(activity as SleepDataActivity).get(SleepViewModel::class.java)
            }
        } catch (e: IllegalArgumentException) {
        }
        return@lazy null
    }
}

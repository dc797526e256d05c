/*
 * Gives the exercise fragments an ExerciseViewModel scoped to the hosting ExerciseDataActivity, so
 * sibling fragments share one instance; under any other host it is null.
 */
package com.vivo.health.physical.business.exercise.fragment

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import com.vivo.health.physical.business.exercise.activity.ExerciseDataActivity
import com.vivo.health.physical.business.exercise.viewmodel.ExerciseViewModel

open class BaseExerciseFragment : Fragment() {

    /**
     * Kotlin lazy runs this block once, so reading it before the fragment is attached caches null
     * for the fragment's whole life.
     */
    private val viewModelDelegate = lazy {
        var viewModel: ExerciseViewModel? = null
        try {
            val activity = activity
            if (activity is ExerciseDataActivity) {
                viewModel = ViewModelProviders.of(activity).get(ExerciseViewModel::class.java)
            }
        } catch (ignored: IllegalArgumentException) {
            // no view model available; callers handle null
        }
        viewModel
    }

    protected val viewModel: ExerciseViewModel? by viewModelDelegate

}

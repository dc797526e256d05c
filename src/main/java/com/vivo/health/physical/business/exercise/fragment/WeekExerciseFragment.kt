/*
 * Handles weekly data the same way as the day and month fragments: each onCreateView makes a new
 * WeekExerciseView, observes chartLiveData through the view's lifecycle and pushes weekModel into
 * it. If the activity supplies no view model, an empty view is returned.
 */
package com.vivo.health.physical.business.exercise.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.health.physical.business.exercise.model.chart.ExerciseChartModel
import com.vivo.health.physical.business.exercise.view.WeekExerciseView

class WeekExerciseFragment : BaseExerciseFragment() {

    companion object {

        fun newInstance(): WeekExerciseFragment {
            return WeekExerciseFragment()
        }
    }

    /**
     * Reassigned on every onCreateView; the observer writes into whichever view is current.
     */
    private var weekView: WeekExerciseView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        weekView = WeekExerciseView(context)

        val viewModel = viewModel
        // Observing with the view's lifecycle as owner delivers the current chart value once started, so a
        // newly built view is filled.
        viewModel?.chartLiveData?.observe(viewLifecycleOwner, object : Observer<ExerciseChartModel> {
            override fun onChanged(model: ExerciseChartModel?) {
                bindChart(model)
            }

            private fun bindChart(model: ExerciseChartModel?) {
                // The weekModel of a null chart is null, which clears the view.
                weekView?.weekExerciseChartModel = model?.weekModel
            }

        })
        return weekView
    }

}

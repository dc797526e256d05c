/*
 * Exposes ActivityYogaFitnessVideoBinding.inflate as a singleton function object with the
 * (inflater, parent, attach) signature. It can be passed wherever a binding factory of that
 * function type is expected, with no lambda allocated per use.
 */
package com.vivo.health.course.newfitness

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vivo.health.course.databinding.ActivityYogaFitnessVideoBinding

internal object YogaPlayerActivityBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ActivityYogaFitnessVideoBinding {
    override operator fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ActivityYogaFitnessVideoBinding =
        ActivityYogaFitnessVideoBinding.inflate(inflater, parent, attachToParent)
}

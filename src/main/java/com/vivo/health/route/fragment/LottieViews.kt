package com.vivo.health.route.fragment

import com.airbnb.lottie.LottieAnimationView
import com.vivo.health.utils.log.LogUtils

/**
 * Sets the animation's progress (0 to 1) once it has a composition; before that, or for a value out
 * of range, it only logs.
 */
fun LottieAnimationView.setProgressBySafe(progress: Float) {
    if (composition == null || progress.isNaN() || progress < 0f || progress > 1f) {
        LogUtils.w("LottieViews", "setProgressBySafe skipped: $progress")
        return
    }
    this.progress = progress
}

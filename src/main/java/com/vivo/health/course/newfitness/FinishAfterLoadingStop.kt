/*
 * Stops the loading view's animation first, then calls finishAndGotoResult with 2.
 */
package com.vivo.health.course.newfitness

internal fun YogaPlayerActivity.finishAfterLoadingStop() {
    binding.loadingView.stopLoading()
    finishAndGotoResult(2)
}

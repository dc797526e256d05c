/*
 * Completes recoveryTimeDeferred with Unit, so callers suspended in awaitRecoveryTime resume.
 */
package com.vivo.health.course.newfitness

internal fun YogaPlayerActivity.completeRecoveryTime() {
    recoveryTimeDeferred.complete(Unit)
}

/*
 * Suspends the caller until the activity's recoveryTimeDeferred is completed.
 */
package com.vivo.health.course.newfitness

internal suspend fun YogaPlayerActivity.awaitRecoveryTime() {
    recoveryTimeDeferred.await()
}

package com.vivo.health.physical.target

/**
 * Told how setting a daily target in a [TargetManager] dialog ended. The screens answer with one
 * pair of callbacks each (onSuccess/onFail, onNewTargetStarted/onTargetLoadFailed or
 * onTargetSet/onTargetError); the manager calls every pair, so each screen hears of the result.
 */
interface TargetSettingInterface {
    /** The new target was saved; it counts from today. */
    fun onSuccess() {}

    fun onFail() {}

    fun onNewTargetStarted() {}

    fun onTargetLoadFailed() {}

    fun onTargetSet() {}

    fun onTargetError() {}
}

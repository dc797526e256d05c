package com.vivo.health.v2.detector

/**
 * Warns when the heart rate during a sport goes above the dangerous rate. Each heart rate read is
 * passed to [onHeartRate]; a warning is given when it is above the limit, and not again until
 * the alert interval (seconds) has passed.
 */
class SportHeartRateDangerousMonitor private constructor(
    private val dangerousHeartRate: Int,
    private val alertIntervalSeconds: Int,
    private val listener: IHeartRateAlertListener?
) {
    private var lastAlertTime = 0L

    /** Checks one heart rate read at nowMillis; true when it raised a warning. */
    @JvmOverloads
    fun onHeartRate(heartRate: Int, nowMillis: Long = System.currentTimeMillis()): Boolean {
        if (heartRate <= dangerousHeartRate) return false
        if (lastAlertTime != 0L && nowMillis - lastAlertTime < alertIntervalSeconds * 1000L) return false
        lastAlertTime = nowMillis
        listener?.onHeartRateTooHigh(heartRate)
        return true
    }

    interface IHeartRateAlertListener {
        fun onHeartRateTooHigh(heartRate: Int)
    }

    class Builder {
        private var dangerousHeartRate = Int.MAX_VALUE
        private var alertIntervalSeconds = 0
        private var listener: IHeartRateAlertListener? = null

        fun setDangerousHeartRate(heartRate: Int) = apply { dangerousHeartRate = heartRate }

        fun setAlertInterval(seconds: Int) = apply { alertIntervalSeconds = seconds }

        fun setAlertListener(listener: IHeartRateAlertListener) = apply { this.listener = listener }

        fun build() = SportHeartRateDangerousMonitor(dangerousHeartRate, alertIntervalSeconds, listener)
    }
}

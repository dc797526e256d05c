package com.vivo.health.devices.watch.dial.synchronize.enums

/**
 * How the dial sync queue was started: nothing queued, tasks triggered by the user in this run,
 * or tasks that must be detected again (recovered from the database).
 */
enum class TriggerTaskType {
    NONE,
    TRIGGERED,
    REDETECT
}

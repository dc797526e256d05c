package com.vivo.health.devices.watch.diagnosis;

/**
 * Kind of a bracketed line of a diagnosis log: an exception, a call stack, a real time entry, or
 * none of them.
 */
public enum DiaTagEnum {
    NULL,
    exception,
    Callstack,
    REAL_TIME
}

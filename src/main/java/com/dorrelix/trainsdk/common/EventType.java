package com.dorrelix.trainsdk.common;

/**
 * The kinds of device events; an event's JSON names its kind by the constant's name.
 */
public enum EventType {
    EVENT_REFRESH,
    EVENT_REQUEST,
    EVENT_SWITCH,
    DEFAULT
}

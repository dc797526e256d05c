package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

import java.util.List;

/** Told which events of an app were handed to reporting, and whether they go out at once. */
@KeepAnnotation
public interface Callback {
    void onEventsReported(String appId, List<Event> events, boolean immediate);
}

package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

/** Sees every event before it is reported; returning true drops the event. */
@KeepAnnotation
public interface Interceptor {
    boolean intercept(String appId, Event event);
}

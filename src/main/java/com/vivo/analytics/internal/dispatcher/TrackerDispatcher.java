/*
 * Routes analytics events from callers to the VivoDataReport engine, keyed by appId. init stores
 * the application context and must come first: until then dispatch and manualReport only log and
 * return. Per-app state (user tag, key, sdk flag, config, interceptors, callbacks) lives in a
 * concurrent map created on first use, and process-wide settings sit in volatile fields. Each
 * event batch is checked against the global and per-app forbid flags, filtered by interceptors,
 * split into trace and single events for the engine, then announced to the app's callbacks.
 */
package com.vivo.analytics.internal.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.base.log.TrackerLogger;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.config.Identifier;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.params.identifier.ExternalIdentifier;
import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the state of each appId (user tag, key, config, interceptors, callbacks) and hands the
 * events that pass to the reporting engine (VivoDataReport): single and monitor events as single
 * events, trace events as traces. Events sent before init or while reporting is forbidden are
 * dropped.
 */
public final class TrackerDispatcher {
    private static final String TAG = "TrackerDispatcher";
    /**
     * Eagerly built singleton, so every caller shares this one dispatcher.
     */
    private static final TrackerDispatcher INSTANCE = new TrackerDispatcher();

    /**
     * The fields are volatile and the lists copy-on-write so that setters on one thread and
     * dispatch on another see current values without locking.
     */
    static final class AppState {
        volatile String userTag;
        volatile String appKey;
        volatile boolean sdk;
        volatile Config config;
        final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
        final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    }

    private final Map<String, AppState> apps = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile Config globalConfig;
    private volatile ExternalIdentifier externalIdentifier;
    private volatile boolean nonVivoSigned;

    private TrackerDispatcher() {
    }

    public static TrackerDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Gets or creates the app's state. Calling putIfAbsent and then get again means two racing
     * threads end up with the same object. A null appId throws NullPointerException, since
     * ConcurrentHashMap takes no null keys.
     */
    private AppState app(String appId) {
        AppState state = apps.get(appId);
        if (state == null) {
            apps.putIfAbsent(appId, new AppState());
            state = apps.get(appId);
        }
        return state;
    }

    public void init(Context context, String appId, String userTag, boolean sdk) {
        if (context == null || TextUtils.isEmpty(appId)) {
            TrackerLogger.warn(TAG, "init needs a context and an appId");
            return;
        }
        // The application context is kept so the dispatcher does not pin an activity; the given
        // context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppState state = app(appId);
        state.userTag = userTag;
        state.sdk = sdk;
        // Builds or fetches the engine now, so it exists before the first event.
        VivoDataReport.getInstance(this.context);
    }

    public void init(Context context, String userTag, String appKey, boolean sdk, String appId) {
        init(context, appId, userTag, sdk);
        if (!TextUtils.isEmpty(appId)) {
            // The key is set even if the inner init returned early for a null context, as long as
            // appId is non-empty.
            app(appId).appKey = appKey;
        }
    }

    public void addInterceptor(String appId, Interceptor interceptor) {
        // Duplicates are skipped, so an interceptor added twice still runs once per event.
        if (interceptor != null && !app(appId).interceptors.contains(interceptor)) {
            app(appId).interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(String appId, Interceptor interceptor) {
        app(appId).interceptors.remove(interceptor);
    }

    public void registerCallback(String appId, Callback callback) {
        if (callback != null && !app(appId).callbacks.contains(callback)) {
            app(appId).callbacks.add(callback);
        }
    }

    /** A null callback removes every callback of the app. */
    public void unRegisterCallback(String appId, Callback callback) {
        if (callback == null) {
            app(appId).callbacks.clear();
        } else {
            app(appId).callbacks.remove(callback);
        }
    }

    public void setAppIdConfig(String appId, AppIdConfig config) {
        app(appId).config = config;
        if (config != null) {
            try {
                // Identifiers are registered under the numeric appId. An appId such as "abc" is
                // logged and its identifiers are skipped, while the config itself is still stored.
                Identifier.setIdentifiers(Integer.parseInt(appId), config.getIdentifiers());
            } catch (NumberFormatException e) {
                TrackerLogger.warn(TAG, "appId " + appId + " is not numeric, identifiers not set");
            }
        }
    }

    public void setConfig(String appId, Config config) {
        app(appId).config = config;
    }

    public void setGlobalConfig(GlobalConfig config) {
        globalConfig = config;
    }

    public void setGlobalConfig(Config config) {
        globalConfig = config;
    }

    public void setExternalIdentifier(ExternalIdentifier identifier) {
        externalIdentifier = identifier;
    }

    public void setNonVivoSignedApp() {
        nonVivoSigned = true;
    }

    public void setUserTag(String appId, String userTag) {
        app(appId).userTag = userTag;
    }

    /** Asks the engine to upload what it holds now. */
    public void manualReport(String appId) {
        if (context == null) {
            TrackerLogger.warn(TAG, "manualReport before init, appId " + appId);
            return;
        }
        // Only the process-wide ReportDispatcher is asked; appId is used solely for the log line.
        ReportDispatcher.getInstance().onReport(5);
    }

    /** Hands every stored event to upload, like manualReport. */
    public void flush(String appId) {
        manualReport(appId);
    }

    /** Identifiers are read again for the next report: the imei-bearing session starts anew. */
    public void refreshImei(String appId) {
        if (context != null) {
            // Resets the trace session only after init; before that the call does nothing.
            com.vivo.analytics.trace.TraceManager.getInstance().reset();
        }
    }

    public void onDelayEvent(String appId, Event event) {
        onDelayEvent(appId, Collections.singletonList(event));
    }

    public void onDelayEvent(String appId, List<Event> events) {
        dispatch(appId, events, false);
    }

    public void onImmediateEvent(String appId, Event event) {
        onImmediateEvent(appId, Collections.singletonList(event));
    }

    public void onImmediateEvent(String appId, List<Event> events) {
        dispatch(appId, events, true);
    }

    private boolean forbidden(AppState state) {
        Config global = globalConfig;
        Config own = state.config;
        // Either the global config or the app's own config can forbid reporting; a null config
        // never forbids.
        return (global != null && global.isReportForbidden()) || (own != null && own.isReportForbidden());
    }

    private void dispatch(String appId, List<Event> events, boolean immediate) {
        Context ctx = context;
        // A null list is dropped the same way as a call before init.
        if (ctx == null || events == null) {
            TrackerLogger.warn(TAG, "events dropped: tracker not initialised, appId " + appId);
            return;
        }
        AppState state = app(appId);
        if (forbidden(state)) {
            TrackerLogger.debug(TAG, "report forbidden for appId " + appId);
            return;
        }
        List<Event> passed = new ArrayList<>();
        for (Event event : events) {
            // Null events, events with an empty id and intercepted events are skipped; the rest
            // keep their order.
            if (event == null || TextUtils.isEmpty(event.getEventId()) || intercepted(appId, state, event)) {
                continue;
            }
            passed.add(event);
        }
        // Nothing is sent and no callback runs when every event was filtered out.
        if (passed.isEmpty()) {
            return;
        }
        VivoDataReport report = VivoDataReport.getInstance(ctx);
        List<TraceEvent> traces = new ArrayList<>();
        for (Event event : passed) {
            // Trace events are gathered and handed over together. Every other type goes to the
            // engine one by one as a single event, with its time carried as text.
            if (event.getEventType() == Event.TYPE_TRACE) {
                traces.add(new TraceEvent(event.getEventId(), 1, event.getParams()));
            } else {
                SingleEvent single = new SingleEvent(event.getEventId(), String.valueOf(event.getTime()), "0",
                        event.getParams());
                if (immediate) {
                    report.reportSingleDelayed(single);
                } else {
                    report.reportSingleNow(single);
                }
            }
        }
        // The immediate flag picks which engine method receives the batch of traces.
        if (!traces.isEmpty()) {
            if (immediate) {
                report.reportTraces(traces);
            } else {
                report.reportTracesDelayed(traces);
            }
        }
        // Callbacks run on the dispatching thread after the hand-off, with the passed events,
        // traces included.
        for (Callback callback : state.callbacks) {
            callback.onEventsReported(appId, passed, immediate);
        }
    }

    private static boolean intercepted(String appId, AppState state, Event event) {
        for (Interceptor interceptor : state.interceptors) {
            // The first interceptor that returns true stops the scan; later interceptors are not
            // asked.
            if (interceptor.intercept(appId, event)) {
                TrackerLogger.debug(TAG, "event intercepted: " + event.getEventId());
                return true;
            }
        }
        return false;
    }
}

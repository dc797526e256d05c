/*
 * Shared entry point for event tracing. `init` keeps the application context and builds a
 * `SessionManager`, and the other calls that use `sessionManager` need `init` to have run first.
 * `recordEvents` fills in each event and stores it. `trackEvents` fills them in and returns a
 * detached session without storing them. The fill step draws on `recentEvents`, a lock-guarded
 * list of at most five recent jump events: their ids form each event's trace id, and their jump
 * params become @-prefixed `preParams`. `reset` drops the current session and that chain.
 */
package com.vivo.analytics.trace;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.NetworkUtils;
import com.vivo.analytics.util.Validator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 事件跟踪管理类
 */
public final class TraceManager {
    /**
     * Guards `recentEvents`, which the fill, chain, add and reset code all touch.
     */
    private static final Object lock = new Object();
    private static TraceManager instance;
    /**
     * The most recent jump events in arrival order, oldest first and never more than five.
     */
    private final LinkedList<TraceEvent> recentEvents;
    private SessionManager sessionManager;
    private TraceEvent lastEvent;
    private Context context;
    private String userId;

    private TraceManager() {
        super();
        recentEvents = new LinkedList<TraceEvent>();
    }

    public static synchronized TraceManager getInstance() {
        if (instance == null) {
            instance = new TraceManager();
        }
        return instance;
    }

    public final void init(Context context) {
        if (this.context == null) {
            // Only the first context is kept. Each `init` still builds a new `SessionManager`,
            // which reloads state from the store.
            this.context = context.getApplicationContext();
        }
        sessionManager = new SessionManager(this.context);
        sessionManager.ensureCurrentSession();
    }

    public final Session2 trackEvents(List<TraceEvent> events) {
        if (sessionManager == null) {
            Validator.reportError("请先执行初始化方法");
            return null;
        }
        // Fields are filled before the events are attached, so the returned session carries
        // complete events.
        prepareEvents(events);
        return sessionManager.attachEvents(events);
    }

    public final Session2 fetchSession(int eventCount) {
       return sessionManager.fetchSession(eventCount);
    }

    public final int deductSessionEvents(Session2 session){
        return sessionManager.deductEventCount(session);
    }

    public final void flush() {
        this.sessionManager.flush();
    }

    public final int recordEvents(List<TraceEvent> events){
        prepareEvents(events);
        return validateAndSave(events);
    }

    private void fillEventFields(TraceEvent event){
        // The time is filled only when unset, so a time set by the caller is kept.
        if (event.getTime() == -1)
            event.setTime(System.currentTimeMillis());
        event.setNetType(String.valueOf(NetworkUtils.getNetworkType(context)));
        event.setUserId(userId);
        // This runs before `prepareEvents` adds the event to the chain, so the chain lists only
        // earlier jump events.
        event.setTraceId(buildEventChain());
        if (event.isInterceptPierce()) {
            Map<String, String> preParams = new HashMap<>();
            synchronized (lock) {
                int preEventSize = recentEvents.size();
                for (int i = 0; i < preEventSize; i++) {
                    StringBuffer split = new StringBuffer();
                    // The event at index i gets size minus i '@' marks, so older events get more.
                    // For example, with the chain [A,B,C], A's {x:1} becomes "@@@x" and C's {y:2}
                    // becomes "@y".
                    for (int j = 0; j < preEventSize - i; j++) {
                        split.append("@");
                    }
                    String param_start_key = split.toString();
                    Map<String, String> one_params = recentEvents.get(i).getJumpParams();
                    if (one_params != null) {
                        for (Map.Entry<String, String> item : one_params.entrySet()) {
                            preParams.put(param_start_key + item.getKey(), item.getValue());
                        }
                    }
                }
            }
            event.setPreParams(preParams);
        }
    }

    public final int getTraceCount() {
        return this.sessionManager.getTraceCount();
    }

    public final void reset() {

        if (this.context == null) {
            Validator.reportError("请首先调用init初始化");
            return;
        }
        sessionManager.clearCurrentSession();
        synchronized (lock) {
            recentEvents.clear();
        }
        lastEvent = null;
    }

    /**
     * One empty event id rejects the whole batch with -1 and saves nothing, even though the
     * earlier fill step has already run on those events.
     */
    public final int validateAndSave(List<TraceEvent> events) {
        boolean valid = true;
        for(TraceEvent event : events){
            if(TextUtils.isEmpty(event.getEventId())){
                Validator.reportError("eventId 为空，请初始化eventId");
                valid = false;
                break;
            }
        }
        if(!valid){
            return -1;
        }
        return this.sessionManager.saveEvents(events);
    }

    private void prepareEvents(List<TraceEvent> events){
        sessionManager.ensureCurrentSession();
        for(TraceEvent event : events){
            fillEventFields(event);
            int type = event.getType();
            // An event with no type is reported and kept out of the chain, but its fields are
            // already filled and it is still saved or attached.
            if (type == -1) {
                Validator.reportError("task type 不能为空");
                continue;
            }
            if (type == 2) {
                addRecentEvent(event);
            }
        }
    }

    private String buildEventChain() {
        StringBuilder log = new StringBuilder();
        synchronized (lock) {
            // Ids are joined oldest first with "-", and the trailing hyphen is then removed. For
            // example, a and b give "a-b", and an empty chain gives "".
            ListIterator<TraceEvent> iterator = recentEvents.listIterator(0);
            while (iterator.hasNext()) {
                final TraceEvent event = iterator.next();
                log.append(event.getEventId());
                log.append("-");
            }
        }

        if (log.length() > 0) {
            log.deleteCharAt(log.length() - 1);
        }

        return log.toString();
    }


    private void addRecentEvent(TraceEvent live) {
        synchronized (lock) {
            if (recentEvents.size() > 0) {
                TraceEvent last = recentEvents.getLast();
                // A jump event with the same id as the newest entry replaces it, so the chain does
                // not repeat an id back to back.
                if (null != last && TextUtils.equals(live.getEventId(), last.getEventId())) {
                    EventLogger.logInfo("TraceManager", " remvoe same eventId " + live.getEventId());
                    recentEvents.removeLast();
                }
            }
            // Dropping the oldest entry when there are more than four keeps the list at five at
            // most after the add below.
            if (recentEvents.size() > 4) {
                recentEvents.removeFirst();
            }
            recentEvents.addLast(live);
        }
    }

    public final Session2 getCurrentSession() {
        return sessionManager.getCurrentSession();
    }

    public final void reload() {
        sessionManager.reload();
    }
}

/*
 * Manages sessions on top of the trace store. It keeps three things: a list of session rows loaded
 * from the store, a current session, and a running count of stored traces. `reload` trims the
 * store, loads the type-1 rows as sessions, recounts, and then starts and inserts a fresh current
 * session. `saveEvents` parents events to the current session and inserts them. `fetchSession` and
 * `deductEventCount` then read and delete events session by session, working from the front of the
 * list. A `traceCount` of -1 means unknown and makes the next update re-read the count from the
 * store.
 */
package com.vivo.analytics.trace;

import android.content.Context;

import com.vivo.analytics.database.TraceDbAdapter;
import com.vivo.analytics.database.TraceDbHelper;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.Validator;

import java.util.ArrayList;
import java.util.List;

final class SessionManager {
    private final Context context;
    private final TraceDbAdapter traceStore;
    /**
     * Holds the loaded sessions plus each current session created since. `fetchSession` consumes
     * it from index 0.
     */
    private List<Session2> sessions = new ArrayList<>();
    private Session2 currentSession;
    /**
     * -1 means unknown. `adjustTraceCount` and `getTraceCount` then recount from the store instead
     * of adding.
     */
    private int traceCount = 0;

    public SessionManager(Context context) {
        this.context = context;
        traceStore = new TraceDbAdapter(this.context);
        reload();
    }

    public final void reload(){
        // Trimming comes first so that the loaded sessions and the count both reflect the trimmed
        // store.
        traceStore.trimTraceRecords();
        sessions = (List<Session2>) traceStore.queryTracesByType(1,-1);
        traceCount = traceStore.countTraces(TraceDbHelper.TraceTable.TRACE);
        // Clearing this makes `ensureCurrentSession` below always start a new session after each
        // reload.
        currentSession = null;
        ensureCurrentSession();
    }

    public final void ensureCurrentSession() {
        if (null == currentSession) {
            currentSession = new Session2(context);
            // A fresh timestamp replaces the one set in the constructor. This time is both the
            // session's `session_id` and the lower bound `fetchSession` uses for its events.
            currentSession.setTime(System.currentTimeMillis());
            sessions.add(currentSession);
            List<TraceTable> traces = new ArrayList<>(1);
            traces.add(currentSession);
            int count = traceStore.insertTraces(traces);
            // The session row is inserted as soon as it is created, and the insert count is added
            // to the running total.
            adjustTraceCount(count);
            EventLogger.logInfo("SessionManager", "init CurrentSession : " + currentSession);
        }
    }

    public final Session2 getCurrentSession() {
        ensureCurrentSession();
        return currentSession;
    }

    /**
     * Builds a detached `Session2` that carries the current session's time and the given events,
     * with each event parented to the current session's db id. Nothing is written to the store,
     * and the current session's own event list is left as it is.
     */
    public final Session2 attachEvents(List<TraceEvent> events) {
        if (currentSession == null) {
            Validator.reportError("请先初始化session startDelay");
            return null;
        }
        Session2 session = new Session2(context);
        session.setTime(currentSession.getTime());
        for(TraceEvent event : events){
            event.setParentId(currentSession.getDbId());
        }
        session.setEvents(events);
        return session;
    }

    /**
     * Only events whose parent is still -1 are given the current session's db id; events that
     * already have a parent keep it. If such an event exists with no current session, -1 is
     * returned before anything is inserted. Otherwise the result is the running total of traces,
     * not the number inserted.
     */
    final int saveEvents(List<TraceEvent> events) {
        if (null == events) {
            Validator.reportError("请先初始化session startDelay");
            return -1;
        }
        for(TraceEvent event : events){
            if(event.getParentId() == -1){
                if(null == currentSession){
                    Validator.reportError("请先初始化session startDelay");
                    return -1;
                }
                event.setParentId(currentSession.getDbId());
            }
        }
        adjustTraceCount(traceStore.insertTraces(events));
        return traceCount;
    }

    /**
     * The delta is applied only when the count is known. Otherwise the count is re-read from the
     * store, which already includes the change. For example, 10 plus 3 inserted gives 13.
     */
    private void adjustTraceCount(int delta) {
        if(traceCount != -1){
           traceCount += delta ;
        }else{
            traceCount = traceStore.countTraces(TraceDbHelper.TraceTable.TRACE);
        }
    }

    public final int getTraceCount() {
        if(traceCount != -1){
            return traceCount;
        }else{
            traceCount = traceStore.countTraces(TraceDbHelper.TraceTable.TRACE);
            return traceCount;
        }
    }

    public final void clearCurrentSession() {
        this.currentSession = null;
    }

    /**
     * 根据时间先后取出有多少事件就取多少，如果session没有事件并且不是最后一个session就删除
     */
    public final Session2 fetchSession(int eventCount){
        // Each pass looks at the front session. If another session follows, events are queried
        // between the two sessions' times, up to `eventCount`. A front session with no events and
        // a successor is deleted from the store and the list, and the loop moves on. For example,
        // with sessions at 100 and 200 and no events between them, session 100 is dropped and 200
        // is tried next. The result is null only when the list is empty.
        while (true){
            if(sessions == null || sessions.size() <= 0){
                return null;
            }
            Session2 session = sessions.get(0);
            long time1 = session.getTime();
            int size = sessions.size();
            List<TraceEvent> events;
            boolean lastSession = false;
            if(size > 1){
                long time2 = sessions.get(1).getTime();
                events = (List<TraceEvent>) traceStore.queryTracesInRange(time1, time2, eventCount);
                lastSession = false;
            }else{
                // The last session has no upper time bound, so it takes type-2 traces by type
                // alone.
                events = (List<TraceEvent>) traceStore.queryTracesByType(2, eventCount);
                lastSession = true;
            }
            // The last session is returned even with no events, so the list never loses its final
            // session here.
            if (events.size() <= 0 && !lastSession) {
                int deletedRow = traceStore.deleteTraceById(session.getDbId());
                adjustTraceCount(-deletedRow);
                sessions.remove(0);
            } else {
                session.setEvents(events);
                return session;
            }
        }
    }

    /**
     * Deletes the events that were taken with the session. A single event is deleted by its db id;
     * several are deleted by the time span from the first event's time to the last's. Returns the
     * number of deleted rows, or -1 when there are no events.
     */
    public final int deductEventCount(Session2 session){
        if(session == null || session.getEvents() == null || session.getEvents().size() <= 0){
            return -1;
        }
        int deletedRow;
        List<TraceEvent> events = session.getEvents();
        if(events.size() == 1){
            TraceEvent event = events.get(0);
            deletedRow = traceStore.deleteTraceById(event.getDbId());
        }else{
            TraceEvent start = events.get(0);
            TraceEvent end = events.get(events.size()-1);
            deletedRow = traceStore.deleteTracesInRange(start.getTime(), end.getTime());
        }
        adjustTraceCount(-deletedRow);
        return deletedRow;
    }

    public final void flush() {
        this.traceStore.closeDatabase();
    }
}

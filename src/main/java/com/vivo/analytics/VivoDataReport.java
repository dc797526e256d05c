/*
 * Public entry point that hands single events and trace events to the reporting pipeline. A lazily
 * created singleton sets up ReportDispatcher and a MonitorManager with the application context.
 * The report methods then stamp each event's report type, 1 for now and 0 for delayed, and pass
 * the event on. Trace batches must have a list, non-empty event ids and an explicit type before
 * ReportDispatcher.dispatchTraces splits and queues them.
 */
package com.vivo.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.monitor.MonitorManager;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleManager;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.ContextHelper;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.Validator;

import java.util.ArrayList;
import java.util.List;

@NoPorGuard
public final class VivoDataReport {
    /**
     * Declared volatile so that the double-checked lazy creation in getInstance never publishes a
     * partly built instance to another thread.
     */
    private static volatile VivoDataReport instance;
    private static final Object lock = new Object();

    private Context context;

    private ReportDispatcher dispatcher;
    private MonitorManager monitor;

    private VivoDataReport(Context context) {
        this.context = context.getApplicationContext();
        ContextHelper.getInstance().init(this.context.getApplicationContext());
        this.dispatcher = ReportDispatcher.getInstance();
        this.dispatcher.init(this.context);
        this.monitor = new MonitorManager(this.context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static VivoDataReport getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VivoDataReport(context);
                }
            }
        }
        return instance;
    }

    public static void setDebug(boolean debug) {
        ConfigManager.debug = debug;
    }

    public final void reportSingleNow(SingleEvent type) {
        type.setReportType(1);
        EventLogger.logSingleEvent("SINGLE", this.context, type);
        this.dispatcher.handleSingle(type);
    }

    public final void reportSingleDelayed(SingleEvent type) {
        type.setReportType(0);
        EventLogger.logSingleEvent("SINGLE", this.context, type);
        // Unlike reportSingleNow, this does not go through handleSingle's forbidden, blacklist and
        // report-type checks and goes straight to SingleManager.
        SingleManager.getInstance(this.context).reportImmediately(type);
    }

    public final void reportTrace(TraceEvent type) {
        List<TraceEvent> arrayList = new ArrayList(1);
        arrayList.add(type);
        reportTraces(arrayList);
    }

    /**
     * The list must allow removal, because dispatchTraces removes events from it. A type of -1 on
     * any event stops the whole batch before anything is dispatched, even though earlier events
     * already had their report type set.
     */
    public final void reportTraces(List<TraceEvent> list) {
        if (!checkTasks(list)) {
            return;
        }
        for (TraceEvent traceEvent : list) {
            if (traceEvent.getType() == -1) {
                Validator.warn("需要明确指定 task type");
                return;
            }
            traceEvent.setReportType(1);
        }
        this.dispatcher.dispatchTraces(list, 1);
    }

    public final void reportTraceDelayed(TraceEvent type) {
        List<TraceEvent> arrayList = new ArrayList(1);
        arrayList.add(type);
        reportTracesDelayed(arrayList);
    }

    public final void reportTracesDelayed(List<TraceEvent> list) {
        if (!checkTasks(list)) {
            return;
        }
        for (TraceEvent traceEvent : list) {
            if (traceEvent.getType() == -1) {
                Validator.warn("需要明确指定 task type");
                return;
            }
            traceEvent.setReportType(0);
        }
        this.dispatcher.dispatchTraces(list, 0);
    }

    /**
     * Returns false for a null list or for any event with an empty id. An empty list passes, and
     * dispatchTraces then does nothing with it.
     */
    private boolean checkTasks(List<TraceEvent> list) {
        if (list == null) {
            Validator.warn("task 不能为空");
            return false;
        }
        for (TraceEvent traceEvent : list) {
            if (TextUtils.isEmpty(traceEvent.getEventId())) {
                Validator.warn("task task id 不能为空");
                return false;
            }
        }
        return true;
    }
}

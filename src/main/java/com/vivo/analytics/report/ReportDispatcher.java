/*
 * Routes events and report triggers to two message workers, one for traces and one for single
 * events, so all storage and upload work runs serialized on their threads. It owns the
 * DataReportManager and listens to it, turning every report reason into a trace upload and a
 * single request. The public methods only build messages with fixed codes. The workers and upload
 * callbacks use these codes to report back, for example to clear an upload-in-progress flag.
 */
package com.vivo.analytics.report;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.vivo.analytics.single.EventRecord;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleManager;
import com.vivo.analytics.trace.Session2;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReportDispatcher implements DataReportManager.ReportListener {
    private static ReportDispatcher instance;
    private static final Object lock = new Object();

    private Context context;
    private ConfigManager config;
    private DataReportManager reportManager;
    private final TraceWorker traceWorker = new TraceWorker();
    private final SingleWorker singleWorker = new SingleWorker();

    public static ReportDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ReportDispatcher();
                }
            }
        }
        return instance;
    }

    private ReportDispatcher() {
    }

    /**
     * Runs its body only once, because context is set on the first call. Startup messages 1 and
     * 101 are queued here, and each worker handles its queue in order, so TraceWorker loads its
     * config before any trace message sent after init. Failures of security initialization are
     * only logged.
     */
    public final void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.config = ConfigManager.getInstance(this.context);
            SingleManager.getInstance(this.context).refreshConfig();
            this.traceWorker.attach(this.context);
            this.singleWorker.attach(this.context);
            this.reportManager = new DataReportManager();
            this.reportManager.addListener(this);
            try {
                SecurityInit.initialize(this.context);
            } catch (JVQException e) {
                EventLogger.logError("AnalyticsMessages", "errorCode =" + e.getErrorCode());
            }

            Message obtain = Message.obtain();
            obtain.what = 1;
            this.traceWorker.sendMessage(obtain);

            Message obtain2 = Message.obtain();
            obtain2.what = 101;
            this.singleWorker.sendMessage(obtain2);

            // Lifecycle tracking needs an Application; any other context gets only the timed
            // reports.
            if (this.context instanceof Application) {
                this.reportManager.start((Application) this.context, this.config.getReportDelayTime());
            } else {
                this.reportManager.init(this.config.getReportDelayTime());
            }
        }
    }

    public final void sendSingleRequest() {
        Message obtain = Message.obtain();
        obtain.what = 104;
        this.singleWorker.sendMessage(obtain);
    }

    /**
     * Drops the event when reporting is forbidden or its id is blacklisted. An event whose
     * configured report type is 0 goes straight to SingleManager. Any other event is saved by the
     * single worker and sent with the next scheduled report.
     */
    public final void handleSingle(SingleEvent event) {
        if (event == null) {
            return;
        }
        if (this.config.isReportForbidden()) {
            EventLogger.logInfo("AnalyticsMessages", "report data is forbid");
        } else if (this.config.isBlackEvent(event.getEventId())) {
            EventLogger.logError("AnalyticsMessages", "onSingleDelayEvent(),eventID is black eventID......" + event);
        } else if (this.config.getReportType(event.getEventId(), 1) == 0) {
            SingleManager.getInstance(this.context).reportImmediately(event);
        } else {
            queueSingle(event);
        }
    }

    public final void queueSingle(SingleEvent obj) {
        Message obtain = Message.obtain();
        obtain.what = 103;
        obtain.obj = obj;
        this.singleWorker.sendMessage(obtain);
        this.reportManager.scheduleReport();
    }

    /**
     * init must run first, because config is read here. The caller's list itself becomes the
     * message 2 payload once type-0 events are moved out, and it is read later on the worker
     * thread, so callers must not change it afterwards. For example, [A with type 0, B with type
     * 1] sends [B] as 2, which also schedules a delayed report, and [A] as 3, which does not.
     */
    public final void dispatchTraces(List<TraceEvent> list, int i) {
        if (this.config.isReportForbidden()) {
            EventLogger.logInfo("AnalyticsMessages", "report data is forbid");
            return;
        }
        Message obtain;
        if (list != null && list.size() > 0) {
            // events with report type 0 are moved out of the list and sent at once
            List arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TraceEvent traceEvent = (TraceEvent) it.next();
                if (this.config.getReportType(traceEvent.getEventId(), i) == 0) {
                    arrayList.add(traceEvent);
                    it.remove();
                }
            }
            if (list != null && list.size() > 0) {
                obtain = Message.obtain();
                obtain.what = 2;
                obtain.obj = list;
                this.traceWorker.sendMessage(obtain);
                this.reportManager.scheduleReport();
            }
            if (arrayList.size() > 0) {
                obtain = Message.obtain();
                obtain.what = 3;
                obtain.obj = arrayList;
                this.traceWorker.sendMessage(obtain);
            }
        }
    }

    /**
     * Code 5 makes TraceWorker upload a stored session unless an upload is already running.
     */
    public final void sendTraceUpload() {
        Message obtain = Message.obtain();
        obtain.what = 5;
        this.traceWorker.sendMessage(obtain);
    }

    /**
     * Code 8 makes TraceWorker pass these events to TraceManager.validateAndSave.
     */
    public final void deleteTraces(List<TraceEvent> list) {
        Message obtain = Message.obtain();
        obtain.what = 8;
        obtain.obj = list;
        this.traceWorker.sendMessage(obtain);
    }

    /**
     * Code 7 only clears TraceWorker's upload-in-progress flag, so a later upload can start.
     */
    public final void sendUploadFailed() {
        Message obtain = Message.obtain();
        obtain.what = 7;
        this.traceWorker.sendMessage(obtain);
    }

    /**
     * Code 6 deducts the uploaded session's events and clears the upload flag. It uploads again
     * while the stored count is above the threshold.
     */
    public final void deleteSession(Session2 session) {
        Message obtain = Message.obtain();
        obtain.what = 6;
        obtain.obj = session;
        this.traceWorker.sendMessage(obtain);
    }

    /**
     * Code 105 deletes the sent single events and clears SingleWorker's request-in-progress flag.
     */
    public final void deleteSingleEvents(ArrayList<EventRecord> list) {
        Message obtain = Message.obtain();
        obtain.what = 105;
        obtain.obj = list;
        this.singleWorker.sendMessage(obtain);
    }

    /**
     * Code 106 only clears SingleWorker's request-in-progress flag.
     */
    public final void finishSingleRequest() {
        Message obtain = Message.obtain();
        obtain.what = 106;
        this.singleWorker.sendMessage(obtain);
    }

    /**
     * Codes 1 to 5 trigger both a trace upload and a single request; code 4 is sent by
     * DelayReportTask. Unknown codes are ignored.
     */
    @Override
    public final void onReport(int reason) {
        EventLogger.logInfo("AnalyticsMessages", "onReport : " + reason);
        // Reason 3 comes from the lifecycle task and 5 from flushNow. Both calls only queue
        // messages, so this returns at once on whichever thread reported.
        switch (reason) {
            case 1:
                sendTraceUpload();
                sendSingleRequest();
                return;
            case 2:
                sendTraceUpload();
                sendSingleRequest();
                return;
            case 3:
                sendTraceUpload();
                sendSingleRequest();
                return;
            case 4:
                sendTraceUpload();
                sendSingleRequest();
                return;
            case 5:
                sendTraceUpload();
                sendSingleRequest();
                return;
            default:
                return;
        }
    }
}

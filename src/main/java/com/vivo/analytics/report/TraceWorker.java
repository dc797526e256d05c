/*
 * Handles trace messages serially on its own thread, storing events through TraceManager and
 * uploading them in sessions. Normal events (2) are timestamped, filtered against the blacklist
 * and recorded, and a high stored count triggers an upload (5). Immediate events (3) are turned
 * into a session and posted at once. An uploading flag, set by 5 and cleared by 6 or 7, allows
 * only one session upload at a time. A successful upload (6) repeats while the count stays above
 * the threshold.
 */
package com.vivo.analytics.report;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.analytics.request.DataRequestExecutor;
import com.vivo.analytics.trace.Session2;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.trace.TraceManager;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.NetworkUtils;
import com.vivo.analytics.util.Validator;

import java.util.Iterator;
import java.util.List;

final class TraceWorker extends BaseWorker {
    /**
     * Set by message 1. The checks after the switch read it for every message that does not return
     * early, so message 1 must be processed first.
     */
    private ConfigManager config;
    private boolean uploading = false;

    @Override
    public final void attach(Context context) {
        super.attach(context);
    }

    @Override
    protected final void processMessage(Message msg) {
        EventLogger.logInfo("TraceWorker", "RECEIVER COMMAND ID : " + msg.what);
        // Only message 2 sets count, to the total returned by recordEvents; for every other
        // message it stays -1.
        int count = -1;
        Session2 session;
        String json;
        switch (msg.what) {
            case 1:
                this.config = ConfigManager.getInstance(this.context);
                TraceManager.getInstance().init(this.context);
                break;
            case 2:
                List tasks = (List) msg.obj;
                if (tasks == null || tasks.size() <= 0) {
                    Validator.warn("上报task为空");
                    return;
                }
                stampTime(tasks);
                EventLogger.logTraceEvents(this.context, tasks);
                // Blacklisted events are removed from the list itself after logging, so the log
                // shows them but they are not recorded.
                filterBlackList(tasks);
                count = TraceManager.getInstance().recordEvents(tasks);
                break;
            case 3:
                List imediateTasks = (List) msg.obj;
                if (imediateTasks == null || imediateTasks.size() <= 0) {
                    Validator.warn("上报task为空");
                    return;
                }
                stampTime(imediateTasks);
                EventLogger.logTraceEvents(this.context, imediateTasks);
                filterBlackList(imediateTasks);
                if (imediateTasks.size() <= 0) {
                    EventLogger.logInfo("TraceWorker", "imediateTasks is null");
                    return;
                }
                // The filtered list, not the original, goes to the callback, so a failed upload
                // hands back only non-blacklisted events for saving.
                session = TraceManager.getInstance().trackEvents(imediateTasks);
                if (session == null) {
                    EventLogger.logInfo("TraceWorker", "imediateSession is null");
                    return;
                }
                json = session.toJsonString();
                if (TextUtils.isEmpty(json)) {
                    EventLogger.logInfo("TraceWorker", "imediateSessionStr is null");
                    return;
                } else {
                    DataRequestExecutor.requestData(this.context, this.config.getImmediateUrl(), json, new ImmediateUploadCallback(this, imediateTasks), 3);
                    break;
                }
            case 4:
                TraceManager.getInstance().reset();
                break;
            case 5:
                // While a session upload is running, further 5 messages are ignored until a
                // callback sends 6 or 7.
                if (!this.uploading) {
                    if (this.config.isReportForbidden()) {
                        // With reporting forbidden, TraceManager.flush is called instead of
                        // uploading.
                        TraceManager.getInstance().flush();
                        return;
                    } else if (this.config.getDelayType() == 1 && NetworkUtils.getNetworkType(this.context) != 1) {
                        EventLogger.logInfo("TraceWorker", "report trace event is forbid by delaytype-- ");
                        return;
                    } else {
                        this.uploading = true;
                        session = TraceManager.getInstance().fetchSession(this.config.getTraceUploadThreshold());
                        EventLogger.logInfo("TraceWorker", "uploadTrace session : " + session);
                        if (session == null || session.getEvents() == null || session.getEvents().size() <= 0) {
                            // An empty session still goes through message 7, so the flag set above
                            // is cleared.
                            ReportDispatcher.getInstance().sendUploadFailed();
                            break;
                        } else {
                            DataRequestExecutor.requestData(this.context, this.config.getTraceUrl(), session.toJsonString(), new UploadSessionCallback(this, session), 3);
                            break;
                        }
                    }
                }
                break;
            case 6:
                session = (Session2) msg.obj;
                if (session == null) {
                    Validator.warn("删除session为空");
                    this.uploading = false;
                    return;
                }
                TraceManager.getInstance().deductSessionEvents(session);
                this.uploading = false;
                // If more than the threshold remain after deducting, another upload is queued, so
                // a backlog drains one session per round trip.
                if (TraceManager.getInstance().getTraceCount() > this.config.getTraceUploadThreshold()) {
                    ReportDispatcher.getInstance().sendTraceUpload();
                }
                break;
            case 7:
                EventLogger.logVerbose(getClass().getSimpleName(), "上报失败 (Thread " + Thread.currentThread().getId() + ")");
                this.uploading = false;
                break;
            case 8:
                TraceManager.getInstance().validateAndSave((List) msg.obj);
                break;
        }
        if (count != -1) {
            EventLogger.logInfo("TraceWorker", "current TraceEvent counts is " + count);
        }
        // For example, with a max count of 1000 and a threshold of 50, a count of 60 queues an
        // upload, and a count of 1000 calls reload first. A count of -1 fires neither unless a
        // limit is negative.
        if (count >= this.config.getTraceMaxCount()) {
            TraceManager.getInstance().reload();
            ReportDispatcher.getInstance().sendTraceUpload();
        } else if (count > this.config.getTraceUploadThreshold()) {
            ReportDispatcher.getInstance().sendTraceUpload();
        }
    }

    private void filterBlackList(List<TraceEvent> tasks) {
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            TraceEvent task = (TraceEvent) it.next();
            if (this.config.isBlackEvent(task.getEventId())) {
                EventLogger.logError("TraceWorker", "eventID is black eventID......" + task.getEventId());
                it.remove();
            }
        }
    }

    /**
     * Each event gets the time at which the worker handles the message, not when it was reported,
     * read separately for each event.
     */
    private static void stampTime(List<TraceEvent> tasks) {
        if (tasks != null && tasks.size() > 0) {
            for (TraceEvent traceEvent : tasks) {
                traceEvent.setTime(System.currentTimeMillis());
            }
        }
    }
}

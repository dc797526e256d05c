/*
 * Runs monitor work as numbered messages and links MonitorManager to a DataReportManager
 * scheduler. Messages 102 and 103 store an event and then flush or schedule, the scheduler's
 * onReport becomes a 104 report request, and 105 and 106 end an upload. isOnRequest lets only one
 * upload be in flight between a 104 and its 105 or 106.
 */
package com.vivo.analytics.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.vivo.analytics.report.BaseWorker;
import com.vivo.analytics.report.DataReportManager;
import com.vivo.analytics.single.EventRecord;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

public final class MonitorWorker extends BaseWorker implements DataReportManager.ReportListener {
    private MonitorManager manager;
    private boolean isOnRequest = false;
    private DataReportManager scheduler;

    public final void init(Context context, MonitorManager monitorManager) {
        super.attach(context);
        this.manager = monitorManager;
        this.scheduler = new DataReportManager();
        this.scheduler.addListener(this);
        // An Application context is passed to start; any other context gets init with the same
        // delay.
        if (this.context instanceof Application) {
            this.scheduler.start((Application) this.context,
            		manager.getDelayReportTime());
        } else {
            this.scheduler.init(manager.getDelayReportTime());
        }
    }

    @Override
    public final void processMessage(Message msg) {
        EventLogger.logInfo("MonitorWorker",
                "msg: " + msg.what + " threadId:" + Thread.currentThread().getId());
        switch (msg.what) {
            case 101:
            	this.manager.scheduleReport();
                return;
            case 102:
                SingleEvent eventEntity = (SingleEvent) msg.obj;
                // 102 flushes right after a stored event, while 103 flushes only once the cache
                // holds a full batch and otherwise schedules a report.
                if (this.manager.addEvent2(eventEntity)) {
                	this.scheduler.flushNow();
                    return;
                }
                return;
            case 103:
            	SingleEvent eventEntity2 = (SingleEvent) msg.obj;
                if (this.manager.addEvent2(eventEntity2)) {
                    if (this.manager.isCacheFull()) {
                    	this.scheduler.flushNow();
                        return;
                    } else {
                    	this.scheduler.scheduleReport();
                        return;
                    }
                }
                return;
            case 104:
                // A report request that arrives while an upload is running is dropped, not queued.
                if (this.isOnRequest) {
                	EventLogger.logError("MonitorWorker", "cancel request because isOnRequest is true!!! ");
                    return;
                }
                this.isOnRequest = true;
                this.manager.reportFromDb();
                return;
            case 105:
            	// The flag is cleared before the list check, so it is already false even when
            	// nothing is deleted.
            	this.isOnRequest = false;
                ArrayList<EventRecord> evs = (ArrayList) msg.obj;
                if (evs == null || evs.size() <= 0) {
                	EventLogger.logError("MonitorWorker", "has no single event to delete...");
                    return;
                }
                this.manager.deleteEvents(evs);
                this.scheduler.flushNow();
                return;
            case 106:
            	this.isOnRequest = false;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onReport(int reason) {
    	EventLogger.logInfo("MonitorWorker", "monitor onReport : " + reason);
        // Reasons 1 to 5 all lead to the same report request; any other reason is ignored.
        switch (reason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            	this.manager.requestReport();
                return;
            default:
                return;
        }
    }
}

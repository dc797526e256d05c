/*
 * Handles single-event messages serially on its own thread: a startup flush (101), saving an event
 * (103), and sending stored events (104). A send is finished either by deleting the sent events
 * (105) or without deleting (106). A requesting flag keeps sends from overlapping.
 */
package com.vivo.analytics.report;

import android.content.Context;
import android.os.Message;

import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.single.SingleManager;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

final class SingleWorker extends BaseWorker {
    /**
     * Only touched on the worker thread. Message 104 sets it and 105 or 106 clears it, so if
     * neither arrives, every later 104 is dropped.
     */
    private boolean requesting = false;

    @Override
    public final void attach(Context context) {
        super.attach(context);
    }

    @Override
    protected final void processMessage(Message msg) {
        EventLogger.logInfo("SingleWorker", "msg: " + msg.what + " threadId:" + Thread.currentThread().getId());
        SingleEvent singleEvent;
        ArrayList singleEvents;
        switch (msg.what) {
            case 101:
                SingleManager.getInstance(this.context).flushEvents();
                return;
            case 103:
                singleEvent = (SingleEvent) msg.obj;
                SingleManager.getInstance(this.context).saveEvent(singleEvent);
                return;
            case 104:
                if (this.requesting) {
                    EventLogger.logError("SingleWorker", "cancel request because isOnRequest is true!!! ");
                    return;
                } else {
                    this.requesting = true;
                    SingleManager.getInstance(this.context).reportFromDb();
                    return;
                }
            // A null or empty list still clears the flag, so the next 104 can send.
            case 105:
                singleEvents = (ArrayList) msg.obj;
                if (singleEvents == null || singleEvents.size() <= 0) {
                    EventLogger.logError("SingleWorker", "has no single event to delete...");
                    this.requesting = false;
                    return;
                }
                SingleManager.getInstance(this.context).deleteEvents(singleEvents);
                break;
            case 106:
                break;
            default:
                return;
        }
        // Reached only by 105 with events and by 106.
        this.requesting = false;
    }
}

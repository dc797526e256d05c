/*
 * Base for workers that each process messages one at a time on a private HandlerThread named after
 * the subclass. The thread starts as soon as the worker is constructed, through the field
 * initializer. Subclasses implement processMessage, which always runs on that thread.
 */
package com.vivo.analytics.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class BaseWorker {
    private Handler handler = createHandler();
    private final Object lock = new Object();
    protected Context context;

    final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            processMessage(message);
        }
    }

    protected BaseWorker() {
    }

    protected abstract void processMessage(Message message);

    /**
     * processMessage implementations read context, so attach must come before any message that
     * needs it.
     */
    protected void attach(Context context2) {
        this.context = context2;
    }

    public final void sendMessage(Message msg) {
        if (this.handler == null) {
            this.handler = createHandler();
        }
        this.handler.sendMessage(msg);
    }

    private Handler createHandler() {
        String simpleName = getClass().getSimpleName();
        HandlerThread handlerThread = new HandlerThread(simpleName, 1);
        handlerThread.start();
        return new WorkerHandler(handlerThread.getLooper());
    }
}

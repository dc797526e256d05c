/*
 * Decides when queued data is reported by calling every registered ReportListener with a reason
 * code. After init, scheduleReport posts a DelayReportTask once per delay window on a private
 * handler thread, and flushNow cancels that task and reports at once. start also registers
 * activity lifecycle callbacks, whose task reports with reason 3.
 */
package com.vivo.analytics.report;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

public final class DataReportManager {
    private long delayTime;
    private Handler handler;
    private LifecycleManager lifecycleManager;
    private final List<ReportListener> listeners = new ArrayList();
    private Runnable reportTask = null;
    /**
     * True while a delayed report is pending; DelayReportTask clears it after it fires, and
     * flushNow clears it too.
     */
    boolean scheduled = false;

    public interface ReportListener {
        void onReport(int reason);
    }

    public final class LifecycleManager {
        Handler handler = null;
        final LifecycleReportTask reportTask = new LifecycleReportTask();
        private Application.ActivityLifecycleCallbacks callbacks;
        /**
         * LifecycleManager posts its report task on this thread of its own, separate from the
         * manager's handler thread.
         */
        private HandlerThread thread = null;

        final class LifecycleReportTask implements Runnable {

            @Override
            public final void run() {
                DataReportManager.this.notifyListeners(3);
            }
        }

        public LifecycleManager() {
            this.thread = new HandlerThread("LifecycleManager");
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());
        }

        public final void register(Application application) {
            // Activity lifecycle callbacks exist only from API level 14, so older devices get no
            // lifecycle-driven reports.
            if (Build.VERSION.SDK_INT >= 14) {
                this.callbacks = new LifecycleCallbacks(this);
                application.registerActivityLifecycleCallbacks(this.callbacks);
            }
        }
    }

    public final void start(Application application, long delayTime) {
        init(delayTime);
        this.lifecycleManager.register(application);
    }

    public final void init(long delayTime) {
        EventLogger.logInfo("DataReportManager", "reportDelayTime:" + delayTime);
        this.delayTime = delayTime;
        HandlerThread handlerThead = new HandlerThread("DataReportManager");
        handlerThead.start();
        this.handler = new Handler(handlerThead.getLooper());
        this.lifecycleManager = new LifecycleManager();
        this.reportTask = new DelayReportTask(this);
    }

    /**
     * init must run first, because handler and reportTask are created there. While a report is
     * pending, further calls do not push the delay back. Under steady traffic a report therefore
     * still fires delayTime after the first call in each window.
     */
    public final void scheduleReport() {
        if (!this.scheduled) {
            this.handler.removeCallbacks(this.reportTask);
            this.handler.postDelayed(this.reportTask, this.delayTime);
            this.scheduled = true;
        }
    }

    /**
     * Listeners run synchronously on the caller's thread here, not on the handler thread.
     */
    public final void flushNow() {
        this.handler.removeCallbacks(this.reportTask);
        notifyListeners(5);
        this.scheduled = false;
    }

    public final void addListener(ReportListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    final void notifyListeners(int reason) {
        for (ReportListener listener : this.listeners) {
            listener.onReport(reason);
        }
    }
}

/*
 * Base for a detection step. run calls doWork, then counts the step off WifiDetector's pending
 * counter. The step that brings the counter to zero shuts down the executor and reports the
 * record. It then posts the stop message unless the run is already stopped, and marks the run
 * stopped.
 */
package com.cyroza.engine.wifi2;

import com.cyroza.engine.report.ResultReporter;
import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.detect.DetectLogger;

abstract class ScanTask implements Runnable {
    final WifiDetector owner;

    private ScanTask(WifiDetector owner) {
        this.owner = owner;
    }

    ScanTask(WifiDetector detector, byte marker) {
        this(detector);
    }

    protected abstract void doWork();

    @Override // java.lang.Runnable
    public void run() {
        doWork();
        // With the count starting at 3, finishing steps take it to 2, 1 and then 0, and only the
        // last of them does the finalizing below.
        int left = this.owner.pendingTasks.decrementAndGet();
        if (left == 0) {
            Object[] elapsedLogArgs = {Long.valueOf(System.currentTimeMillis() - this.owner.startTime)};
            if (this.owner.executor != null) {
                try {
                    this.owner.executor.shutdownNow();
                } catch (NoSuchMethodError e) {
                    Logger2.error("catch an error", e);
                    this.owner.executor.shutdown();
                }
            }
            Object[] recordLogArgs = {this.owner.detector.toString()};
            ResultReporter.report(this.owner.detector);
            synchronized (this.owner.lock) {
                if (this.owner.handler != null && !this.owner.stopped) {
                    this.owner.handler.sendEmptyMessage(5);
                }
                this.owner.stopped = true;
            }
            DetectLogger.clearLastIds();
        }
    }
}

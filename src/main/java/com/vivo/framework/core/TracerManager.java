/*
 * Process-wide singleton that owns the registered tracers and the handler that delivers their
 * reports. Its constructor builds the AppSpeedTracer, adds it to the tracer set and creates a
 * ReportHandler on the looper of AsyncHandler's handler. Collection begins only when startTracers
 * is called. Focus events come in through notifyActivityFocus.
 */
package com.vivo.framework.core;

import android.app.Application;

import com.vivo.framework.CommonInit;
import com.vivo.framework.core.app.AppSpeedTracer;
import com.vivo.framework.core.util.ReportHandler;
import com.vivo.framework.utils.AsyncHandler;

import java.util.HashSet;
import java.util.Set;

public class TracerManager {
    public Set<ITracer> tracers = new HashSet<>();
    public static volatile TracerManager instance;
    public AppSpeedTracer appSpeedTracer;
    public ReportHandler reportHandler;

    public TracerManager() {
        initAppSpeedTracer();
        initReportHandler();
    }

    public static TracerManager getInstance() {
        // Double-checked locking; the volatile field lets other threads see the finished instance.
        if (instance == null) {
            synchronized (TracerManager.class) {
                if (instance == null) {
                    instance = new TracerManager();
                }
            }
        }
        return instance;
    }

    public void addTracer(ITracer tracer) {
        tracers.add(tracer);
    }

    public Application getApplication() {
        return CommonInit.application;
    }

    public ReportHandler getReportHandler() {
        if (reportHandler == null) {
            initReportHandler();
        }
        return reportHandler;
    }

    public final void initReportHandler() {
        reportHandler = new ReportHandler(AsyncHandler.getHandler().getLooper());
    }

    public final void initAppSpeedTracer() {
        appSpeedTracer = new AppSpeedTracer();
        addTracer(appSpeedTracer);
    }

    public void notifyActivityFocus(String activityName) {
        // Focus events before start are dropped, because the lifecycle callbacks that record start
        // times are registered only in onStart.
        if (appSpeedTracer != null && appSpeedTracer.isStarted()) {
            appSpeedTracer.reportActivityFocus(activityName);
        }
    }

    /**
     * 启动所有采集器
     */
    public void startTracers() {
        // HashSet iteration order is unspecified, so tracers start in no fixed order.
        for (ITracer tracer : tracers) {
            tracer.start();
        }
    }
}

/*
 * Keeps skin test reports in a list loaded lazily from SkinSP as JSON, and writes the whole list
 * back as JSON after each change. Reads and writes go through reports() under the instance lock.
 * Add, and a delete that removes something, notify the registered listeners after the lock is
 * released. Reports are matched by id. A report's test time comes from its score bean, and a
 * missing bean counts as time 0.
 */
package com.vivo.skin.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.controller.callback.ISkinDataChangeListener;
import com.vivo.skin.data.sp.SkinSP;
import com.vivo.skin.model.report.SkinReportAnalyseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 肌肤检测报告的存取：报告保存在本地配置中，增删时通知监听者
 */
public final class SkinDataController {
    private static final String TAG = "SkinDataController";
    public static final int TYPE_REPORT = 1;
    public static final int SOURCE_LOCAL = 0;

    private static volatile SkinDataController instance;

    private final Gson gson = new Gson();
    private final List<ISkinDataChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first call to reports(). After that it is never null.
     */
    private List<SkinReportAnalyseBean> reports;

    private SkinDataController() {
    }

    public static SkinDataController getInstance() {
        if (instance == null) {
            synchronized (SkinDataController.class) {
                if (instance == null) {
                    instance = new SkinDataController();
                }
            }
        }
        return instance;
    }

    /**
     * On first use this reads the stored JSON. If the JSON is missing, empty or fails to parse,
     * the list stays empty and only a log line is written. The next save then replaces the
     * unreadable text.
     */
    private synchronized List<SkinReportAnalyseBean> reports() {
        if (reports == null) {
            reports = new ArrayList<>();
            String json = SkinSP.getInstance().getReportsJson();
            if (!TextUtils.isEmpty(json)) {
                try {
                    List<SkinReportAnalyseBean> saved = gson.fromJson(json,
                            new TypeToken<List<SkinReportAnalyseBean>>() { }.getType());
                    if (saved != null) {
                        reports.addAll(saved);
                    }
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, "load reports error: " + e.getMessage());
                }
            }
        }
        return reports;
    }

    private static long recordTime(SkinReportAnalyseBean report) {
        return report.getSkinScoreBean() == null ? 0L : report.getSkinScoreBean().getRecordTime();
    }

    /**
     * 全部报告，按检测时间由新到旧
     */
    public synchronized List<SkinReportAnalyseBean> getReports() {
        List<SkinReportAnalyseBean> list = new ArrayList<>(reports());
        // Newest first. For example, times 300, 100, 200 come out as 300, 200, 100, and reports
        // without a score bean sort last as time 0.
        Collections.sort(list, Comparator.comparingLong(SkinDataController::recordTime).reversed());
        return list;
    }

    /**
     * 最近一次检测的报告，没有报告时为 null
     */
    public synchronized SkinReportAnalyseBean getLastReport() {
        SkinReportAnalyseBean last = null;
        for (SkinReportAnalyseBean report : reports()) {
            // The strict comparison keeps the earlier list entry on a tie. If every report lacks a
            // score bean, the first stored report is returned.
            if (last == null || recordTime(report) > recordTime(last)) {
                last = report;
            }
        }
        return last;
    }

    public synchronized SkinReportAnalyseBean getReportById(int id) {
        for (SkinReportAnalyseBean report : reports()) {
            if (report.getId() == id) {
                return report;
            }
        }
        return null;
    }

    /**
     * 保存一份报告（相同 id 的旧报告被替换）并通知监听者
     */
    public void addReport(SkinReportAnalyseBean report) {
        synchronized (this) {
            List<SkinReportAnalyseBean> list = reports();
            // Walking backwards means removing index i does not shift entries still to be visited.
            // Every report with the id is dropped, then the new one is appended, so a replaced
            // report moves to the end of the stored list.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() == report.getId()) {
                    list.remove(i);
                }
            }
            list.add(report);
            save();
        }
        // Listener code runs after the lock is released, so it never runs while this controller's
        // lock is held.
        notifyChanged(true);
    }

    public void deleteReport(int id) {
        boolean removed = false;
        synchronized (this) {
            List<SkinReportAnalyseBean> list = reports();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId() == id) {
                    list.remove(i);
                    removed = true;
                }
            }
            // When no report had the id, nothing is written and no listener is told.
            if (removed) {
                save();
            }
        }
        if (removed) {
            notifyChanged(false);
        }
    }

    private void save() {
        // Reads the field directly. It is only called after reports() has loaded it, so it is not
        // null here.
        SkinSP.getInstance().setReportsJson(gson.toJson(reports));
    }

    private void notifyChanged(boolean isAdd) {
        for (ISkinDataChangeListener listener : listeners) {
            // Each listener, in registration order, first gets the add or delete with latitude and
            // longitude 0 (unknown) and local source, then onDataChanged with the report type.
            listener.onDataUpdated(isAdd, 0, 0, SOURCE_LOCAL);
            listener.onDataChanged(TYPE_REPORT);
        }
    }

    public void registerDataChangeListener(ISkinDataChangeListener listener) {
        // Null and repeated registrations are ignored, so each listener is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterDataChangeListener(ISkinDataChangeListener listener) {
        listeners.remove(listener);
    }
}

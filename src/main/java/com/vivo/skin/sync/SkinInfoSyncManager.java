/*
 * Gives other parts of the app the latest skin detection result as a SkinInfoModel of total score
 * and record time. The lazily built singleton registers with SkinDataController when it is
 * constructed. When that controller reports added data, the latest report is converted and pushed
 * to every registered ISkinInfoChangeListener. querySkinInfo reads the same latest report on
 * demand and answers through a success or failure callback.
 */
package com.vivo.skin.sync;

import com.vivo.health.lib.router.skin.ISkinInfoChangeListener;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.skin.SkinInfoModel;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.controller.callback.ISkinDataChangeListener;
import com.vivo.skin.model.report.SkinReportAnalyseBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 向应用其他部分提供最新的肌肤检测结果（评分与时间），新增报告时通知监听者
 */
public final class SkinInfoSyncManager {
    /**
     * 尚无检测报告
     */
    public static final int ERROR_NO_REPORT = -1;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SkinInfoSyncManager instance;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while onDataUpdated is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<ISkinInfoChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final ISkinDataChangeListener dataChangeListener = new ISkinDataChangeListener() {
        @Override
        public void onDataChanged(int type) {
        }

        @Override
        public int getTag() {
            return 1;
        }

        @Override
        public void onDataUpdated(boolean isAdd, int latitude, int longitude, int sourceType) {
            // Only additions trigger a push.
            if (!isAdd) {
                return;
            }
            SkinInfoModel info = toModel(SkinDataController.getInstance().getLastReport());
            // No report, or a report without a score bean, sends nothing.
            if (info == null) {
                return;
            }
            for (ISkinInfoChangeListener listener : listeners) {
                listener.onSkinInfoChanged(info);
            }
        }
    };

    private SkinInfoSyncManager() {
        // Done in the constructor, so the listener is attached once, on the first getInstance
        // call.
        SkinDataController.getInstance().registerDataChangeListener(dataChangeListener);
    }

    public static SkinInfoSyncManager getInstance() {
        if (instance == null) {
            synchronized (SkinInfoSyncManager.class) {
                if (instance == null) {
                    instance = new SkinInfoSyncManager();
                }
            }
        }
        return instance;
    }

    private static SkinInfoModel toModel(SkinReportAnalyseBean report) {
        // Returns null both when there is no report and when it has no score, so both callers
        // treat these as one "no result" case.
        if (report == null || report.getSkinScoreBean() == null) {
            return null;
        }
        return new SkinInfoModel(report.getSkinScoreBean().getMainScoreValue(),
                report.getSkinScoreBean().getRecordTime());
    }

    public void registerSkinInfoChangeListener(ISkinInfoChangeListener listener) {
        // The contains check keeps one entry per listener, so registering twice does not cause
        // duplicate notifications.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterSkinInfoChangeListener(ISkinInfoChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 查询最新一次检测结果；没有报告时回调 onFailure(ERROR_NO_REPORT)
     */
    public void querySkinInfo(ICallBack<SkinInfoModel> callBack) {
        // A null callback is ignored instead of being queried.
        if (callBack == null) {
            return;
        }
        SkinInfoModel info = toModel(SkinDataController.getInstance().getLastReport());
        if (info == null) {
            callBack.onFailure(ERROR_NO_REPORT);
        } else {
            callBack.onSuccess(info);
        }
    }
}

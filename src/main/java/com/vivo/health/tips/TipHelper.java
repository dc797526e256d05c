/*
 * Posts tips to a remote tip service. Each method gets a binder from TipRemoteServiceHelper and
 * stops quietly if the binder is null or tips are disabled. The two report methods also stop when
 * isServiceReady returns true; otherwise they clear the existing tips before sending a new one.
 * RemoteException from the binder calls is passed on to the caller.
 */
package com.vivo.health.tips;

import android.os.RemoteException;

import com.vivo.assistant.compat.tip.ITipServiceBinder;
import com.vivo.framework.utils.LogUtils;

public class TipHelper {

    /**
     * Log lines from this class are tagged with TipFactory's simple name.
     */
    private static final String logTag = TipFactory.class.getSimpleName();

    public static void createWeekReportTip(String title) throws RemoteException {
        ITipServiceBinder binder;
        LogUtils.d(logTag, "createWeekReportTip title = " + title);
        // The binder is set asynchronously in onServiceConnected, so the call that first triggers
        // a bind normally gets null and posts nothing.
        binder = TipRemoteServiceHelper.checkAndBindService();
        if (binder == null) return;
        if (!binder.isTipEnabled()) {
            LogUtils.d(logTag, "createWeekReportTip sport config not enable");
            return;
        } else if (binder.isServiceReady()) {
            LogUtils.d(logTag, "createWeekReportTip sport tips already deleted today");
            return;
        }
        // Tips are cleared before the new report is sent, so after a successful call the weekly
        // report is the only tip this binder has posted.
        binder.clearTips();
        binder.postTip(TipFactory.getWeekReportTip(title));
    }

    public static void createDayReportTip(String title) throws RemoteException {
        LogUtils.d(logTag, "createDayReportTip title = " + title);
        ITipServiceBinder binder = TipRemoteServiceHelper.checkAndBindService();
        if (binder == null) return;
        if (!binder.isTipEnabled()) {
            LogUtils.d(logTag, "createDayReportTip sport config not enable");
            return;
        } else if (binder.isServiceReady()) {
            LogUtils.d(logTag, "createDayReportTip sport tips already deleted today");
            return;
        }
        binder.clearTips();
        // The daily report is sent with updateTip, while the weekly and ranking tips use postTip.
        binder.updateTip(TipFactory.getDayReportTip(title));
    }

    public static void createRankListTip(String number) throws RemoteException {
        LogUtils.d(logTag, "createRankListTip number = " + number);
        ITipServiceBinder binder = TipRemoteServiceHelper.checkAndBindService();
        if (binder == null) return;
        if (!binder.isTipEnabled()) {
            LogUtils.d(logTag, "createRankListTip sport config not enable");
            return;
        }
        // The ranking tip skips both the isServiceReady check and clearTips, so any tips already
        // posted are left in place.
        binder.postTip(TipFactory.getRankListLikeTip(number));
    }

}

/*
 * Holds the shared state for cloud reporters: the time of the last report, kept in private shared
 * preferences named report_info under the key that each subclass returns from getReportKey, and
 * the account service fetched through ARouter for open id and rank switch lookups.
 */
package com.vivo.health.step.cloudreport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;

public abstract class AbsReport implements IReport {
    private SharedPreferences prefs;
    protected IAccountService accountService;
    /**
     * 最后一次上传时间
     */
    protected long lastReportTime;

    public AbsReport(Context context) {
        prefs = context.getSharedPreferences("report_info", Context.MODE_PRIVATE);
        // getReportKey runs here, inside the constructor, before any subclass fields are set, so
        // the key must not depend on subclass fields; an empty key yields 0.
        lastReportTime = loadLastReportTime();
        accountService = ARouter.getInstance().navigation(IAccountService.class);
    }

    abstract public String getReportKey();

    protected void saveLastReportTime(long time) {
        // With an empty key nothing is stored, matching the 0 that loadLastReportTime returns.
        if (TextUtils.isEmpty(getReportKey())) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(getReportKey(), time);
        editor.apply();
    }

    protected long loadLastReportTime() {
        if (TextUtils.isEmpty(getReportKey())) {
            return 0;
        }
        return prefs.getLong(getReportKey(), 0);
    }

    public String getOpenId() {
        return accountService.getOpenId();
    }

    /**
     * Gives 0 when the account service has no account info.
     */
    public int getRankSwitch() {
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo != null) {
            return accountInfo.rankSwitch;
        }
        return 0;
    }

    @Override
    public void report() {

    }
}

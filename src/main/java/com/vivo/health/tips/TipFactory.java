/*
 * Builds the TipsInfo objects that TipHelper posts to the remote tip service. Each tip starts at
 * the current time and carries the caller's text as content, plus a fixed type and id from
 * TipConstants. The end time is what differs: noon on the next day for the weekly report, and
 * 23:59:59.000 today for the daily report and the ranking-like tip.
 */
package com.vivo.health.tips;

import com.vivo.assistant.services.net.push.TipsInfo;
import com.vivo.framework.utils.LogUtils;

import java.util.Calendar;

public class TipFactory {

    private static final String logTag = TipFactory.class.getSimpleName();

    public static TipsInfo getWeekReportTip(String title) {
        LogUtils.d(logTag, "createWeeklyReportTip title = " + title);
        Calendar sunStartTime = Calendar.getInstance();
        // Calendar is lenient by default, so adding one to the last day of a month rolls into the
        // next month; for example, 31 January becomes 1 February.
        sunStartTime.set(Calendar.DAY_OF_MONTH, sunStartTime.get(Calendar.DAY_OF_MONTH) + 1);
        // The remaining fields reset the time of day, so a call at 20:15 on some day gives an end
        // time of 12:00:00.000 on the next day.
        sunStartTime.set(Calendar.HOUR_OF_DAY, 12);
        sunStartTime.set(Calendar.MINUTE, 0);
        sunStartTime.set(Calendar.SECOND, 0);
        sunStartTime.set(Calendar.MILLISECOND, 0);
        TipsInfo tipsInfo = new TipsInfo();
        tipsInfo.setContent(title);
        tipsInfo.setType(TipConstants.TIP_TYPE_WEEKLYREPORT);
        tipsInfo.setTipId(TipConstants.WEEKLY_REPORT_TIP_ID);
        tipsInfo.setStartTime(System.currentTimeMillis());
        tipsInfo.setEndTime(sunStartTime.getTimeInMillis());
        LogUtils.d(logTag, "createWeeklyReportTip tipsInfo" + tipsInfo.toString());
        return tipsInfo;
    }

    public static TipsInfo getDayReportTip(String title) {
        LogUtils.d(logTag, "createDayReportTip title = " + title);
        Calendar timeInMillis = Calendar.getInstance();
        // The end time keeps today's date and sets the clock to 23:59:59.000, so the tip lasts
        // only until the end of the day it is created.
        timeInMillis.set(Calendar.HOUR_OF_DAY, 23);
        timeInMillis.set(Calendar.MINUTE, 59);
        timeInMillis.set(Calendar.SECOND, 59);
        timeInMillis.set(Calendar.MILLISECOND, 0);
        TipsInfo tipsInfo = new TipsInfo();
        tipsInfo.setContent(title);
        tipsInfo.setType(TipConstants.TIP_TYPE_DAYREPORT);
        tipsInfo.setTipId(TipConstants.REPORT_MESSAGE_TYPE);
        tipsInfo.setStartTime(System.currentTimeMillis());
        tipsInfo.setEndTime(timeInMillis.getTimeInMillis());
        LogUtils.d(logTag, "createDayReportTip tipsInfo" + tipsInfo.toString());
        return tipsInfo;
    }

    public static TipsInfo getRankListLikeTip(String number) {
        LogUtils.d(logTag, "createRankListLikeTip number = " + number);
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 23);
        endTime.set(Calendar.MINUTE, 59);
        endTime.set(Calendar.SECOND, 59);
        endTime.set(Calendar.MILLISECOND, 0);
        TipsInfo tipsInfo = new TipsInfo();
        // Unlike the report tips, the content here is the caller's number string rather than a
        // title.
        tipsInfo.setContent(number);
        tipsInfo.setType(TipConstants.TIP_TYPE_COMMONTIP);
        tipsInfo.setTipId(TipConstants.RANKING_LIST_LIKE_ID);
        tipsInfo.setStartTime(System.currentTimeMillis());
        tipsInfo.setEndTime(endTime.getTimeInMillis());
        LogUtils.d(logTag, "createRankListLikeTip tipsInfo" + tipsInfo.toString());
        return tipsInfo;
    }

}

/*
 * Integer codes that TipFactory stamps on each tip: a type (weekly report 1, daily report 2,
 * common tip 4) and a tip id; the weekly and daily report ids are both 0.
 */
package com.vivo.health.tips;

public class TipConstants {
    // tip type
    public static final int TIP_TYPE_WEEKLYREPORT = 1; //运动周报
    public static final int TIP_TYPE_DAYREPORT = 2; //运动日报
    public static final int TIP_TYPE_COMMONTIP = 4; //普通行为提醒

    //创建运动单日提醒
    public static final int REPORT_MESSAGE_TYPE = 0;

    //创建运动周日提醒
    public static final int WEEKLY_REPORT_TIP_ID = 0;

    //创建点赞排行榜提醒
    public static final int RANKING_LIST_LIKE_ID = 1;
}

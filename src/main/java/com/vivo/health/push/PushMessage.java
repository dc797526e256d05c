/*
 * Base for the sport push messages: holds a context and decides whether a push may go out. The
 * decision rests on a JSON record of the last notification, kept in SportSharedPreferencesHelper.
 * shouldPush reads that record through getNoticeTime and allows a push only when the record is
 * missing or comes from another day in the default time zone. Subclasses write a fresh record with
 * saveNoticeBean after showing a notification. isBelong separately tests whether the current clock
 * time falls between 20:30:00 and 22:01:59, and a second key stores a plain push timestamp.
 */
package com.vivo.health.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.utils.SportSharedPreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class PushMessage {
    private Context context;

    public PushMessage(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 是否应该推送
     * 规则：今天没有发过通知
     */
    protected boolean shouldPush(long pushTime) {
        // pushTime is not read; the current time is compared with the saved notice time. A missing
        // or unreadable record counts as not yet pushed, so the result is true.
        boolean hasPush = false;
        PushNoticeBean noticeBean = getNoticeTime(getContext());
        if (noticeBean != null) {
            LogUtils.d("PushMessage", "last push time:" + noticeBean.time);
            hasPush = DateFormatUtils.isSameDay(System.currentTimeMillis(), noticeBean.time, TimeZone.getDefault());
        }
        LogUtils.d("PushMessage", "hasPush:" + hasPush);
        return !hasPush;
    }


    /**
     * Now and both bounds are parsed from HH:mm:ss alone, so they share the same base date and
     * compare by time of day only. For example, 21:15:00 is inside and 22:02:00 is outside. If
     * parsing fails a Date stays null, and isInTimeRange then returns false.
     */
    public static boolean isBelong() {
        /**
         * 当前时间
         */
        Date nowTime = null;
        /**
         * 开始时间
         */
        Date beginTime = null;
        /**
         * 结束时间
         */
        Date endTime = null;
        boolean flag;

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        try {
            nowTime = format.parse(format.format(new Date()));
            beginTime = format.parse("20:30:00");
            endTime = format.parse("22:01:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        LogUtils.d("PushMessage", "isBelong: nowTime=" + nowTime + " beginTime=" + beginTime + " endTime=" + endTime);

        flag = isInTimeRange(nowTime, beginTime, endTime);

        return flag;
    }

    private static boolean isInTimeRange(Date nowTime, Date start, Date end) {
        if (nowTime == null || start == null || end == null) {
            return false;
        }

        // Equality is tested first because after and before are strict, so this check is what
        // makes both ends of the range inclusive.
        if (nowTime.getTime() == start.getTime() ||
                nowTime.getTime() == end.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(start);

        Calendar over = Calendar.getInstance();
        over.setTime(end);

        if (date.after(begin) && date.before(over)) {
            return true;
        } else {
            return false;
        }
    }

    private final static String KEY_SPORT_PUSH_TIME = "sport_push_time";

    private final static String KEY_SPORT_NOTICE_TIME = "sport_notice_time";

    /**
     * Returns 0 when nothing has been saved.
     */
    public static long getPushTime(Context context) {
        return (Long) SportSharedPreferencesHelper.getInstance(context).getValue(KEY_SPORT_PUSH_TIME, 0L);
    }

    public static void savePushTime(Context context, long timeStamp) {
        SportSharedPreferencesHelper.getInstance(context).putValue(KEY_SPORT_PUSH_TIME, Long.valueOf(timeStamp));
    }

    public static void clearPushTime(Context context) {
        SportSharedPreferencesHelper.getInstance(context).removeValue(KEY_SPORT_PUSH_TIME);
    }

    public static PushNoticeBean getNoticeTime(Context context) {
        // An empty default means no record. Malformed JSON is logged and yields null, which
        // callers treat the same as no record.
        String json = (String) SportSharedPreferencesHelper.getInstance(context).getValue(KEY_SPORT_NOTICE_TIME, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonTool.fromJson(json, PushNoticeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void saveNoticeBean(Context context, PushNoticeBean bean) {
        LogUtils.d("PushMessage", "saveNoticeBean");
        // A null bean removes the record, so the next shouldPush returns true.
        if (bean == null) {
            clearNoticeBean(context);
            return;
        }
        try {
            String noticeMsg = GsonTool.toJson(bean);
            LogUtils.d("PushMessage", "noticeMsg:" + noticeMsg);
            SportSharedPreferencesHelper.getInstance(context).putValue(KEY_SPORT_NOTICE_TIME, noticeMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearNoticeBean(Context context) {
        SportSharedPreferencesHelper.getInstance(context).removeValue(KEY_SPORT_NOTICE_TIME);
    }
}

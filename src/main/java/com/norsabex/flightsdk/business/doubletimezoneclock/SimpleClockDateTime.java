/*
 * Holds one moment, either the current time or a given epoch millisecond, as a Calendar in a
 * chosen time zone, and renders it as clock text. The constructors fix the zone and call init,
 * which snapshots hour, minute, their tens and units digits, and the device language; the
 * formatting methods then read that snapshot or the Calendar. setmContext must be called before
 * getTimeString, getTomorrow, getmAmPmName or is24HourFormat, since these read the system
 * 12/24-hour setting or resources through the stored Context.
 */
package com.norsabex.flightsdk.business.doubletimezoneclock;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norsabex.flightsdk.common.ResTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 封装的时间管理类 <br>
 * 时间对象，内部封装一堆格式化 和 设置 对象的方法 <br>
 */

public class SimpleClockDateTime {
    public static final String TIME_ZONE_ID_CHINA = "GMT+8:00";
    public static final String TIME_ZONE_ID_GREENWICH = "GMT+0:00";
    private static final boolean IS_USE_LOCALE_TIME_STR = true;
    private static final String[] TIME_PATTERN_K_LANGUAGE = {"ja"};
    private Context mContext;
    private boolean mIs24HourFormat;
    private Calendar mCalendar;
    private int mHourOfDay;
    private int mHour;//如果超过12小时制,则减去12小时
    private int mMinute;
    /**
     * Tens and units digits of the 24-hour hour and of the minute, e.g. 09:05 gives 0, 9, 0, 5;
     * concatenating them yields zero padding.
     */
    private int mHourHighOfDay;
    private int mHourLowOfDay;
    private int mMinuteHigh;
    private int mMinuteLow;
    private String mTimezoneId;
    private String mLanguage;//current language
    private String mAmPmName;

    /**
     * This constructor and the no-argument one set mTimezoneId, which getTimeString,
     * isTommorrow and getmTimezoneId all read.
     */
    public SimpleClockDateTime(String timezoneId) {
        mTimezoneId = timezoneId;
        // An ID that TimeZone does not recognise resolves to GMT rather than failing.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        init();
    }

    //system tiemzoneid
    public SimpleClockDateTime() {
        mCalendar = Calendar.getInstance();
        mTimezoneId = mCalendar.getTimeZone().getID();
        init();
    }

    /**
     * Reads the device default zone on each call and needs no instance.
     */
    public static String getSuperXTimezoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * Values are read once here, so later changes to mCalendar's time do not reach the digit
     * fields or mLanguage.
     */
    private void init() {
        mHourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
        mHour = mCalendar.get(Calendar.HOUR);
        mMinute = mCalendar.get(Calendar.MINUTE);

        mHourHighOfDay = mHourOfDay / 10;
        mHourLowOfDay = mHourOfDay % 10;
        mMinuteHigh = mMinute / 10;
        mMinuteLow = mMinute % 10;

        mLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Exact, case-sensitive linear match; a null or empty array or an empty key gives false.
     */
    public static boolean isStringArrayCantainsString(String[] array, String key) {
        if (array != null && array.length > 0 && !TextUtils.isEmpty(key)) {
            int length = array.length;
            for (int index = 0; index < length; index++) {
                if (key.equals(array[index])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * transfer long to String by date format HH:mm(24)
     */
    public static String longToString(long time) {
        // Formats in the device default zone, e.g. 0 in a GMT+8 zone gives 08:00.
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    public String getTimeStr12Formate() {
        // The hour is not padded but the minutes are, e.g. 9:05, or 12:05 at noon.
        return (mHour == 0 ? 12 : mHour) + ":" + mMinuteHigh + "" + mMinuteLow;
    }

    public String getTimeStr24Formate() {
        // Always five characters: 9:05 in the morning gives 09:05 and 9:05 in the evening gives
        // 21:05.
        return "" + mHourHighOfDay + "" + mHourLowOfDay + ":" + mMinuteHigh + mMinuteLow;
    }

    public String getTimeString() {
        SimpleDateFormat simpleDateFormat = null;
        // The flag is a constant true, so one of the three patterns is always chosen before the
        // zone is set below.
        if (IS_USE_LOCALE_TIME_STR) {
            if (!is24HourFormat()) {
                // K counts 0 to 11 unpadded and hh counts 01 to 12 padded, so 00:30 prints as 0:30
                // for Japanese and 12:30 otherwise.
                if (isTimePatternK()) {
                    simpleDateFormat = new SimpleDateFormat("K:mm");
                } else {
                    simpleDateFormat = new SimpleDateFormat("hh:mm");
                }
            } else {
                simpleDateFormat = new SimpleDateFormat("HH:mm");
            }
        }
        // Format in the stored zone rather than the device default so the text matches this
        // instance's zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezoneId));
        return simpleDateFormat.format(mCalendar.getTime());
    }

    public String getTomorrow() {
        String tommorrtowStr = "";
        // Empty unless the stored day is tomorrow in the stored zone; the label is looked up by
        // resource name through the stored Context.
        if (isTommorrow()) {
            Resources resources = mContext.getResources();
            int resIdTommorrow = ResTool.getStringId(mContext, "tomorrow");
            tommorrtowStr = resources.getString(resIdTommorrow);
        }
        return tommorrtowStr;
    }

    public String getmAmPmName() {//AM or PM
        //set display locale of am/pm as English forever
        mAmPmName = mCalendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.ENGLISH);
        // Only returned in 12-hour mode; in 24-hour mode the result is an empty string.
        if (!is24HourFormat()) {
            return mAmPmName;
        } else {
            return "";
        }
    }

    public String getmTimezoneId() {
        return mTimezoneId;
    }

    public boolean is24HourFormat() {
        // Re-read on every call, so a change of the system setting is seen without rebuilding the
        // object.
        mIs24HourFormat = android.text.format.DateFormat.is24HourFormat(mContext);
        return mIs24HourFormat;
    }

    public boolean isTimePatternK() {//12 hour and start from 0
        // Uses the language captured in init, so a locale change after construction is not seen.
        boolean isContain = !TextUtils.isEmpty(mLanguage) && isStringArrayCantainsString(TIME_PATTERN_K_LANGUAGE, mLanguage);
        return isContain;
    }

    public boolean isTommorrow() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(mTimezoneId));
        cal.setTimeZone(TimeZone.getTimeZone(mTimezoneId));
        // the day after the current day, across month and year ends
        cal.add(Calendar.DAY_OF_MONTH, 1);

        // Both calendars are read in the same zone so their day boundaries line up.
        mCalendar.setTimeZone(TimeZone.getTimeZone(mTimezoneId));
        // Comparing year and day of year keeps the test right at year end: at 23:00 on 31
        // December, now plus one day is 1 January of the next year, which matches a stored 1
        // January only in that same year.
        return cal.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    /**
     * @param timezoneId: if specify,could diff
     *                    two timezoneId
     */
    public SimpleClockDateTime(String timezoneId, long milliseconds) {
        // An empty zone ID falls back to TIME_ZONE_ID_CHINA.
        if (TextUtils.isEmpty(timezoneId)) {
            timezoneId = TIME_ZONE_ID_CHINA;
        }
        mTimezoneId = timezoneId;
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
        // The time is set before init so the snapshot reflects the given instant rather than the
        // moment of construction.
        mCalendar.setTimeInMillis(milliseconds);
        init();
    }
}

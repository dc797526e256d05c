/*
 * Static helpers that turn the date, time and time-zone strings of a NorsabexFlightBean into epoch
 * milliseconds and then into card status, removal deadlines, time windows and display text. Each
 * of the eight single-field parsers (actual, estimated and planned, for departure and arrival)
 * returns 0 when its fields are missing or fail to parse, so 0 is the shared "unknown" value.
 * getDepartTimeInMillis and getDestTimeInMillis build on them by taking the first non-zero value,
 * and the removal, window and status checks build on those. Other helpers cover distance and
 * geocoding, airport-name trimming, and a lookup of stored beans through NorsabexController.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class FlightBeanUtils {
    private static final String TAG = "FlightBeanUtils";
    /**
     * CORRECT_AIRPORTS and ERROR_AIRPORTS hold the same two literals that getRefactorAirportName
     * compares and returns inline.
     */
    private static final String CORRECT_AIRPORTS = "锦州湾";
    private static final String ERROR_AIRPORTS = "锦州锦州湾机场";
    /**
     * Of the ACTION_* strings, delay, cancel, arrival and take-off are matched against
     * bean.getFlightStatus(); the three boarding and check-in ones are only ever returned by
     * getFlightCardStatus.
     */
    public static final String ACTION_DELAY = "延误";
    public static final String ACTION_BOARDING = "登机中";
    public static final String ACTION_CANCEL = "取消";
    public static final String ACTION_ARRIVAL = "到达";
    public static final String ACTION_TAKE_OFF = "起飞";
    public static final String ACTION_BOARDING_END = "登机结束";
    public static final String ACTION_CHECKIN_END = "值机结束";

    /**
     * 将时间毫秒 转成 时分格式的字符串
     */
    public static String convertTimeMillisToHourAndMins(long diffTime) {
        // hour is the total hour count and is not reduced modulo 24, so days roll into hours. For
        // example, 90,061,000 ms gives day=1, hour=25 and minute=1501-1440-60=1, which yields
        // "25h1m". A negative or sub-minute input gives "".
        try {
            //一天有多少个小时
            int oneDayHours = 24;
            //一小时有多少分钟
            int oneHourMins = 60;
            //计算有多少天
            long day = diffTime / (1000 * 60 * 60 * oneDayHours);
            //计算有多少小时
            long hour = diffTime / (1000 * 60 * 60);
            //计算有多少分钟
            long minute = diffTime / (1000 * 60) - oneDayHours * oneHourMins * day - (hour - oneDayHours * day) * oneHourMins;
            // A zero part is left out: 3,600,000 ms gives "1h" and 60,000 ms gives "1m".
            StringBuilder stringBuilder = new StringBuilder();
            if (hour > 0) {
                stringBuilder.append(Math.abs(hour));
                stringBuilder.append("h");
            }
            if (minute > 0) {
                stringBuilder.append(Math.abs(minute));
                stringBuilder.append("m");
            }
            LogTool.d(TAG, "convertTimeMillisToHourAndMins," + "diffTime = " + diffTime + ",day = " + day + ",hour = " + hour + ",minute = " + minute + ",stringBuilder = " + stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
        }
        return "";
    }

    /**
     * 将时间毫秒 转成 国际化格式的时分字符串
     */
    public static String convertTimeMillisToHourAndMinsICUFormat(long diffTime) {
        // The day, hour and minute split works as in convertTimeMillisToHourAndMins(long). The
        // only difference is that the text comes from ICU's short-width units for the default
        // locale rather than the fixed "h"/"m" suffixes.
        try {
            //一天有多少个小时
            int oneDayHours = 24;
            //一小时有多少分钟
            int oneHourMins = 60;
            //计算有多少天
            long day = diffTime / (1000 * 60 * 60 * oneDayHours);
            //计算有多少小时
            long hour = diffTime / (1000 * 60 * 60);
            //计算有多少分钟
            long minute = diffTime / (1000 * 60) - oneDayHours * oneHourMins * day - (hour - oneDayHours * day) * oneHourMins;
            MeasureFormat measureFormat = MeasureFormat.getInstance(Locale.getDefault(),MeasureFormat.FormatWidth.SHORT);
            // The branches decide which units appear: both when each is positive, one when only
            // one is, and "" when neither is. For example, 5,400,000 ms gives hour=1 and
            // minute=30, which are formatted together.
            if (hour > 0 && minute>0){
                return measureFormat.formatMeasures(new Measure(hour, MeasureUnit.HOUR),new Measure(minute,MeasureUnit.MINUTE));
            }else if (hour>0){
                return measureFormat.formatMeasures(new Measure(hour, MeasureUnit.HOUR));
            }else if (minute>0){
                return measureFormat.formatMeasures(new Measure(minute, MeasureUnit.MINUTE));
            }else {
                return "";
            }
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:" + e.getMessage());
        }
        return "";
    }

    /**
     * 判断当前时间,与起飞时间的对比
     */
    public static boolean flightStatusIfAfterQF(@NotNull NorsabexFlightBean bean) {
        // This is true only up to and including the chosen departure moment. If no departure time
        // can be derived, the comparison is against 0 and gives false.
        return System.currentTimeMillis() <= getDepartTimeInMillis(bean);
    }


    /**
     * 获取数据删除时间
     */
    public static long getCardRemoveTime(NorsabexFlightBean bean) {
        // A null bean gives 0. Otherwise a cancelled flight gets a 30-minute grace period from
        // now, and any other flight is kept until one hour after its best-known arrival time.
        if (bean == null) {
            return 0L;
        } else {
            long removeTime;
            //航班取消
            if (TextUtils.equals(ACTION_CANCEL, bean.getFlightStatus())) {
                removeTime = System.currentTimeMillis() + 1000 * 60 * 30;
            } else {
                // If no arrival time can be derived, this becomes 0 + 3,600,000, a moment long
                // past.
                removeTime = getDestTimeInMillis(bean) + 1000 * 60 * 60;
            }
            LogTool.d(TAG, "getCardRemoveTime: " + removeTime);
            return removeTime;
        }
    }

    /**
     * 获取起飞时间
     */
    public static long getDepartTimeInMillis(NorsabexFlightBean bean) {
        // The three sources are tried in the order actual, estimated, planned. Each returns 0 when
        // absent or unparseable, so the first positive value wins, and 0 comes out only when all
        // three fail.
        if (bean == null) {
            return 0L;
        } else {
            //优先使用实际起飞时间
            long departTime = getFlightRealDepartureTimeInMillis(bean);
            if (departTime > 0L) {
                LogTool.d(TAG, "return realDepartTime: " + departTime);
                return departTime;
            }

            //使用预测起飞时间
            departTime = getFlightEtdTimeInMillis(bean);
            if (departTime > 0L) {
                LogTool.d(TAG, "return predictDepartTime: " + departTime);
                return departTime;
            }

            //使用计划起飞时间
            departTime = getFlightPlanDepartTimeInMillis(bean);
            LogTool.d(TAG, "return planDepartTime: " + departTime);
            return departTime;
        }
    }

    /**
     * 获取到达时间
     */
    public static long getDestTimeInMillis(NorsabexFlightBean bean) {
        // This is the arrival counterpart of getDepartTimeInMillis, with the same order of actual,
        // estimated, planned and 0 as the final fallback.
        if (bean == null) {
            return 0L;
        } else {
            //优先使用实际到达时间
            long destTime = getFlightRealArriveTimeInMillis(bean);
            if (destTime > 0L) {
                LogTool.d(TAG, "return realDestTime: " + destTime);
                return destTime;
            }

            //使用预测到达时间
            destTime = getFlightEtaTimeInMillis(bean);
            if (destTime > 0L) {
                LogTool.d(TAG, "return predictDestTime: " + destTime);
                return destTime;
            }

            //使用计划到达时间
            destTime = getFlightPlanDestTimeInMillis(bean);
            LogTool.d(TAG, "return planDestTime: " + destTime);
            return destTime;
        }
    }

    /**
     * The arguments come longitude first, but Location.distanceBetween takes latitude first, hence
     * the reordering in the call below. The result is in metres. Out-of-range coordinates give
     * POSITIVE_INFINITY, so distance checks treat them as far away.
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        if (!(lat1 < -90.0D) && !(lat1 > 90.0D) && !(lat2 < -90.0D) && !(lat2 > 90.0D)) {
            if (!(lng1 < -180.0D) && !(lng1 > 180.0D) && !(lng2 < -180.0D) && !(lng2 > 180.0D)) {
                float[] results = new float[1];
                Location.distanceBetween(lat1, lng1, lat2, lng2, results);
                return (double)results[0];
            } else {
                LogTool.e("FlightBeanUtils", "getDistance error", new IllegalArgumentException("longitude"));
                return Double.POSITIVE_INFINITY;
            }
        } else {
            LogTool.e("FlightBeanUtils", "getDistance error", new IllegalArgumentException("latitude"));
            return Double.POSITIVE_INFINITY;
        }
    }
    /**
     * 获取卡片状态
     */
    public static String getFlightCardStatus(@NotNull NorsabexFlightBean bean) {
        // The order of the checks sets the priority. Flight status cancel, arrival and take-off
        // come first. Two boarding-status values come next, so a delayed flight that is already
        // boarding is shown as boarding. Then come delay, end of boarding and closed check-in, and
        // "" is returned when nothing matches.
        LogTool.d(TAG, "getFlightCardStatus");
        //取消
        if (ACTION_CANCEL.equals(bean.getFlightStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 1 ");
            return ACTION_CANCEL;
        }
        //到达
        if (ACTION_ARRIVAL.equals(bean.getFlightStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 2 ");
            return ACTION_ARRIVAL;
        }
        //起飞
        if (ACTION_TAKE_OFF.equals(bean.getFlightStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 3 ");
            return ACTION_TAKE_OFF;
        }
        //可以登机了
        if ("开始登机".equals(bean.getBoardingStatus()) || "催促登机".equals(bean.getBoardingStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 4 ");
            return ACTION_BOARDING;
        }
        //延误
        if(ACTION_DELAY.equals(bean.getFlightStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 5 ");
            return ACTION_DELAY;
        }
        //登机完成
        if ("结束登机".equals(bean.getBoardingStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 6 ");
            return ACTION_BOARDING_END;
        }
        //值机截止
        if ("已截止".equals(bean.getCheckinStatus())) {
            LogTool.d(TAG, "getFlightCardStatus level 7 ");
            return ACTION_CHECKIN_END;
        }
        return "";
    }

    /**
     * 获取预测到达时间
     */
    public static long getFlightEtaTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // The arrival zone from the bean is used when present, otherwise the Beijing zone from
            // CalendarUtils. TimeZone.getTimeZone falls back to GMT for an unknown ID rather than
            // failing.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDestTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDestTimeZone());
            }

            try {
                // Both the date and the time field are needed. The two are joined with a space and
                // parsed as "yyyy-MM-dd HH:mm", and any parse failure is turned into 0.
                if (TextUtils.isEmpty(bean.getEstArrDate()) || TextUtils.isEmpty(bean.getEta())) {
                    return 0L;
                }
                String day = bean.getEstArrDate();
                String time = bean.getEta();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightEtdTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }


    /**
     * 获取预测起飞时间
     */
    public static long getFlightEtdTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // The estimated departure is parsed the same way as getFlightEtaTimeInMillis, but from
            // the estimated departure date and time in the departure zone.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDeptTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDeptTimeZone());
            }

            try {
                if (TextUtils.isEmpty(bean.getEstDepDate()) || TextUtils.isEmpty(bean.getEtd())) {
                    return 0L;
                }
                String day = bean.getEstDepDate();
                String time = bean.getEtd();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightEtdTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }

    /**
     * 获取计划起飞时间
     */
    public static long getFlightPlanDepartTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // Planned departure uses the departure zone, and isValidFlight needs this value to be
            // non-zero. Missing fields or a parse error give 0.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDeptTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDeptTimeZone());
            }

            try {
                if (TextUtils.isEmpty(bean.getDeptDate()) || TextUtils.isEmpty(bean.getDeptTime())) {
                    return 0L;
                }
                String day = bean.getDeptDate();
                String time = bean.getDeptTime();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightDepartTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }

    /**
     * 获取计划到达时间
     */
    public static long getFlightPlanDestTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // Planned arrival is parsed from the destination date and time in the arrival zone,
            // with the Beijing zone as the default.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDestTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDestTimeZone());
            }

            try {
                if (TextUtils.isEmpty(bean.getDestDate()) || TextUtils.isEmpty(bean.getDestTime())) {
                    return 0L;
                }
                String day = bean.getDestDate();
                String time = bean.getDestTime();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightDepartTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }


    /**
     * 获取实际到达时间
     */
    public static long getFlightRealArriveTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // Actual arrival is the highest-priority source in getDestTimeInMillis. It is parsed
            // from the actual arrival date and time in the arrival zone.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDestTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDestTimeZone());
            }

            try {
                if (TextUtils.isEmpty(bean.getAstArrDate()) || TextUtils.isEmpty(bean.getAta())) {
                    return 0L;
                }
                String day = bean.getAstArrDate();
                String time = bean.getAta();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightChangeArriveTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }

    /**
     * 获取实际起飞时间
     */
    public static long getFlightRealDepartureTimeInMillis(NorsabexFlightBean bean) {
        if (bean == null) {
            return 0L;
        } else {
            // Actual departure is the highest-priority source in getDepartTimeInMillis. It is
            // parsed from the actual departure date and time in the departure zone.
            TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
            if (!TextUtils.isEmpty(bean.getDeptTimeZone())) {
                timeZone = TimeZone.getTimeZone(bean.getDeptTimeZone());
            }

            try {
                if (TextUtils.isEmpty(bean.getAstDepDate()) || TextUtils.isEmpty(bean.getAtd())) {
                    return 0L;
                }
                String day = bean.getAstDepDate();
                String time = bean.getAtd();
                String dateFormat = day + " " + time;
                String calendarFormat = "yyyy-MM-dd HH:mm";
                Calendar calendar = CalendarUtils.stringToCalendarFormat(dateFormat, calendarFormat, timeZone);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                LogTool.w("FlightBeanUtils", "getFlightChangeDepartureTimeInMillis exception: " + e.getMessage());
                return 0L;
            }
        }
    }

    /**
     * This returns the number of calendar days between the local departure date and the local
     * arrival date, e.g. 1 for a flight that lands the day after it leaves. It returns 0 when the
     * bean is null, either zone string is empty, an exception is thrown, or the result falls
     * outside -1..9.
     */
    public static int getOffsetDays(NorsabexFlightBean bean) {
        int offSetDays = 0;
        try {
            if (bean != null) {
                LogTool.i("FlightBeanUtils", "flight getOffsetDays bean is not null");
                TimeZone netStartTimeZone = null;
                if (!TextUtils.isEmpty(bean.getDeptTimeZone())) {
                    netStartTimeZone = TimeZone.getTimeZone(bean.getDeptTimeZone());

                }
                TimeZone netEndTimeZone = null;
                if (!TextUtils.isEmpty(bean.getDestTimeZone())) {
                    netEndTimeZone = TimeZone.getTimeZone(bean.getDestTimeZone());

                }
                if (netStartTimeZone != null && netEndTimeZone != null) {
                    Calendar startCalendar = CalendarUtils.getCalendar(getFlightPlanDepartTimeInMillis(bean), netStartTimeZone);
                    Calendar endCalendar = CalendarUtils.getCalendar(getFlightPlanDestTimeInMillis(bean), netEndTimeZone);
                    // Planned times are the default. When the bean has a non-zero version and both
                    // estimates are present, the estimated times are used instead, provided at
                    // least one estimate differs from its planned time.
                    if (bean.getVersion() != 0 && !TextUtils.isEmpty(bean.getEtd()) && !TextUtils.isEmpty(bean.getEta())) {
                        if (!TextUtils.equals(bean.getEtd(), bean.getDeptTime()) || !TextUtils.equals(bean.getEta(), bean.getDestTime())) {
                            startCalendar = CalendarUtils.getCalendar(getFlightEtdTimeInMillis(bean), netStartTimeZone);
                            endCalendar = CalendarUtils.getCalendar(getFlightEtaTimeInMillis(bean), netStartTimeZone);
                        }
                    }

                    // Only the local calendar date is kept, and a fixed time of day is appended.
                    // Both strings are then reparsed in the device's default zone so that the
                    // subtraction below compares two dates on the same clock instead of two
                    // instants in different zones.
                    String newStartTimeStr = CalendarUtils.calendarToString(startCalendar, "yyyy-MM-dd", netStartTimeZone) + " 00:00:01";
                    String newEndTimeStr = CalendarUtils.calendarToString(endCalendar, "yyyy-MM-dd", netEndTimeZone) + " 00:00:01";
                    long newStartTime = CalendarUtils.stringToCalendar(newStartTimeStr, TimeZone.getDefault()).getTimeInMillis();
                    long newEndTime = CalendarUtils.stringToCalendar(newEndTimeStr, TimeZone.getDefault()).getTimeInMillis();
                    // The division works in whole seconds and truncates toward zero. For dates one
                    // day apart, the difference is 86,400 s, which gives days=1.
                    long days = (newEndTime / 1000L - newStartTime / 1000L) / 86400L;
                    // Only -1 through 9 are accepted, and anything else is logged and left at 0.
                    if (days > -2L && days < 10L) {
                        offSetDays = (int) days;
                    } else {
                        LogTool.d("FlightBeanUtils", "getOffsetDays is error ,so return 0");
                    }



                    LogTool.d("FlightBeanUtils", "offSetDays = " + offSetDays + ",days = " + days + ",newStartTime = " + newStartTime + ",newEndTime = " + newEndTime + ",newStartTimeStr = " + newStartTimeStr + ",newEndTimeStr =" + newEndTimeStr);
                } else {
                    LogTool.i("FlightBeanUtils", "getOffsetDays timezone error netStartTimeZone = " + netStartTimeZone + " netEndTimeZone = " + netEndTimeZone);
                }
            }
        } catch (Exception e) {
            LogTool.e("FlightBeanUtils", "getOffsetDays Exception: ", e);
        }
        return offSetDays;
    }

    /**
     * One specific full airport name maps straight to a fixed short form. Every other name has the
     * city name and then the airport suffix word removed. For example, city + "X" + suffix gives
     * "X". replaceAll treats its first argument as a regular expression.
     */
    public static String getRefactorAirportName(@NotNull String aptName, @NotNull String citeName) {
        LogTool.d("FlightBeanUtils", "airportName : " + aptName + "---city : " + citeName);
        if (TextUtils.equals("锦州锦州湾机场", aptName)) {
            return "锦州湾";
        } else {
            if (aptName.contains(citeName)) {
                aptName = aptName.replaceAll(citeName, "");
            }

            if (aptName.contains("机场")) {
                aptName = aptName.replaceAll("机场", "");
            }

            return aptName;
        }
    }

    /**
     * A positive timeout stored on the bean takes precedence. Otherwise the same rule as
     * getCardRemoveTime applies: a cancelled flight gets now + 1,800,000 ms (30 min), and any
     * other flight gets arrival + 3,600,000 ms (1 h).
     */
    public static long getRemoveTime(NorsabexFlightBean bean) {
        long removeTime = 0L;
        if (bean == null) {
            return 0L;
        } else {
            removeTime = bean.getTimeout();
            LogTool.d("FlightBeanUtils", "removeTime: " + removeTime);
            if (removeTime <= 0L) {
                if (TextUtils.equals("取消", bean.getFlightStatus())) {
                    removeTime = System.currentTimeMillis() + 1800000L;
                } else {
                    removeTime = getDestTimeInMillis(bean) + 3600000L;
                }
            }

            return removeTime;
        }
    }

    /**
     * A value shaped like "date time" gives just the part after the first space, provided that
     * part is non-empty. A value with no space is returned unchanged. For a null input, the
     * NullPointerException is caught and null is returned.
     */
    public static String getSimpleBoardingOpenTime(String time) {
        try {
            String[] timeArray = time.split(" ");
            if (timeArray.length >= 2) {
                if (!TextUtils.isEmpty(timeArray[1])) {
                    time = timeArray[1];
                }

                return time;
            }
        } catch (Exception e) {
            LogTool.d("FlightBeanUtils", "getSimpleBoardingOpenTime parse error == " + e.getMessage());
        }

        return time;
    }

    /**
     * This is a linear scan over every bean that the controller returns. The first bean whose card
     * id equals cardId is returned, and null is returned when none matches, including when cardId
     * is null and no bean has a null id.
     */
    public static NorsabexFlightBean getNorsabexBeanByCardId(String cardId) {
        NorsabexController norsabexController = NorsabexController.getInstance(null);
        List<NorsabexFlightBean> flightBeens = norsabexController.queryAllDatas();
        Iterator<NorsabexFlightBean> iterator = flightBeens.iterator();
        while(iterator.hasNext()) {
            NorsabexFlightBean bean = iterator.next();
            if (TextUtils.equals(bean.getCardId(), cardId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * isNorsabexSupportAirport looks up names in this list by exact string match only. Some
     * entries appear more than once, and that has no effect on the lookup.
     */
    private static final String[] NORSABEX_SUPPORT_AIRPORT = {"内蒙通航","法库财湖","中国邮政航空","珠江客运","湖南航空","宁夏货运航空","中原龙浩航空","福建航空"
            ,"阿鲁科尔沁旗通航","华夏通航","全一航空公司","拓源通航","中航货运","中国国航","南方航空","东方航空","海南航空","深圳航空","上海航空","厦门航空","四川航空"
            ,"山东航空","成都航空","首都航空","华夏航空","河北航空","吉祥航空","祥鹏航空","西部航空","重庆航空","奥凯航空","中国联合航空","天津航空","昆明航空","大新华航空","幸福航空"
            ,"河南航空","西藏航空","苏南瑞丽航空","乌鲁木齐航空","福州航空","青岛航空","北部湾航空","江西快线","美盛通航","中信海直","河北中航通航","珠海中航通航","嘎鲁图通航","华夏飞滴","鄂托克旗通航","北方快线"
            ,"长三角快线","东华通航","天缘航空","顺丰航空","南山公务","华龙航空","多彩贵州航空","中飞院","中一航空","万丰航空","星雅航空","纵横航空","深联航空","长安航空","中信海直","亚洲商务航空","新疆通航"
            ,"成功通航","雄安航空","华彬亚盛","新疆通航","北大荒通航","通用航空","福年航空","尊翔公务航空","普洱通航","汉宇航空","天骄航空","东海公务机","库车航空","辽宁子午线航空","湖北蔚蓝航空","乌拉特中旗","新昆仑通航"
            ,"海南亚太通航","德安航空","鄂托克前旗通航","飞龙通航","快线航空","三晋通航","润扬通航","龙江航空","海丰通航","西北国际货航","长龙航空","蓝天飞院","天成商务航空","春回公务航空","神飞通航","圣若公务航空"
            ,"新通商公务航空","瑞锋通航","空中快线通航","凤凰飞院","领航通航","启德通航","精功通航","快乐公务航空","宏升通航","华南国际商务航空","普洱通航","福航航空学院","未来航空","鼎龙航空","南亚通航"
            ,"南航河南航空","远大公司","中国空军","亚联航空","首航直升机","中国货运航空","金鹏航空","桂林航空","京东航空","亚捷通航","七彩通航","中州航空","华彬天星","江西航空","圆通航空","东海航空"
    };
    /**
     * 使用中国区域符号的两位数字格式，用于时分
     */
    private static DecimalFormat mTimeFormatNoArab = new DecimalFormat("00",
            new DecimalFormatSymbols(Locale.CHINA));

    /**
     * A point counts as near only when its distance is greater than 0 and at most 1500 m. An exact
     * distance of 0 and the infinite distance from invalid coordinates both give false.
     * currentLocation must not be null.
     */
    public static boolean isNearAirport(Location currentLocation,double longitude, double latitude) {
        boolean result;
        final int maxDistance = 1500;//判定为附近的最大距离，单位米
        double nowDistance = getDistance(currentLocation.getLongitude(),currentLocation.getLatitude(),longitude,latitude);
        LogTool.d(TAG,"isNearAirport: distance = " + nowDistance);
        if (nowDistance <=0 || nowDistance > maxDistance) {
            result = false;
            LogTool.d(TAG,"isNearAirport: false");
        } else {
            result = true;
            LogTool.d(TAG,"isNearAirport: true");
        }
        return result;
    }

    /**
     * 判断当前时间，是否在计划起飞前6h到45min之间
     * @param bean 航班信息
     * @return 是否满足条件
     */
    public static boolean isStartFlightTimeRangeValidated(NorsabexFlightBean bean) {
        boolean result;
        long currentTime = System.currentTimeMillis();
        long startTime = getFlightPlanDepartTimeInMillis(bean);
        // Both bounds are exclusive: the window is the open range from 6 h to 45 min before
        // planned departure (21,600,000 ms and 2,700,000 ms). With no planned time, startTime is
        // 0, so the window lies near the epoch and the result is false.
        if (currentTime <= startTime - 6 * 60 * 60 * 1000 || currentTime >= startTime - 45 * 60 * 1000) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 判断当前时间，是否在到达后1h内
     * @param bean 航班信息
     * @return 是否满足条件
     */
    public static boolean isEndFlightTimeRangeValidated(NorsabexFlightBean bean) {
        boolean result;
        long currentTime = System.currentTimeMillis();
        long endTime = getDestTimeInMillis(bean);
        // This is true only strictly within the hour after the best-known arrival. Equal to the
        // arrival time, or an hour or more after it, gives false.
        if (currentTime <= endTime || currentTime >= endTime + 1000 * 60 * 60) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }
    /**
     * 判断是否支持值机、用户尚未值机且值机状态是已开放
     */
    public static boolean isFlightCheckInAvailable(NorsabexFlightBean bean){
        // All three conditions must hold. The bean must be non-null, because its getters are
        // called directly.
        boolean ifNorsabexSupport = bean.isSupportCheckin();
        boolean ifUserUndoCheckIn = !bean.isUserCheckinStatus();
        boolean ifCheckStatusOpen = TextUtils.equals(bean.getCheckinStatus(),"已开放");
        return ifNorsabexSupport && ifUserUndoCheckIn && ifCheckStatusOpen;
    }

    public static boolean isCheckInOverdue(NorsabexFlightBean bean){
        // This compares against the same closed check-in status value that getFlightCardStatus
        // maps to ACTION_CHECKIN_END.
        return TextUtils.equals(bean.getCheckinStatus(),"已截止");
    }

    /**
     * 判断给定时间与当前时间相差是否在4小时以内
     */
    public static boolean is4hFlight(long flightTime) {
        // The difference is absolute, so times up to 4 h (14,400,000 ms) in the past or the future
        // both count.
        return Math.abs(flightTime - System.currentTimeMillis()) <= TimeUnit.MILLISECONDS.convert(4L, TimeUnit.HOURS);
    }

    public static boolean isNorsabexSupportAirport(String departureAirport) {
        for (int i = 0 ;i < NORSABEX_SUPPORT_AIRPORT.length ;i++){
            if (TextUtils.equals(departureAirport,NORSABEX_SUPPORT_AIRPORT[i])){
                LogTool.d(TAG,"isNorsabexSupportAirport, return true");
                return true;
            }
        }
        LogTool.d(TAG,"isNorsabexSupportAirport, return false");
        return false;
    }

    /**
     * This formats an instant as wall-clock HH:mm in the given zone, or in the device zone when
     * timeZoneDepart is empty. For example, an instant that is 8:05 in that zone gives "08:05". An
     * input of 0 gives "".
     */
    public static String convertTimeMillisToHourAndMins(long mills, final String timeZoneDepart) {
        if (mills == 0) {
            return "";
        } else {
            try {
                TimeZone timeZoneTime;
                if (!TextUtils.isEmpty(timeZoneDepart)) {
                    timeZoneTime = TimeZone.getTimeZone(timeZoneDepart);
                } else {
                    LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error use new time zone error networkTimeZoneStr empty");
                    timeZoneTime = TimeZone.getDefault();
                }

                if (timeZoneTime != null) {
                    Calendar calendarA = Calendar.getInstance(timeZoneTime);
                    calendarA.setTimeInMillis(mills);
                    int hourA =  calendarA.get(Calendar.HOUR_OF_DAY);
                    int minuteA = calendarA.get(Calendar.MINUTE);
                    // mTimeFormatNoArab pads each field to two digits, so 8 becomes "08". This
                    // formatter is a single static instance shared by every call.
                    return mTimeFormatNoArab.format((long) hourA) + ":" + mTimeFormatNoArab.format((long) minuteA);
                } else {
                    LogTool.i(TAG, "convertTimeMillisToHourAndMins two timezone error totally error");
                    return "";
                }
            } catch (Exception e) {
                LogTool.e(TAG, "convertTimeMillisToHourAndMins Exception: ", e);
            }
            return "";
        }
    }

    /**
     * This forward-geocodes a place name with the default locale and asks for up to 5 matches, of
     * which only the first is returned. An empty name, an IOException or no match gives null.
     */
    public static Address name2Location(Context context, String locationName) {
        if (TextUtils.isEmpty(locationName)) {
            LogTool.d(TAG,"name2Location,name is null,return");
            return null;
        }
        LogTool.d(TAG,"name2Location: " + locationName);
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocationName(locationName,5);
        } catch (IOException e) {
            LogTool.e(TAG,"name2LocationError",e);
        }
        if (addressList == null) {
            LogTool.d(TAG,"name2Location: null");
            return null;
        }
        if (addressList.isEmpty()){
            LogTool.d(TAG,"name2Location: null");
            return null;
        }
        if (addressList.size()>0){
            return addressList.get(0);
        }else {
            LogTool.d(TAG,"name2Location: null");
            return null;
        }
    }

    public static boolean isValidFlight(NorsabexFlightBean bean) {
        if (bean == null) {
            return false;
        }
        // A flight counts as valid only if it has a departure city name, a flight number, and a
        // planned departure that parses to a non-zero time.
        return !TextUtils.isEmpty(bean.getDeptCityName())
                && !TextUtils.isEmpty(bean.getFlightNo())
                && getFlightPlanDepartTimeInMillis(bean) != 0L;
    }
}

/*
 * Converts train-ticket data between its incoming and stored forms and derives display strings
 * from it. transformCrgecentTrainBean and its list form turn second-based CrgecentTrainBaseBean
 * records into CrgecentTrainBean with millisecond times and a Base64 recognizeId. isValidTrain
 * checks the required fields in a fixed order and reports each failure as a numbered exception
 * through the ASSISTANT business wrapper. The getters prefer a real timestamp over the scheduled
 * one. The date formatters shift each instant so that Android's DateUtils, which formats in the
 * device zone, prints the wall-clock time of a chosen zone.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBaseBean;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.controller.RailwayController;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TrainBeanUtils {

    private static final String TAG = "TrainBeanUtils";

    /**
     * Flag value compared against the visible argument of getHiboardTrainData; a match selects the
     * formatDateDayTime style, and any other value selects the numeric style.
     */
    public static final int JOVI_NEED_SHOW_TRAIN_NEW_UI = 1;

    /**
     * Null or empty input reports exception code 10 when an ASSISTANT wrapper exists and returns
     * null. Otherwise the text is decoded and the bytes are read with the platform default
     * charset.
     */
    public static String base64Decode(String encodeStr) {
        /* 参数校验 */
        if (TextUtils.isEmpty(encodeStr)) {
            /* base64解码失败回调 */
            DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (defaultBusinessWrapper != null) {
                LogTool.d(TAG, "base64Decode businessWrapper is null");
                defaultBusinessWrapper.callbackException(10, null);
            }
            return null;
        }
        // Malformed Base64 makes the decoder throw an IllegalArgumentException, which is not
        // caught here and reaches the caller.
        byte[] temp = Base64.getDecoder().decode(encodeStr);
        return new String(temp);
    }

    public static String base64Encode(String content) {
        /* 参数校验 */
        if (TextUtils.isEmpty(content)) {
            // Empty or null content reports exception code 9 and returns null.
            // transformCrgecentTrainBean relies on this, so an empty travelId leaves recognizeId
            // null.
            DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (defaultBusinessWrapper != null) {
                LogTool.d(TAG, "base64Encode businessWrapper is null");
                defaultBusinessWrapper.callbackException(9, null);
            }
            return null;
        }
        // content.getBytes() uses the platform default charset, so the encoded id depends on that
        // charset for non-ASCII input.
        byte[] temp = Base64.getEncoder().encode(content.getBytes());
        return new String(temp);
    }

    /**
     * 将时间差转换成时分相关的字符串
     *
     * @param diffTime 时间差，单位为毫秒
     */
    public static String convertTimeMillisToHourAndMins(long diffTime) {
        // Zero or negative differences produce an empty string, because neither hour nor minute is
        // positive. Any exception is logged and also yields "".
        try {
            StringBuilder stringBuilder = new StringBuilder();
            final long DAY = 1440 * 60 * 1000;
            final long HOUR = 60 * 60 * 1000;
            final long MIN = 60 * 1000;
            long day = diffTime / DAY;

            // hour is the total number of hours and is not reduced modulo 24, so days are folded
            // into the hour figure rather than printed.
            long hour = (diffTime / HOUR);
            long time = (diffTime / MIN);
            // The formula reduces to total minutes minus hour*60, which is the minutes within the
            // current hour. Example: 90,061,000 ms gives day=1, hour=25, time=1501 and
            // minute=1501-1440-60=1, which prints "25h1m".
            long minute = time - 1440 * day - (hour - day * 24) * 60;
            if (hour > 0) {
                stringBuilder.append(Math.abs(hour)).append("h");
            }
            if (minute > 0) {
                stringBuilder.append(Math.abs(minute)).append("m");
            }
            LogTool.d(TAG, "convertTimeMillisToHourAndMins,diffTime = " + diffTime + ",day = " + day + ",hour = " + hour + ",minute = " + minute + ",stringBuilder = " + stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
        }
        return "";
    }

    /**
     * 格式化日期
     *
     * @param context    上下文
     * @param timeMillis 时间
     * @param timeZoneId 时区
     */
    public static String formatDateDayTime(Context context, long timeMillis, int formatFlag, boolean isDestFormat, String timeZoneId) {
        // TimeZone.getTimeZone returns GMT for an unknown id, so a returned ID that differs from
        // the one requested means the id was not recognised, and the device zone is used instead.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        LogTool.d(TAG, "formatDateTime: timeZone = " + timeZone + ", tiemZoneId = " + timeZoneId);
        if (!TextUtils.equals(timeZone.getID(), timeZoneId)) {
            timeZone = TimeZone.getDefault();
        }
        TimeZone timezoneDefault = TimeZone.getDefault();
        // 判断显示格式是否为时间
        if (formatFlag == DateUtils.FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                formatFlag = formatFlag | DateUtils.FORMAT_24HOUR;
            } else {
                formatFlag = formatFlag | DateUtils.FORMAT_12HOUR;
            }
          // 判断显示格式是否为日期
        } else if (formatFlag == DateUtils.FORMAT_SHOW_DATE) {
            if (!isDestFormat) {
                formatFlag = formatFlag | DateUtils.FORMAT_NO_YEAR;
            } else {
                formatFlag = formatFlag | DateUtils.FORMAT_SHOW_YEAR;
            }
        }
        // DateUtils formats in the device zone, so the instant is moved by (target offset − device
        // offset). Example: device at UTC and target Asia/Shanghai (+8h): 00:00 UTC becomes 08:00
        // in the output.
        return DateUtils.formatDateTime(context, timeMillis - timezoneDefault.getOffset(timeMillis) + timeZone.getOffset(timeMillis), formatFlag);
    }

    /**
     * 格式化日期转为可用字符串
     *
     * @param context    上下文
     * @param timeMillis 时间
     * @param isSimple   显示日期时是否显示年份
     * @param timeZoneId 时区
     */
    public static String formatDateTime(Context context, long timeMillis, int formatFlag, boolean isSimple, String timeZoneId) {
        // Follows the same zone-resolution and offset-shift steps as formatDateDayTime. The
        // difference is that date output adds FORMAT_NUMERIC_DATE, and here true means the year is
        // shown.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        LogTool.d(TAG, "formatDateTime: timeZone = " + timeZone + ", tiemZoneId = " + timeZoneId);
        if (!TextUtils.equals(timeZone.getID(), timeZoneId)) {
            timeZone = TimeZone.getDefault();
        }
        TimeZone timezoneDefault = TimeZone.getDefault();
        if (formatFlag == DateUtils.FORMAT_SHOW_TIME) {
            if (DateFormat.is24HourFormat(context)) {
                formatFlag = formatFlag | DateUtils.FORMAT_24HOUR;
            } else {
                formatFlag = formatFlag | DateUtils.FORMAT_12HOUR;
            }
        } else if (formatFlag == DateUtils.FORMAT_SHOW_DATE) {
            // The sense here is the reverse of formatDateDayTime's isDestFormat naming: false
            // drops the year and true keeps it, both as numeric dates.
            if (!isSimple) {
                formatFlag = formatFlag | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
            } else {
                formatFlag = formatFlag | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE;
            }
        }
        // The offset shift is the same as in formatDateDayTime, so the numeric date reflects the
        // target zone's calendar day, not the device's.
        return DateUtils.formatDateTime(context, timeMillis - timezoneDefault.getOffset(timeMillis) + timeZone.getOffset(timeMillis), formatFlag);
    }

    /**
     * 获取到达时间
     */
    public static long getArriveTimeInMillis(CrgecentTrainBean trainBean) {
        // Returns the real arrival when it is positive, otherwise the scheduled arrival when that
        // is positive, otherwise 0. A null bean also gives 0. After transformCrgecentTrainBean
        // both fields hold the same value.
        if (trainBean == null) {
            return 0;
        }
        if (trainBean.realArrivalTimeStamp > 0) {
            return trainBean.realArrivalTimeStamp;
        }
        if (trainBean.arrivalTime > 0) {
            return trainBean.arrivalTime;
        }
        return 0;
    }

    /**
     * 获取出发时间
     */
    public static long getDepartTimeInMillis(CrgecentTrainBean trainBean) {
        // Uses the same precedence as getArriveTimeInMillis: the real departure first, then the
        // scheduled departure, then 0 for a null bean or non-positive times.
        if (trainBean == null) {
            return 0;
        }
        if (trainBean.realDepartureTimeStamp > 0) {
            return trainBean.realDepartureTimeStamp;
        }
        if (trainBean.departureTime > 0) {
            return trainBean.departureTime;
        }
        return 0;
    }

    /**
     * 获取目的地的时间
     *
     * @return 毫秒时间
     */
    public static long getDestTimeInMillis(CrgecentTrainBean trainBean) {
        // Reads the scheduled arrival field directly, with no real-time fallback and no null
        // branch.
        long destTime = trainBean.arrivalTime;
        return destTime;
    }

    /**
     * 新ui需要显示特定日期格式
     *
     * @return 日期字符串
     */
    public static String getHiboardTrainData(Context context, long timeMillis, int visible) {
        // A zero time returns "" before any formatting. The target zone is fixed to Asia/Shanghai,
        // and any formatting exception is logged and also gives "".
        if (timeMillis == 0) {
            LogTool.d(TAG, "getHiboardTrainData: time is 0");
            return "";
        }
        try {
            // visible==1 gives a date without the year in formatDateDayTime's style. Any other
            // value gives a numeric date with the year.
            if (JOVI_NEED_SHOW_TRAIN_NEW_UI == visible) {
                return formatDateDayTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE, false, "Asia/Shanghai");
            } else {
                return formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE, true, "Asia/Shanghai");
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getHiboardTrainData: e = ", e);
        }
        return "";
    }

    /**
     * Scans every stored bean linearly and returns the first one whose recognizeId equals cardId,
     * or null if none matches. Because recognizeId is the Base64 form of travelId, cardId must
     * already be encoded. TextUtils.equals treats two nulls as equal.
     */
    public static CrgecentTrainBean getRailwayBeanByCardId(String cardId) {
        List<CrgecentTrainBean> crgecentTrainBeans = RailwayController.getInstance(null).queryAllDatas();
        for (CrgecentTrainBean crgecentTrainBean : crgecentTrainBeans) {
            if (TextUtils.equals(crgecentTrainBean.recognizeId, cardId)) {
                return crgecentTrainBean;
            }
        }
        return null;
    }

    /**
     * Passes the real-or-scheduled departure from getDepartTimeInMillis to CalendarUtils with the
     * caller's zone string. A bean with neither time passes 0.
     */
    public static String getTicketDepartureTime(CrgecentTrainBean trainBean, String timezoneDefault) {
        if (trainBean == null) {
            return "";
        }
        final long departureTime = getDepartTimeInMillis(trainBean);
        String timeStr = CalendarUtils.convertTimeMillisToHourAndMins(departureTime, timezoneDefault);
        LogTool.d(TAG, "getTicketDepartureTime,timeStr = " + timeStr);
        return timeStr;
    }

    /**
     * 获取出发时间 使用传过来的出发时间显示
     *
     * @return 毫秒时间
     */
    public static long getTrainDepartTimeInMillis(CrgecentTrainBean trainBean) {
        // Returns only the scheduled departure field, ignoring realDepartureTimeStamp, unlike
        // getDepartTimeInMillis.
        long departTime = trainBean.departureTime;
        return departTime;
    }

    /**
     * 获取出发日期，本地时区与北京时区不同时在前面加上时区名
     */
    public static String getTrainDepartureDate(Context context, CrgecentTrainBean trainBean) {
        // Builds an optional first line with the Beijing zone's short display name, added when
        // CalendarUtils.isTimeZoneSame reports a different zone. The line is followed by a newline
        // and then the departure date with the year, formatted in the Beijing zone.
        if (trainBean == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        final TimeZone timezoneDefault = CalendarUtils.getBeijingTimeZone();
        if (!CalendarUtils.isTimeZoneSame(timezoneDefault)) {
            String timezoneDefaultName = timezoneDefault.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
            if (!TextUtils.isEmpty(timezoneDefaultName)) {
                stringBuilder.append(timezoneDefaultName).append("\n");
            }
        }
        final long departureTime = getDepartTimeInMillis(trainBean);
        String departureDateStr = CalendarUtils.formatDateTimeWithYear(context, departureTime, timezoneDefault);
        if (!TextUtils.isEmpty(departureDateStr)) {
            stringBuilder.append(departureDateStr);
        }
        LogTool.d(TAG, "getDifferentTimeZoneDateStr,ticketId = " + trainBean.recognizeId + ",value = " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * 获取到达时间
     */
    public static String getTrainEndTimeStr(CrgecentTrainBean trainBean, String timezoneDefault) {
        // Mirrors getTicketDepartureTime for the arrival side, using getArriveTimeInMillis, so a
        // real arrival time wins over the scheduled one.
        if (trainBean == null) {
            return "";
        }
        final long arrivalTime = getArriveTimeInMillis(trainBean);
        String timeStr = CalendarUtils.convertTimeMillisToHourAndMins(arrivalTime, timezoneDefault);
        LogTool.d(TAG, "getTrainEndTimeStr,timeStr = " + timeStr);
        return timeStr;
    }

    /**
     * 获取目的地的时间
     *
     * @return 毫秒时间
     */
    public static long getTrainPlanDestTimeInMillis(CrgecentTrainBean trainBean) {
        // Returns realArrivalTimeStamp as stored, with no fallback to arrivalTime.
        long destTime = trainBean.realArrivalTimeStamp;
        return destTime;
    }

    /**
     * When both carriage and seat are empty, the result is the placeholder "- -"; when only one is
     * empty, the other is returned alone. When both are present, "车" is inserted only if the
     * carriage text lacks it. Example: "05" and "12A" give "05车12A", and "05车" with "12A" also
     * gives "05车12A".
     */
    public static String getTrainSeatNo(CrgecentTrainBean trainBean) {
        if (trainBean == null) {
            return "";
        }
        if (TextUtils.isEmpty(trainBean.carriageNumber) && TextUtils.isEmpty(trainBean.seatNumber)) {
            return "- -";
        } else if (TextUtils.isEmpty(trainBean.carriageNumber)) {
            return trainBean.seatNumber;
        } else if (TextUtils.isEmpty(trainBean.seatNumber)) {
            return trainBean.carriageNumber;
        } else {
            if (trainBean.carriageNumber.contains("车")) {
                return trainBean.carriageNumber + trainBean.seatNumber;
            } else {
                return trainBean.carriageNumber + "车" + trainBean.seatNumber;
            }
        }
    }

    /**
     * 判断火车票信息是否合法
     *
     * @return 是否合法
     */
    public static boolean isValidTrain(CrgecentTrainBean trainBean) {
        // The checks run in this order: train number (15), departure station (16), departure time
        // (17), arrival station (18), arrival time (19), and time order (20). The first failure
        // reports its code and returns false. Equal departure and arrival times also fail.
        LogTool.d(TAG, "isValidTrain");
        if (trainBean == null) {
            LogTool.d(TAG, "isValidTrain : trainBean == null");
            return false;
        }
        /* 判断trainBean信息合法性 */
        try {
            // When no wrapper is returned, every guarded check is skipped, and only the combined
            // condition below decides the result, without any callback.
            DefaultBusinessWrapper defaultBusinessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (defaultBusinessWrapper != null) {
                if (TextUtils.isEmpty(trainBean.trainNumber)) {
                    defaultBusinessWrapper.callbackException(15, null);
                    return false;
                }
            }
            if (defaultBusinessWrapper != null) {
                if (TextUtils.isEmpty(trainBean.departureStationName)) {
                    defaultBusinessWrapper.callbackException(16, null);
                    return false;
                }
            }
            if (defaultBusinessWrapper != null) {
                if (trainBean.departureTime == 0) {
                    defaultBusinessWrapper.callbackException(17, null);
                    return false;
                }
            }
            if (defaultBusinessWrapper != null) {
                if (TextUtils.isEmpty(trainBean.arrivalStationName)) {
                    defaultBusinessWrapper.callbackException(18, null);
                    return false;
                }
            }
            if (defaultBusinessWrapper != null) {
                if (trainBean.arrivalTime == 0) {
                    defaultBusinessWrapper.callbackException(19, null);
                    return false;
                }
            }
            if (defaultBusinessWrapper != null) {
                if (trainBean.departureTime >= trainBean.arrivalTime) {
                    defaultBusinessWrapper.callbackException(20, null);
                    return false;
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, "isValidTrain err :" + e);
            return false;
        }
        /* trainBean非法 */
        if (TextUtils.isEmpty(trainBean.recognizeId) || TextUtils.isEmpty(trainBean.trainNumber) || TextUtils.isEmpty(trainBean.departureStationName) || trainBean.departureTime == 0 || TextUtils.isEmpty(trainBean.arrivalStationName) || trainBean.arrivalTime == 0 || trainBean.departureTime >= trainBean.arrivalTime) {
            return false;
        }
        return true;
    }

    /**
     * Copies the fields one to one, except for the following. Both time pairs are multiplied by
     * 1000 to turn seconds into milliseconds, and the real timestamps are seeded with the
     * scheduled values. recognizeId is derived from travelId via base64Encode, and dataReport
     * embeds that id.
     */
    public static CrgecentTrainBean transformCrgecentTrainBean(CrgecentTrainBaseBean crgecentTrainBaseBean) {
        LogTool.d(TAG, "transformCrgecentTrainBean");
        if (crgecentTrainBaseBean == null) {
            LogTool.d(TAG, "transformCrgecentTrainBean crgecentTrainBaseBean is empty");
            return null;
        }
        CrgecentTrainBean crgecentTrainBean = new CrgecentTrainBean();
        /* 以下为必需字段 */
        crgecentTrainBean.appId = crgecentTrainBaseBean.appId;
        crgecentTrainBean.arrivalStation = crgecentTrainBaseBean.arrivalStation;
        crgecentTrainBean.arrivalStationName = crgecentTrainBaseBean.arrivalStationName;/* 到达站信息 */
        crgecentTrainBean.arrivalCityName = crgecentTrainBaseBean.arrivalCityName;
        // The long literal 1000L keeps the multiplication in long arithmetic.
        crgecentTrainBean.arrivalTime = crgecentTrainBaseBean.arrivalTime * 1000L;
        crgecentTrainBean.realArrivalTimeStamp = crgecentTrainBaseBean.arrivalTime * 1000L;
        crgecentTrainBean.carriageNumber = crgecentTrainBaseBean.carriageNumber;/* 车厢信息 */
        crgecentTrainBean.checkPoint = crgecentTrainBaseBean.checkPoint;
        crgecentTrainBean.platform = crgecentTrainBaseBean.platform;
        crgecentTrainBean.departureStation = crgecentTrainBaseBean.departureStation;
        crgecentTrainBean.departureStationName = crgecentTrainBaseBean.departureStationName;/* 出发站信息 */
        crgecentTrainBean.departureCityName = crgecentTrainBaseBean.departureCityName;
        crgecentTrainBean.departureTime = crgecentTrainBaseBean.departureTime * 1000L;
        crgecentTrainBean.realDepartureTimeStamp = crgecentTrainBaseBean.departureTime * 1000L;
        crgecentTrainBean.outTripId = crgecentTrainBaseBean.outTripId;
        crgecentTrainBean.seatNumber = crgecentTrainBaseBean.seatNumber;/* 座位信息 */
        crgecentTrainBean.startCheckTime = crgecentTrainBaseBean.startCheckTime;
        crgecentTrainBean.status = crgecentTrainBaseBean.status;
        crgecentTrainBean.stopCheckTime = crgecentTrainBaseBean.stopCheckTime;
        crgecentTrainBean.trainDate = crgecentTrainBaseBean.trainDate;
        crgecentTrainBean.trainNumber = crgecentTrainBaseBean.trainNumber;/* 车次信息 */
        crgecentTrainBean.userCode = crgecentTrainBaseBean.userCode;
        crgecentTrainBean.seatType = crgecentTrainBaseBean.seatType;/* 座位类型 */
        crgecentTrainBean.orderId = crgecentTrainBaseBean.orderId;
        /* 以下为可扩展字段 */
        crgecentTrainBean.recognizeId = base64Encode(crgecentTrainBaseBean.travelId);
        crgecentTrainBean.userName = crgecentTrainBaseBean.userName;
        crgecentTrainBean.hours = crgecentTrainBaseBean.hours;
        crgecentTrainBean.miles = crgecentTrainBaseBean.miles;
        crgecentTrainBean.hasMeal = crgecentTrainBaseBean.hasMeal;
        crgecentTrainBean.hasWifi = crgecentTrainBaseBean.hasWifi;
        crgecentTrainBean.lastMealTime = crgecentTrainBaseBean.lastMealTime;
        crgecentTrainBean.trainStop = crgecentTrainBaseBean.trainStop;
        crgecentTrainBean.dataReport = "server:smartscene&server_info:scene:tr_crgt#id:" + crgecentTrainBean.recognizeId;
        crgecentTrainBean.departureStationLongitude = crgecentTrainBaseBean.departureStationLongitude;
        crgecentTrainBean.departureStationLatitude = crgecentTrainBaseBean.departureStationLatitude;
        crgecentTrainBean.arrivalStationLongitude = crgecentTrainBaseBean.arrivalStationLongitude;
        crgecentTrainBean.arrivalStationLatitude = crgecentTrainBaseBean.arrivalStationLatitude;
        return crgecentTrainBean;
    }

    /**
     * A null or empty input list gives null, not an empty list. Order is preserved, and a null
     * element becomes a null entry because transformCrgecentTrainBean returns null for it.
     */
    public static List<CrgecentTrainBean> transformCrgecentTrainBeanList(List<CrgecentTrainBaseBean> listCrgecentTrainBaseBean) {
        LogTool.d(TAG, "transformCrgecentTrainBeanList");
        if (listCrgecentTrainBaseBean == null || listCrgecentTrainBaseBean.size() == 0) {
            LogTool.d(TAG, "transformCrgecentTrainBeanList listCrgecentTrainBaseBean is empty");
            return null;
        }
        List<CrgecentTrainBean> listCrgecentTrainBean = new ArrayList<>();
        for (CrgecentTrainBaseBean crgecentTrainBaseBean : listCrgecentTrainBaseBean) {
            CrgecentTrainBean crgecentTrainBean = transformCrgecentTrainBean(crgecentTrainBaseBean);
            listCrgecentTrainBean.add(crgecentTrainBean);
        }
        return listCrgecentTrainBean;
    }
}

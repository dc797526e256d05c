/*
 * Helpers that turn raw railway ticket beans into ChinaRailwayBean records, check that those
 * records are usable, and format their times for display. transform12306TrainBean copies fields,
 * parses the arrival and departure strings into epoch millisecond values and stamps pushTicketTime
 * for certain status codes. isValidTrain reports the first failed rule to the ASSISTANT business
 * wrapper as a numeric code. The formatting helpers read depTime and arrTime, where 0 is used as
 * "unknown", and delegate to CalendarUtils. getChinaRailwayBeanByCardId looks up stored records
 * through ChinaRailwayController.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBaseBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TrainBeanUtils {

    private static final String TAG = "TrainBeanUtils";

    /**
     * Returns arrTime only when it is positive; a null bean or a non-positive time both yield 0.
     */
    public static long getArriveTimeInMillis(ChinaRailwayBean resultBean) {
        if (resultBean == null) {
            return 0;
        }
        if (resultBean.arrTime > 0) {
            return resultBean.arrTime;
        }
        return 0;
    }

    /**
     * Formats a duration as total hours plus leftover minutes. For example, 93,780,000 ms gives
     * day 1, hour 26 and min 3, so the result is "26h3m". Seconds are dropped, so any input under
     * one minute, zero or negative returns an empty string.
     */
    public static String convertTimeMillisToHourAndMins(long diffTime) {
        try {
            long day = diffTime / (24 * 60 * 60 * 1000);
            // total hours, days are not shown separately
            long hour = diffTime / (60 * 60 * 1000);
            // Total minutes minus day*1440 minus the remaining hours*60 reduces to total minutes
            // minus hour*60, which is the minute part within the current hour (0–59 for positive
            // input).
            long min = ((diffTime / (60 * 1000)) - day * 24 * 60 - (hour - day * 24) * 60);
            StringBuilder stringBuilder = new StringBuilder();
            // Each part is appended only when it is positive, so a value such as 120 minutes gives
            // "2h" with no "0m".
            if (hour > 0) {
                stringBuilder.append(Math.abs(hour));
                stringBuilder.append("h");
            }
            if (min > 0) {
                stringBuilder.append(Math.abs(min));
                stringBuilder.append("m");
            }
            LogTool.d(TAG, "convertTimeMillisToHourAndMins,diffTime = " + diffTime + ",day = " + day + ",hour = " + hour + ",minute = " + min + ",stringBuilder = " + stringBuilder.toString());
            return stringBuilder.toString();
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:", e);
        }
        return "";
    }

    /**
     * Uses the same hour and minute split as convertTimeMillisToHourAndMins, but formats it with
     * the ICU MeasureFormat in the default locale at SHORT width. Any zero part is left out, and
     * an empty string is returned when both parts are zero or negative.
     */
    public static String convertTimeMillisToHourAndMinsICUFormat(long diffTime) {
        try {
            long day = diffTime / (24 * 60 * 60 * 1000);
            long hour = diffTime / (60 * 60 * 1000);
            long min = ((diffTime / (60 * 1000)) - day * 24 * 60 - (hour - day * 24) * 60);
            // The units text comes from the locale, so the output differs between languages.
            MeasureFormat measureFormat = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT);
            if (hour > 0 && min > 0) {
                return measureFormat.formatMeasures(new Measure(hour, MeasureUnit.HOUR), new Measure(min, MeasureUnit.MINUTE));
            } else if (hour > 0) {
                return measureFormat.formatMeasures(new Measure(hour, MeasureUnit.HOUR));
            } else if (min > 0) {
                return measureFormat.formatMeasures(new Measure(min, MeasureUnit.MINUTE));
            }
        } catch (Exception e) {
            LogTool.e(TAG, "convertTimeMillisToHourAndMins,Exception:" + e.getMessage());
        }
        return "";
    }


    /**
     * Same rule as getArriveTimeInMillis: a positive depTime, otherwise 0.
     */
    public static long getDepartTimeInMillis(ChinaRailwayBean resultBean) {
        if (resultBean == null) {
            return 0;
        }
        if (resultBean.depTime > 0) {
            return resultBean.depTime;
        }
        return 0;
    }

    /**
     * Passes value through to CalendarUtils unchanged. A null bean gives an empty string, and a
     * missing departure time is formatted from 0.
     */
    public static String getTicketDepartureTime(ChinaRailwayBean chinaRailwayBean, String value) {
        if (chinaRailwayBean == null) {
            return "";
        }
        long depTimeInMillis = getDepartTimeInMillis(chinaRailwayBean);
        String timeStr = CalendarUtils.convertTimeMillisToHourAndMins(depTimeInMillis, value);
        LogTool.d(TAG, "getTicketDepartureTime,timeStr = " + timeStr);
        return timeStr;
    }

    /**
     * Builds the departure date in the Beijing time zone. When CalendarUtils reports that this
     * zone differs, it first adds the zone's short display name and a newline, so the caller can
     * see which zone the date is in.
     */
    public static String getTrainDepartureDate(Context context, ChinaRailwayBean chinaRailwayBean) {
        if (chinaRailwayBean == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
        if (!CalendarUtils.isTimeZoneSame(timeZone)) {
            String timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
            if (!TextUtils.isEmpty(timeZoneName)) {
                stringBuilder.append(timeZoneName);
                stringBuilder.append("\n");
            }
        }
        // The date is formatted in the Beijing zone, not the device zone, so it matches the time
        // printed on the ticket.
        String timeDesc = CalendarUtils.formatDateTimeWithYear(context, getDepartTimeInMillis(chinaRailwayBean), timeZone);
        if (!TextUtils.isEmpty(timeDesc)) {
            stringBuilder.append(timeDesc);
        }
        LogTool.d(TAG, "getDifferentTimeZoneDateStr,ticketId = " + chinaRailwayBean.recognizeId + ",value = " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Arrival counterpart of getTicketDepartureTime, with the same handling of a null bean and a
     * zero time.
     */
    public static String getTrainEndTimeStr(ChinaRailwayBean chinaRailwayBean, String value) {
        if (chinaRailwayBean == null) {
            return "";
        }
        long arrTimeInMillis = getArriveTimeInMillis(chinaRailwayBean);
        String timeStr = CalendarUtils.convertTimeMillisToHourAndMins(arrTimeInMillis, value);
        LogTool.d(TAG, "getTrainEndTimeStr,timeStr = " + timeStr);
        return timeStr;
    }

    /**
     * Reads depTime directly, with no null check and no clamping to 0, so the caller must pass a
     * non-null bean, and a negative value is returned as it is.
     */
    public static long getTrainDepartTimeInMillis(ChinaRailwayBean chinaRailwayBean) {
        return chinaRailwayBean.depTime;
    }

    /**
     * Compares with a fixed status literal and requires a non-null status, because equals is
     * called on it.
     */
    public static boolean getTrainStop(String status) {
        return status.equals("已停运");
    }

    public static String getTrainSeatNo(ChinaRailwayBean trainTicketBaseBean) {
        if (trainTicketBaseBean == null) {
            return "";
        }
        // A null or empty seatNumber is shown as the placeholder "- -".
        if (TextUtils.isEmpty(trainTicketBaseBean.seatNumber)) {
            return "- -";
        }
        return trainTicketBaseBean.seatNumber;
    }

    /**
     * Scans every stored record and returns the first whose recognizeId equals cardId;
     * TextUtils.equals treats two nulls as equal. Returns null when nothing matches.
     */
    public static ChinaRailwayBean getChinaRailwayBeanByCardId(String cardId) {
        List<ChinaRailwayBean> railwayBeanList = ChinaRailwayController.getInstance(null).queryAllDatas();
        for (ChinaRailwayBean chinaRailwayBean : railwayBeanList) {
            if (TextUtils.equals(chinaRailwayBean.recognizeId, cardId)) {
                return chinaRailwayBean;
            }
        }
        return null;
    }

    /**
     * Converts every element of the list but returns only the first converted bean. The result is
     * null when the list is null or empty, or when its first element is null.
     */
    public static ChinaRailwayBean transform12306TrainBeanList(String id, String statusCode, List<ChinaRailwayBaseBean> trainTicketBaseBeansList) {
        LogTool.d(TAG, "transform12306TrainBeanList");
        if (trainTicketBaseBeansList != null && trainTicketBaseBeansList.size() != 0) {
            List<ChinaRailwayBean> chinaRailwayBeans = new ArrayList<>();
            for (ChinaRailwayBaseBean baseBean : trainTicketBaseBeansList) {
                ChinaRailwayBean trainBean = transform12306TrainBean(id, statusCode, baseBean);
                chinaRailwayBeans.add(trainBean);
            }
            return chinaRailwayBeans.get(0);
        } else {
            LogTool.d(TAG, "transform12306TrainBeanList trainBaseBeanList is empty");
            return null;
        }
    }

    public static ChinaRailwayBean transform12306TrainBean(String id, String statusCode, ChinaRailwayBaseBean trainBaseBean) {
        LogTool.d(TAG, "transform12306TrainBean");
        if (trainBaseBean == null) {
            LogTool.d(TAG, "transform12306TrainBean trainBaseBean is empty");
            return null;
        }
        ChinaRailwayBean next = new ChinaRailwayBean();
        next.actionButton = trainBaseBean.actionButton;
        next.trainNo = trainBaseBean.trainNo;
        next.trainType = trainBaseBean.trainType;
        next.arrStation = trainBaseBean.arrStation;
        next.depStation = trainBaseBean.depStation;
        next.seatNumber = trainBaseBean.seatNumber;
        next.passengerName = trainBaseBean.passengerName;
        next.waitingRoom = trainBaseBean.waitingRoom;
        next.platform = trainBaseBean.platform;
        // The gate value is passed through TrainTicketHelper.removePrefixGate, not copied
        // directly.
        next.gate = TrainTicketHelper.removePrefixGate(trainBaseBean.gate);
        next.exit = trainBaseBean.exit;
        next.statusName = trainBaseBean.statusName;
        next.activityId = trainBaseBean.activityId;
        next.delayDesc = trainBaseBean.delayDesc;
        next.detailTime = trainBaseBean.detailTime;
        next.ticketStatus = trainBaseBean.ticketStatus;
        next.timeDesc = trainBaseBean.timeDesc;
        next.jumpLink = trainBaseBean.jumpLink;
        next.buttons = trainBaseBean.buttons;
        // Arrival and departure arrive as strings and are stored as timestamps through
        // TrainTicketHelper, and isValidTrain later requires both to be positive.
        next.arrTime = TrainTicketHelper.convertStringToTimestamp(trainBaseBean.arrTime);
        next.depTime = TrainTicketHelper.convertStringToTimestamp(trainBaseBean.depTime);
        // recognizeId and statusCode come from the arguments, not from the base bean.
        next.recognizeId = id;
        next.statusCode = statusCode;
        // 车票列表推送时间
        if (TextUtils.equals(statusCode, "Train_01_00")
                || TextUtils.equals(statusCode, "Train_02_00")
                || TextUtils.equals(statusCode, "Train_03_00")
                || TextUtils.equals(statusCode, "Train_04_00")) {
            // Only these four status codes set pushTicketTime to the current time; other codes
            // leave the field at its default.
            next.pushTicketTime = System.currentTimeMillis();
        }
        return next;
    }

    /**
     * Rejects a null bean, an empty trainNo, depStation or arrStation, a non-positive depTime or
     * arrTime, or a departure not earlier than arrival. Any exception during the checks also
     * returns false.
     */
    public static boolean isValidTrain(ChinaRailwayBean chinaRailwayBean) {
        LogTool.d(TAG, "isValidTrain");
        if (chinaRailwayBean == null) {
            LogTool.d(TAG, "isValidTrain : trainBean == null");
            return false;
        }
        try {
            // The wrapper-guarded checks run in a fixed order, and the first failure reports its
            // code (15 for trainNo through 20 for time order) and returns false. Without a wrapper
            // these checks are skipped and no code is reported.
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.trainNo)) {
                LogTool.d(TAG, "isValidTrain : trainBean.trainNo == null");
                businessWrapper.callbackException(15, null);
                return false;
            }
            if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.depStation)) {
                LogTool.d(TAG, "isValidTrain : trainBean.depStation == null");
                businessWrapper.callbackException(16, null);
                return false;
            }
            if (businessWrapper != null && chinaRailwayBean.depTime <= 0) {
                LogTool.d(TAG, "isValidTrain : trainBean.depTime <= 0");
                businessWrapper.callbackException(17, null);
                return false;
            }
            if (businessWrapper != null && TextUtils.isEmpty(chinaRailwayBean.arrStation)) {
                LogTool.d(TAG, "isValidTrain : trainBean.arrStation == null");
                businessWrapper.callbackException(18, null);
                return false;
            }
            if (businessWrapper != null && chinaRailwayBean.arrTime <= 0) {
                LogTool.d(TAG, "isValidTrain : trainBean.arrTime <= 0");
                businessWrapper.callbackException(19, null);
                return false;
            }
            // Equal times are rejected as well; for example, depTime 1000 and arrTime 1000 fail
            // this check.
            if (businessWrapper != null && chinaRailwayBean.depTime >= chinaRailwayBean.arrTime) {
                LogTool.d(TAG, "isValidTrain : trainBean.depTime >= trainBean.arrTime");
                businessWrapper.callbackException(20, null);
                return false;
            }
            // This rule, that at least one of jumpLink, actionButton or buttons is non-null,
            // applies only when a wrapper exists, and it reuses code 20.
            if (businessWrapper != null && (chinaRailwayBean.jumpLink == null && chinaRailwayBean.actionButton == null && (chinaRailwayBean.buttons == null))) {
                LogTool.d(TAG, "isValidTrain : " +
                        "trainBean.jumpLink == null && trainBean.actionButton == null && trainBean.buttons == null && trainBean.buttons.isEmpty()");
                businessWrapper.callbackException(20, null);
                return false;
            }
        } catch (Exception ex) {
            LogTool.e(TAG, "isValidTrain err :" + ex);
            return false;
        }
        // Repeats the field and time rules without reporting, so validation still happens when no
        // wrapper was available.
        if (TextUtils.isEmpty(chinaRailwayBean.trainNo)
                || TextUtils.isEmpty(chinaRailwayBean.depStation)
                || chinaRailwayBean.depTime <= 0
                || TextUtils.isEmpty(chinaRailwayBean.arrStation)
                || chinaRailwayBean.arrTime <= 0
                || chinaRailwayBean.depTime >= chinaRailwayBean.arrTime) {
            return false;
        }
        return true;
    }
}

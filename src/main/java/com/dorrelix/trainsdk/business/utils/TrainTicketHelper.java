/*
 * Prepares data and checks for a train-ticket card. It decides whether a start-of-travel
 * notification may be shown: the current time must fall in a window before departure and the train
 * must not be marked stopped. It builds the landing-page, taxi and navigation button links, tests
 * whether the phone is within 1500 m of a geocoded station, and formats seat, carriage, passenger
 * and date text. Every member is static and no mutable state is shared. Seat and passenger strings
 * first pass through isValidPassengerOrSeat to drop one leading separator, then are split on
 * PASSENGER_OR_SEAT_SEPARATOR_REGEX.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.protocol.ButtonLinkBean;
import com.dorrelix.trainsdk.business.protocol.JumpLinkBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class TrainTicketHelper {
    public static final String TIME_FORMAT_DETAIL_MINUTES = "yyyy-MM-dd HH:mm";
    private static final String TAG = "TrainTicketHelper";
    public static final int NAVIGATION_TYPE_TRAIN = 3;
    public static final String BAIDU_TAXI_URL = "hap://app/" + "com.baidumapyongche.quick" + "/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true";
    public static final String BAIDU_TAXI_PACKAGE_NAME = "com.baidumapyongche.quick";
    private static final String DEFAULT_ACTION = "android.intent.action.VIEW";
    private static final String CARD_BUTTON_STRING = "卡片";
    private static final String TRAIN_JUMP_STRING = "落地页";
    private static final String TAXI_BUTTON_STRING = "打车";
    private static final String NAVIGATION_BUTTON_STRING = "导航";
    private static final String DETAILS_BUTTON_STRING = "详情";
    /**
     * Link kinds passed to ButtonLinkBean.setLinkType: 1 is the fast-link kind used by the taxi
     * button, and 2 is the app-link kind used by the landing-page and navigation buttons.
     */
    public static final int CP_FAST_LINK_TYPE = 1;
    /**
     * Button type codes written into JumpLinkBean.setButtonType; the three built buttons use 5
     * (landing page), 2 (taxi) and 4 (navigation).
     */
    private static final int CARD_BUTTON_TYPE = 1;
    public static final int TAXI_BUTTON_TYPE = 2;
    public static final int DETAILS_BUTTON_TYPE = 3;
    public static final int NAVIGATION_BUTTON_TYPE = 4;
    private static final int TRAIN_JUMP_TYPE = 5;
    public static final int APP_LINK_TYPE = 2;

    /**
     * A character class, so each single listed character is one separator, and inside the brackets
     * '+' and '|' are literal characters; \s adds any whitespace. For example, "3A、3B" splits into
     * "3A" and "3B".
     */
    public static final String PASSENGER_OR_SEAT_SEPARATOR_REGEX = "[、，,;；/|\\s+]";
    private static final String CHINESE_VINTON_SEPARATOR = "、";
    private static final String CHINESE_COMMA_SEPARATOR = "，";
    private static final String ENGLISH_COMMA_SEPARATOR = ",";
    private static final String CHINESE_SEMICOLON_SEPARATOR = "；";
    private static final String ENGLISH_SEMICOLON_SEPARATOR = ";";
    private static final String SPACE_SEPARATOR = " ";

    /**
     * True only when now is strictly after departure minus 6 hours and strictly before departure
     * minus 30 minutes. For a 14:00 departure, that is between 08:00 and 13:30, both ends
     * excluded. A null ticket gives false.
     */
    private static boolean isStartNotificationTimeRangeValidated(CrgecentTrainBean ticket) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = false;
        if (ticket != null) {
            long startTime = TrainBeanUtils.getDepartTimeInMillis(ticket);
            result = currentTimeMillis > startTime - 6 * 60 * 60 * 1000 // 出发前6小时
                    && currentTimeMillis < startTime - 30 * 60 * 1000; // 出发前30分钟
            LogTool.d(TAG, "isStartNotificationTimeRangeValidated,ticketId = " + ticket.recognizeId + ",result = " + result);
        }
        return result;
    }

    /**
     * The ticket counts as valid unless getTrainStatus returns the stopped-service text. The
     * ticket must be non-null because recognizeId is read for the log.
     */
    private static boolean isNotificationStateValidated(CrgecentTrainBean ticket) {
        boolean isValidate = !TextUtils.equals(getTrainStatus(ticket), "停运"); // 停运
        LogTool.d(TAG, "isNotificationStateValidated,ticketId = " + ticket.recognizeId + ",travelStatus = " + getTrainStatus(ticket) + ",isValidate = " + isValidate);
        return isValidate;
    }

    public static boolean isValidatedStartTravelNotification(CrgecentTrainBean ticket) {
        // Because && short-circuits, a null ticket fails the time check first, and the state
        // check, which dereferences the ticket, is never reached.
        return isStartNotificationTimeRangeValidated(ticket) && isNotificationStateValidated(ticket);
    }

    public static List<JumpLinkBean> getButtonLinkList(@NonNull CrgecentTrainBean trainTicket) {
        // The list order is fixed as landing page, taxi, navigation; each entry also carries its
        // own button type code.
        List<JumpLinkBean> jumpLinkList = new ArrayList<>();
        jumpLinkList.add(getJumpTrainPageLink(trainTicket));
        jumpLinkList.add(getTaxiJumpLink(trainTicket));
        jumpLinkList.add(getNavigationJumpLink(trainTicket));
        LogTool.d(TAG, "getDefaultButtonLink ticketId = " + trainTicket.recognizeId + ",jumpLinkList = " + jumpLinkList);
        return jumpLinkList;
    }

    /**
     * 获取跳转落地页链接，打开落地页
     */
    private static JumpLinkBean getJumpTrainPageLink(@NonNull CrgecentTrainBean trainTicket) {
        // A null ticket yields an empty JumpLinkBean with no type, name or link set, rather than
        // null.
        JumpLinkBean jumpCardLink = new JumpLinkBean();
        if(trainTicket == null) {
            LogTool.d(TAG, "getJumpTrainPageLink trainTicket == null");
            return jumpCardLink;
        }
        jumpCardLink.setButtonType(TRAIN_JUMP_TYPE);
        jumpCardLink.setButtonName(TRAIN_JUMP_STRING);
        ButtonLinkBean buttonLinkBean = new ButtonLinkBean();
        buttonLinkBean.setLinkType(APP_LINK_TYPE);
        buttonLinkBean.setAppPackageName("com.vivo.assistant");
        buttonLinkBean.setAction(DEFAULT_ACTION);
        // The deep link embeds recognizeId as given and ends with the TRAIN parameter so the
        // target page opens the train schedule entry.
        buttonLinkBean.setUrl("assistant://vivo.com/guide?to=scheduleall&from=superx&id=" + trainTicket.recognizeId + "&parm=TRAIN");
        jumpCardLink.setButtonLink(buttonLinkBean);
        LogTool.d(TAG, "getCardJumpLink,id = " + trainTicket.recognizeId + ",jumpCardLink = " + jumpCardLink);
        return jumpCardLink;
    }

    private static JumpLinkBean getNavigationJumpLink(@NonNull CrgecentTrainBean trainTicket) {
        JumpLinkBean jumpNavigationLink = new JumpLinkBean();
        if(trainTicket == null) {
            LogTool.d(TAG, "getNavigationJumpLink trainTicket == null");
            return jumpNavigationLink;
        }
        jumpNavigationLink.setButtonType(NAVIGATION_BUTTON_TYPE);
        jumpNavigationLink.setButtonName(NAVIGATION_BUTTON_STRING);
        ButtonLinkBean buttonLinkBean = new ButtonLinkBean();
        buttonLinkBean.setLinkType(APP_LINK_TYPE);
        buttonLinkBean.setAppPackageName("com.vivo.assistant");
        buttonLinkBean.setAction(DEFAULT_ACTION);
        // Both the address and city parameters come from the departure side, so navigation points
        // to the departure station.
        String address = trainTicket.departureStationName;
        String destinationCity = trainTicket.departureCityName;
        String type = String.valueOf(NAVIGATION_TYPE_TRAIN);
        // Only the ticket id is URI-encoded; the address and city are inserted into the format
        // string unchanged.
        String ticketId = Uri.encode(trainTicket.recognizeId);
        buttonLinkBean.setUrl(String.format("assistant://vivo.com/guide?to=crgecentnavigation&from=hiboard&type=%s&id=%s&address=%s&city=%s", type, ticketId, address, destinationCity));
        jumpNavigationLink.setButtonLink(buttonLinkBean);
        LogTool.d(TAG, "getNavigationJumpLink,ticketId = " + trainTicket.recognizeId + ",jumpNavigationLink = " + jumpNavigationLink);
        return jumpNavigationLink;
    }

    private static JumpLinkBean getTaxiJumpLink(@NonNull CrgecentTrainBean trainTicket) {
        JumpLinkBean jumpTaxiLink = new JumpLinkBean();
        if(trainTicket == null) {
            LogTool.d(TAG, "getTaxiJumpLink trainTicket == null");
            return jumpTaxiLink;
        }
        jumpTaxiLink.setButtonType(TAXI_BUTTON_TYPE);
        jumpTaxiLink.setButtonName(TAXI_BUTTON_STRING);
        ButtonLinkBean buttonLinkBean = new ButtonLinkBean();
        // The taxi link uses the fast-link kind with a fixed URL and package; no ticket field
        // enters the link, and the ticket is read only for logging.
        buttonLinkBean.setLinkType(CP_FAST_LINK_TYPE);
        buttonLinkBean.setCpFastLink(TrainTicketHelper.BAIDU_TAXI_URL);
        buttonLinkBean.setCpFastPackageName(TrainTicketHelper.BAIDU_TAXI_PACKAGE_NAME);
        jumpTaxiLink.setButtonLink(buttonLinkBean);
        LogTool.d(TAG, "getTaxiJumpLink,id = " + trainTicket.recognizeId + ",jumpTaxiLink = " + jumpTaxiLink);
        return jumpTaxiLink;
    }

    /**
     * 判断当前位置是否在车站附近（1500米以内），为防GPS精度不准，扩大距离采样范围
     *
     * @param context 提供上下文以进行地址解析
     * @param address 地址字符串，例：深圳北站
     * @param mainLoc 手机当前位置
     * @return 目标位置与当前位置是否接近
     */
    public static boolean isNearStation(Context context, String address, Location mainLoc) {
        // Returns false when the name is empty, when geocoding finds nothing, or when mainLoc is
        // null (checked in isNearAirportOrStation).
        boolean result = false;
        if (TextUtils.isEmpty(address)) {
            LogTool.d(TAG, "StationName is empty");
        } else {
            // 搜索车站自动加"站" 例如：北京南=>北京南站
            if (!address.contains("站")) {
                address = address + "站";
            }
            // Only the first geocoder match is used, so the result depends on the ranking the
            // Geocoder returns.
            Address destLoc = name2Location(context, address);
            if (destLoc == null) {
                LogTool.d(TAG, "isNearStation address is null");
            } else {
                result = isNearAirportOrStation(mainLoc, destLoc.getLongitude(), destLoc.getLatitude());
            }
        }
        return result;
    }

    /**
     * 判断目标位置是否在当前位置1500米以内，为防GPS精度不准，扩大距离采样范围
     *
     * @param loc 手机当前位置
     * @param longitude 航站楼/车站 经度
     * @param latitude 航站楼/车站 纬度
     * @return 目标位置与当前位置是否接近
     */
    public static boolean isNearAirportOrStation(Location loc, double longitude, double latitude) {
        // A missing current location is treated as not near.
        if (loc == null) {
            LogTool.d(TAG, "isNearAirportOrStation: location == null");
            return false;
        }
        double distance = getDistance(loc.getLongitude(), loc.getLatitude(), longitude, latitude);
        // The threshold is inclusive, so exactly 1500 m counts as near. The infinity that
        // getDistance returns for out-of-range input always counts as far.
        if (distance > 1500) {
            LogTool.d(TAG, "isNearAirportOrStation: false,distance = " + distance);
            return false;
        }
        LogTool.d(TAG, "isNearAirportOrStation: true,distance = " + distance);
        return true;
    }

    /**
     * Out-of-range coordinates produce positive infinity instead of an exception, so any "distance
     * <= limit" test fails.
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        if (latitude1 < -90 || latitude1 > 90 || latitude2 < -90 || latitude2 > 90) {
            LogTool.e(TAG, "getDistance error", new IllegalArgumentException("latitude"));
            return Double.POSITIVE_INFINITY;
        }
        if (longitude1 < -180 || longitude1 > 180 || longitude2 < -180 || longitude2 > 180) {
            LogTool.e(TAG, "getDistance error", new IllegalArgumentException("longitude"));
            return Double.POSITIVE_INFINITY;
        }
        float[] result = new float[1];
        // Location.distanceBetween takes latitude before longitude, the reverse of this method's
        // parameters. The distance in metres is written into result[0] as a float and widened to
        // double.
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
        return result[0];
    }

    public static Address name2Location(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            LogTool.d(TAG, "name2Location,name is null,return");
            return null;
        }
        LogTool.d(TAG, "name2Location: " + name);
        // The Geocoder uses the device default locale, and up to 5 candidates are requested by
        // name.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> locations = null;
        try {
            locations = geocoder.getFromLocationName(name, 5);
        } catch (IOException e) {
            LogTool.e(TAG, "name2LocationError", e);
        }
        if (locations != null && !locations.isEmpty()) {
            return locations.get(0);
        } else {
            LogTool.d(TAG, "name2Location: null");
        }
        return null;
    }

    /**
     * Returns 0 for empty input or on any exception; otherwise returns the token count after
     * stripping one leading separator.
     */
    public static int getSeatCount(String seatNumber) {
        try {
            if (!TextUtils.isEmpty(seatNumber)) {
                String seat = isValidPassengerOrSeat(seatNumber);
                // Space is used as the only delimiter when the string contains spaces but no
                // comma, semicolon or enumeration comma. In every other case the full regex is
                // used. For example, "05A 05B" splits on " " and gives 2, while "05A,05B" uses the
                // regex and gives 2, and "05A" gives 1.
                String[] seatNumberArr = seat.split(seat.contains(ENGLISH_COMMA_SEPARATOR) || seat.contains(CHINESE_COMMA_SEPARATOR)
                                || seat.contains(CHINESE_VINTON_SEPARATOR) || seat.contains(ENGLISH_SEMICOLON_SEPARATOR)
                                || seat.contains(CHINESE_SEMICOLON_SEPARATOR) || !seat.contains(SPACE_SEPARATOR)
                                ? PASSENGER_OR_SEAT_SEPARATOR_REGEX : SPACE_SEPARATOR);
                return seatNumberArr.length;
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getSeatCount err :" + e.toString());
        }
        return 0;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" as Asia/Shanghai wall time (from getTimeZone) and returns epoch
     * milliseconds. Returns -1 for empty or unparseable text.
     */
    public static long getLongTime(String formatTime, TimeZone transformTimeZone) {
        LogTool.i(TAG, "getLongTimeByAirPortName formatTime:" + formatTime);
        Date date = null;
        if (!TextUtils.isEmpty(formatTime)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT_DETAIL_MINUTES, Locale.getDefault());
            // Setting the zone explicitly means the same text yields the same instant on any
            // device. For example, "2024-05-01 08:00" is read as 08:00 in UTC+8.
            dateFormat.setTimeZone(getTimeZone());
            try {
                date = dateFormat.parse(formatTime);
            } catch (Exception e) {
                LogTool.w(TAG, "getLongTimeByAirPortName ParseException:", e);
            }
            if (date == null) {
                LogTool.d(TAG, "getLongTimeByAirPortName the date is null");
                return -1L;
            }
            return date.getTime();
        } else {
            return -1L;
        }
    }

    public static TimeZone getTimeZone() {
        // A fixed zone ID, used by getLongTime.
        return TimeZone.getTimeZone("Asia/Shanghai");
    }

    public static int daysOfTwoDate(long time1, long time2) {
        // Counts calendar days in the device's default time zone.
        return daysOfTwoDate(time1, time2, TimeZone.getDefault());
    }

    /**
     * Returns the number of calendar-day boundaries from time1 to time2, negative when time2 is on
     * an earlier day.
     */
    public static int daysOfTwoDate(long time1, long time2, TimeZone timeZone) {
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(time1);

        int day1 = c.get(Calendar.DAY_OF_YEAR);
        int year1 = c.get(Calendar.YEAR);

        c.setTimeInMillis(time2);
        int day2 = c.get(Calendar.DAY_OF_YEAR);
        int year2 = c.get(Calendar.YEAR);
        // Converts day2 to be relative to time1's year by adding or subtracting each intervening
        // year's length. For time1 on Dec 31, 2023 (day 365) and time2 on Jan 1, 2024 (day 1), the
        // loop adds 365 for 2023, giving day2 = 366 and a result of 1.
        if (year1 < year2) {
            for (int i = year1; i < year2; i++) {
                // The calendar still holds time2, so only its year changes; getActualMaximum then
                // returns 365 or 366 for year i.
                c.set(Calendar.YEAR, i);
                day2 += c.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        } else if (year1 > year2) {
            for (int i = year2; i < year1; i++) {
                c.set(Calendar.YEAR, i);
                day2 -= c.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
        }

        LogTool.d(TAG, "daysOfTwoDate, day1=" + day1 + ", day2=" + day2);// 结果可能为负值
        return day2 - day1;
    }

    public static long getTrainSuperXRemoveTime(@NonNull CrgecentTrainBean trainTicket) {
        // arrivalTime is in milliseconds, so the card's removal time is 30 minutes after arrival.
        // For example, an arrival at 10:00 gives 10:30.
        long removeTime= trainTicket.arrivalTime + 30 * 60 * 1000; //单位毫秒
        LogTool.d(TAG, "getTrainCardRemoveTime,ticketId = " + trainTicket.recognizeId + "arrivalTime = " + trainTicket.arrivalTime);
        return removeTime;
    }
    /**
     * 车厢座位格式化
     */
    public static String getCompartmentAndSeat(CrgecentTrainBean ticket) {
        // Formats carriage and seat as follows. Carriage "05" with seat "12A" gives "05", then the
        // carriage character, then "12A". If the carriage text already contains the carriage
        // character, the two are joined directly. If either part is empty, the other is returned
        // alone. If both are empty, or the ticket is null, "- -" is returned.
        if (ticket != null) {
            String seatNumber = isValidPassengerOrSeat(ticket.seatNumber);
            String carriageNumber = ticket.carriageNumber;
            if (TextUtils.isEmpty(carriageNumber) && TextUtils.isEmpty(seatNumber)) {
                return "- -";
            } else if (TextUtils.isEmpty(carriageNumber)) {
                return seatNumber;
            } else if (TextUtils.isEmpty(seatNumber)) {
                return ticket.carriageNumber;
            } else if (carriageNumber.contains("车")) {
                return carriageNumber + seatNumber;
            } else {
                return carriageNumber + "车" + seatNumber;
            }
        }
        return "- -";
    }

    /**
     * Removes just the first character when the string starts with one of the six separators;
     * indexOf finds position 0 there, so the substring starts at 1. For example, ",3A,3B" becomes
     * "3A,3B". Null or empty input gives "".
     */
    private static String isValidPassengerOrSeat(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.startsWith(ENGLISH_COMMA_SEPARATOR)) {
                return data.substring(data.indexOf(ENGLISH_COMMA_SEPARATOR) + 1);
            } else if (data.startsWith(CHINESE_COMMA_SEPARATOR)) {
                return data.substring(data.indexOf(CHINESE_COMMA_SEPARATOR) + 1);
            } else if (data.startsWith(CHINESE_VINTON_SEPARATOR)) {
                return data.substring(data.indexOf(CHINESE_VINTON_SEPARATOR) + 1);
            } else if (data.startsWith(ENGLISH_SEMICOLON_SEPARATOR)) {
                return data.substring(data.indexOf(ENGLISH_SEMICOLON_SEPARATOR) + 1);
            } else if (data.startsWith(CHINESE_SEMICOLON_SEPARATOR)) {
                return data.substring(data.indexOf(CHINESE_SEMICOLON_SEPARATOR) + 1);
            } else if (data.startsWith(SPACE_SEPARATOR)) {
                return data.substring(data.indexOf(SPACE_SEPARATOR) + 1);
            } else {
                return data;
            }
        }
        return "";
    }

    /**
     * Maps the trainStop flag to the stopped or normal status text. Returns null for a null
     * ticket, and isNotificationStateValidated compares against this text.
     */
    public static String getTrainStatus(CrgecentTrainBean ticket) {
        if(ticket == null) {
            LogTool.d(TAG, "getTrainStatus ticket == null");
            return null;
        }
        try {
            if (ticket.trainStop) {
                return "停运";
            }
            else {
                return "正常";
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getTrainStatus Exception: ", e);
        }
        return null;
    }
    /**
     * Returns how many calendar days lie between departure and arrival in Beijing time, or 0 on
     * null input, on an exception, or on an implausible result.
     */
    public static int getOffsetDays(CrgecentTrainBean ticket) {
         int offsetdays = 0;
        if (ticket != null) {
            LogTool.d(TAG, "getOffsetDays ticket = " + ticket.toString());
            try {

                TimeZone netStartTimeZone = CalendarUtils.getBeijingTimeZone();
                TimeZone netEndTimeZone = CalendarUtils.getBeijingTimeZone();
                if (netStartTimeZone != null && netEndTimeZone != null) {

                    // Each instant becomes its Beijing date plus " 00:00:01". Both strings are
                    // then reparsed in the same default zone, so their difference is a whole
                    // number of days.
                    String netStartTimeStr = CalendarUtils.calendarToString(CalendarUtils.getCalendar(ticket.departureTime, netStartTimeZone), "yyyy-MM-dd", netStartTimeZone) + " 00:00:01";
                    String netEndTimeStr = CalendarUtils.calendarToString(CalendarUtils.getCalendar(ticket.arrivalTime, netEndTimeZone), "yyyy-MM-dd", netEndTimeZone) + " 00:00:01";

                    long newStartTime = CalendarUtils.stringToCalendar(netStartTimeStr, TimeZone.getDefault()).getTimeInMillis();
                    long newEndTime = CalendarUtils.stringToCalendar(netEndTimeStr, TimeZone.getDefault()).getTimeInMillis();
                    // Example: departure at 22:00 on day D and arrival at 06:00 on day D+1 give an
                    // 86400-second gap, so days = 1.
                    long days = (newEndTime / 1000 - newStartTime / 1000) / (60 * 60 * 24);
                    // Only -1 through 9 are accepted; any other value is treated as an error and
                    // leaves offsetdays at 0.
                    if(days > -2 && days < 10) {
                        offsetdays = (int)days;
                    } else {
                        LogTool.d(TAG, "getOffsetDays is error ,so return 0");
                    }
                    LogTool.d(TAG, "offsetdays = " + offsetdays + ",days = " + days + ",newStartTime = " + newStartTime + ",newEndTime = " + newEndTime + ",newStartTimeStr = " + netStartTimeStr + ",newEndTimeStr =" + netEndTimeStr);
                } else {
                    LogTool.d(TAG, "getOffsetDays timezone error netStartTimeZone = " + netStartTimeZone + " netEndTimeZone = " + netEndTimeZone);
                }
            } catch (Exception e) {
                LogTool.e(TAG, "getOffsetDays Exception: ", e);
            }
        }

         return offsetdays;
    }

    /**
     * 日期格式化,距离当前时间是否有天数差
     */
    public static String getDateString(long startTime) {
        // The Context comes from the assistant business wrapper. Without a wrapper or context, the
        // method returns null.
        DefaultBusinessWrapper defaultBusinessWrapper= BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context= null;
        if(defaultBusinessWrapper!=null){
            context = defaultBusinessWrapper.getContext();
        }
        if (context == null) {
            LogTool.d(TAG, "getDateString context == null");
            return null;
        }
        // Compares calendar days in the default zone. 0 yields the "today" string, 1 yields the
        // "tomorrow" string, and any other difference, including past days, yields null.
        int daysOfTwoDate = TrainTicketHelper.daysOfTwoDate(System.currentTimeMillis(),startTime);
        int resId = -1;
        if(daysOfTwoDate ==0){
            resId = ResTool.getStringId(context,"date_today");
            return context.getString(resId);
        }else if(daysOfTwoDate ==1){
            resId = ResTool.getStringId(context,"date_tomorrow");
            return context.getString(resId);
        }
        return null;
    }

    /**格式化座位或检票口信息，以逗号连接*/
    public static String getFormatSeatOrGateInfo(String seatNumberOrgate){
        // Re-joins separator-split tokens with ",". For example, "3A、3B；3C" becomes "3A,3B,3C".
        // Empty middle tokens are skipped, and the last token is appended without a trailing
        // comma.
        String result = "";
        if(!TextUtils.isEmpty(seatNumberOrgate)){
            String seatNumberOrgates = TrainTicketHelper.isValidPassengerOrSeat(seatNumberOrgate);
            try {
                String[] seatNumbers = seatNumberOrgates.split(TrainTicketHelper.PASSENGER_OR_SEAT_SEPARATOR_REGEX);
                int seatCount = seatNumbers.length;
                if(seatCount>1){
                    for (int i = 0; i < seatCount; i++) {
                        if (i == seatCount - 1) {
                            result += seatNumbers[i];
                        } else {
                            if(!TextUtils.isEmpty(seatNumbers[i])) {
                                result += seatNumbers[i];
                                result += ",";
                            }
                        }
                    }
                }else{
                    // With a single token, that token is returned as is. Empty input leaves the
                    // result as "".
                    result = seatNumbers[0];
                }
            } catch (Exception e) {
                LogTool.e(TAG,"getFormatSeatOrGateInfo err:"+e.getMessage());
            }
        }
        return result;
    }

    /**格式化乘客或座位信息*/
    public static String getFormatPassengerOrSeatInfo(String isPeople, boolean isNeedAppend) {
        // isNeedAppend chooses the passenger_info format resource; otherwise the seat_info format
        // is used. The format receives the first token and the total count. For example, "A,B,C"
        // gives format(first = "A", count = 3).
        String appendStr = "";
        DefaultBusinessWrapper defaultBusinessWrapper= BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context= null;
        if(defaultBusinessWrapper!=null){
            context = defaultBusinessWrapper.getContext();
        }
        try {
            if (!TextUtils.isEmpty(isPeople)&&context!=null) {
                String peopleOrSeat = TrainTicketHelper.isValidPassengerOrSeat(isPeople);
                if(isNeedAppend){
                    appendStr = context.getString(getResId(context,"passenger_info",RES_STRING_TYPE));
                }else{
                    appendStr = context.getString(getResId(context,"seat_info",RES_STRING_TYPE));
                }
                String[] peoples = peopleOrSeat.split(TrainTicketHelper.PASSENGER_OR_SEAT_SEPARATOR_REGEX);
                int peopleCount = peoples.length;
                if (peopleCount > 1) {
                    if (!TextUtils.isEmpty(peoples[0])) {
                        return String.format(appendStr, peoples[0], peopleCount);
                    }
                } else if (peopleCount > 0) {
                    if (!TextUtils.isEmpty(peoples[0])) {
                            return peoples[0];
                    }
                }
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getFormatPassengerOrSeatInfo err :" + e.toString());
        }
        return "";
    }

    /**
     * Returns the first token after the leading separator is stripped. For example, "、5A,5B" gives
     * "5A". Empty input or an exception gives "".
     */
    public static String getFirstSeat(String seatNumber) {
        try {
            if (!TextUtils.isEmpty(seatNumber)) {
                String seat = TrainTicketHelper.isValidPassengerOrSeat(seatNumber);
                String[] seatNumberArr = seat.split(TrainTicketHelper.PASSENGER_OR_SEAT_SEPARATOR_REGEX);
                return seatNumberArr[0];
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getFirstSeat err :" + e.toString());
        }
        return "";
    }

    /**
     * 获取系统资源ID
     * @param type  1-字符串，2-颜色，3-图片，4-布局，5-ID
     */
    public static int getResId(@NotNull Context context, @NotNull String name, int type) {
        // Dispatches to the ResTool lookup that matches the RES_* code. An unknown code gives 0.
        switch (type) {
            case RES_STRING_TYPE:
                return ResTool.getStringId(context, name);
            case RES_COLOR_TYPE:
                return ResTool.getColorId(context, name);
            case RES_DRAWABLE_TYPE:
                return ResTool.getDrawableId(context, name);
            case RES_LAYOUT_TYPE:
                return ResTool.getLayoutId(context, name);
            case RES_ID_TYPE:
                return ResTool.getId(context, name);
            default:
        }
        return 0;
    }

    /**
     * Type codes accepted by getResId, matching its switch cases.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;
}

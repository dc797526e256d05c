/*
 * Static helpers that turn a ChinaRailwayBean ticket into display data for widgets and cards:
 * status labels, button links, seat and gate text, and removal times. getNoticeType combines a
 * ticket's statusCode, notificationType and time until departure into one status key.
 * getWidgetStatusName and getCardStatusName translate that key into localized strings through
 * ResTool, falling back to getBaseStatusName. getCardButtonClickUrlMap picks the button labels
 * shown for a status and resolves each one through getJumpLink against the ticket's actionButton
 * and buttons list. Seat and gate strings pass through stripLeadingSeparator before being split on
 * a shared set of separators. No state is kept between calls, and the time checks read the system
 * clock on every call.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class TrainTicketHelper {
    private static final String TAG = "TrainTicketHelper";

    /**
     * True once the current time reaches three hours (10,800,000 ms) before depTime and the status
     * is Train_06_00. Example: with departure 2 h from now, depTime minus 3 h is one hour in the
     * past, so it returns true, and it stays true after departure. A null ticket throws at the log
     * line.
     */
    public static boolean isIn3hDelay(ChinaRailwayBean ticket) {
        LogTool.d(TAG, "isIn3hDelay, ticket.depTime:" + ticket.depTime + ", ticket.statusCode"
           + ticket.statusCode);
        return (ticket.depTime - 3 * 60 * 60 * 1000) <= (System.currentTimeMillis())
                && TextUtils.equals(ticket.statusCode, "Train_06_00");
    }

    /**
     * Normalizes a list of seats or gates to comma-joined text. It drops one leading separator,
     * splits on any of 、 ， , ; ； / | + or whitespace, skips empty tokens except the last, and
     * joins with ','. Example: "3A, 3B" splits to ["3A", "", "3B"] and yields "3A,3B". Null or
     * empty input returns "". Any exception, such as a remainder made only of separators, which
     * splits to an empty array, is logged and also returns "".
     */
    public static String getFormatSeatOrGateInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            try {
                String[] array = stripLeadingSeparator(info)
                        .split("[、，,;；/|\\s+]");
                int len = array.length;
                // A single token is returned untouched, so text with no separators comes back as
                // it is.
                if (len <= 1) {
                    return array[0];
                }
                StringBuilder seatOrGate = new StringBuilder();
                for (int i = 0; i < len; i++) {

                    // The last token gets no trailing comma. split already drops trailing empty
                    // tokens, so whenever len > 1 the last token is non-empty.
                    if (i == len - 1) {
                        seatOrGate.append(array[i]);
                    } else {
                        if (!TextUtils.isEmpty(array[i])) {
                            seatOrGate.append(array[i]).append(",");
                        }
                    }
                }
                return seatOrGate.toString();
            } catch (Exception e) {
                LogTool.e(TAG, "getFormatSeatOrGateInfo err:" + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Counts entries in a seat string and returns 0 for null, empty or failing input. If the text
     * holds a comma, semicolon (ASCII or full-width) or 、, the full separator class is used.
     * Otherwise text containing a space is split on single spaces only, and any other text uses
     * the full class, which can then only split on / | + or other whitespace. Example: "3A 3B"
     * splits on the space into 2, and "3A" gives 1.
     */
    public static int getSeatCount(String info) {
        try {
            if (!TextUtils.isEmpty(info)) {
                info = stripLeadingSeparator(info);
                String regex;
                if (info.contains(",") ||
                        info.contains("，") ||
                        info.contains("、") ||
                        info.contains(";") ||
                        info.contains("；")) {
                    regex = "[、，,;；/|\\s+]";
                } else {
                    regex = info.contains(" ") ? " " : "[、，,;；/|\\s+]";
                }

                String[] array = info.split(regex);
                return array.length;
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getSeatCount err :" + e.toString());
        }
        return 0;
    }

    /**
     * Removes at most one leading separator: ',', '，', '、', ';', '；' or a space. Because the match
     * is at the start, indexOf returns 0 and only that one character is dropped, so ",,A" becomes
     * ",A". Null or empty input becomes "", and text without a leading separator is returned
     * unchanged.
     */
    public static String stripLeadingSeparator(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        if (origin.startsWith(",")) {
            return origin.substring(origin.indexOf(",") + 1);
        } else if (origin.startsWith("，")) {
            return origin.substring(origin.indexOf("，") + 1);
        } else if (origin.startsWith("、")) {
            return origin.substring(origin.indexOf("、") + 1);
        } else if (origin.startsWith(";")) {
            return origin.substring(origin.indexOf(";") + 1);
        } else if (origin.startsWith("；")) {
            return origin.substring(origin.indexOf("；") + 1);
        } else if (origin.startsWith(" ")) {
            return origin.substring(origin.indexOf(" ") + 1);
        }
        return origin;
    }

    /**
     * Null or empty input is returned exactly as given, null included.
     */
    public static String removePrefixGate(String gate) {
        if (TextUtils.isEmpty(gate)) {
            return gate;
        }
        // The prefix with the full-width colon is tested first, so "检票口：5" becomes "5" rather than
        // "：5". The substring offsets 4 and 3 are the lengths of the two prefixes.
        if (gate.startsWith("检票口：")) {
            gate = gate.substring(4);
        } else if (gate.startsWith("检票口")) {
            gate = gate.substring(3);
        }

        LogTool.d(TAG, "remove prefix gate:" + gate);
        return gate;
    }

    /**
     * Ignores the ticket and always returns the fixed text "- -".
     */
    public static String getCompartmentAndSeat(ChinaRailwayBean ticket) {
        return "- -";
    }

    /**
     * Builds the key as delete_<keyType>_<ticketId>, so ("T1", "card") gives "delete_card_T1". If
     * either part is null or empty it logs and returns null instead.
     */
    public static String getDeleteSuperKey(String ticketId, String keyType) {
        if (TextUtils.isEmpty(keyType) || TextUtils.isEmpty(ticketId)) {
            LogTool.d(TAG, "getDeleteSuperKey ticketId = " + ticketId +  ",failed");
            return null;
        }
        return "delete_" + keyType + "_" + ticketId;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getTimeYYYYMMdd(long timeStamp) {
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timeStamp), ZoneId.systemDefault());
        DateTimeFormatter sdf = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        return localDateTime.format(sdf);
    }

    /**
     * Parses text shaped like yyyy/MM/dd HH:mm in the device's default zone and returns epoch
     * milliseconds, or -1 after logging a ParseException. A new SimpleDateFormat is built on each
     * call because that class keeps mutable parse state.
     */
    public static long convertStringToTimestamp(String dateString){
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            Date date = df.parse(dateString);
            long timestamp = date.getTime();
            return timestamp;
        } catch (ParseException e) {
            LogTool.e(TAG, "convertStringToTimestamp error", e);
        }
        return -1;
    }

    /**
     * Maps a raw status code to an integer widget button state, and unknown codes give -1. A null
     * status throws NullPointerException, as any switch on a null String does.
     */
    public static int get42WidgetButtonStatus(String status) {
        switch (status) {
            case "waiting_departure":
            case "Train_01_00":
            case "Train_02_00":
            case "Train_03_00":
                return 6;
            case "Train_04_00":
                return 9;
            case "Train_05_00":
            case "Train_06_00":
            case "Train_07_00":
                return 8;
            case "Train_09_00":
            case "Train_10_00":
                return 7;
            case "Train_11_00":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Resolves the derived notice type first, so a ticket whose raw code is Train_01_00 can still
     * show the waiting or departure-reminder label depending on time and notification type. The
     * four pre-departure types each get their own string. Every other type goes to
     * getBaseStatusName, which returns "" for types it does not list.
     */
    public static String getWidgetStatusName(Context context, ChinaRailwayBean ticket) {
        String realType = getNoticeType(ticket);
        switch (realType) {
            case "waiting_departure":
                return context.getString(ResTool.getStringId(context, "waiting_departure"));
            case "Train_01_00":
                return context.getString(ResTool.getStringId(context, "ticket_purchase_success"));
            case "Train_02_00":
                return context.getString(ResTool.getStringId(context, "ticket_reschedule_success"));
            case "Train_03_00":
                return context.getString(ResTool.getStringId(context, "waitlist_fulfilled_success"));
            default:
                return getBaseStatusName(context, realType);
        }
    }

    /**
     * Unlike getWidgetStatusName, all four pre-departure types collapse into the single
     * waiting_departure string here.
     */
    public static String getCardStatusName(Context context, ChinaRailwayBean ticket) {
        String realType = getNoticeType(ticket);
        switch (realType) {
            case "waiting_departure":
            case "Train_01_00":
            case "Train_02_00":
            case "Train_03_00":
                return context.getString(ResTool.getStringId(context, "waiting_departure"));
            default:
                return getBaseStatusName(context, realType);
        }
    }

    /**
     * Looks up a string resource by name through ResTool. waiting_departure, Train_01_00 to
     * Train_03_00 and any unknown code all yield "".
     */
    public static String getBaseStatusName(Context context, String realType) {
        switch (realType) {
            case "Train_05_00":
                return context.getString(ResTool.getStringId(context, "train_departure_reminder"));
            case "Train_06_00":
                return context.getString(ResTool.getStringId(context, "delayed"));
            case "Train_07_00":
                return context.getString(ResTool.getStringId(context, "gate_change"));
            case "Train_09_00":
                return context.getString(ResTool.getStringId(context, "ticket_rescheduled"));
            case "Train_10_00":
                return context.getString(ResTool.getStringId(context, "train_scheduled_departure"));
            case "Train_11_00":
                return context.getString(ResTool.getStringId(context, "train_scheduled_arrival"));
            case "Train_04_00":
                return context.getString(ResTool.getStringId(context, "ticket_refunded_success"));
            default:
                return "";
        }
    }

    /**
     * Chooses three button labels for the given status and resolves each with getJumpLink. A value
     * is null when the ticket has no matching button, and the HashMap keeps no order. Statuses
     * outside the listed cases, Train_09_00 included, return null rather than an empty map, and a
     * null status throws at the switch.
     */
    public static Map<String, ChinaRailwayBeanUtil.DeepLink> getCardButtonClickUrlMap(String status,
            ChinaRailwayBean trainTicket) {
        Map<String, ChinaRailwayBeanUtil.DeepLink> button = new HashMap<>();
        switch (status) {
            case "waiting_departure":
            case "Train_01_00":
            case "Train_02_00":
            case "Train_03_00":
                button.put("餐", getJumpLink(trainTicket, "餐"));
                button.put("约车", getJumpLink(trainTicket, "约车"));
                button.put("酒店", getJumpLink(trainTicket, "酒店"));
                break;
            case "Train_05_00":
            case "Train_06_00":
            case "Train_07_00":
                button.put("乘车码", getJumpLink(trainTicket, "乘车码"));
                button.put("餐", getJumpLink(trainTicket, "餐"));
                button.put("约车", getJumpLink(trainTicket, "约车"));
                break;
            case "Train_11_00":
                button.put("约车", getJumpLink(trainTicket, "约车"));
                button.put("屏", getJumpLink(trainTicket, "屏"));
                button.put("酒店", getJumpLink(trainTicket, "酒店"));
                break;
            case "Train_04_00":
            case "Train_10_00":
                button.put("屏", getJumpLink(trainTicket, "屏"));
                button.put("约车", getJumpLink(trainTicket, "约车"));
                button.put("酒店", getJumpLink(trainTicket, "酒店"));
                break;
            default:
                return null;
        }
        return button;
    }

    /**
     * Returns the deep link of the first button whose name contains key as a substring, checking
     * actionButton before the buttons list. List entries without a jumpUrl are skipped. It returns
     * null for a null ticket or when nothing matches, and it logs a mismatch only when the last
     * list entry fails.
     */
    public static ChinaRailwayBeanUtil.DeepLink getJumpLink(ChinaRailwayBean ticket, String key) {
        if (ticket == null) {
            return null;
        }

        if (ticket.actionButton != null && ticket.actionButton.name.contains(key)) {
            return ticket.actionButton.jumpUrl.deepLink;
        }
        for (int i = 0; i < ticket.buttons.size(); i++) {
            ChinaRailwayBeanUtil.Button buttonMap = ticket.buttons.get(i);
            if (!buttonMap.name.contains(key) || buttonMap.jumpUrl == null) {
                if (i == ticket.buttons.size() -1) {
                    LogTool.d(TAG, "mismatched button " + key + ",name = " + buttonMap.name);
                }
                continue;
            }
            LogTool.d(TAG, "matched button " + key);
            return buttonMap.jumpUrl.deepLink;
        }
        return null;
    }

    /**
     * Train_04_00, 06, 07, 09, 10 and 11 win over everything and are returned unchanged. Next, the
     * 72 h and 24 h notifications map to waiting_departure and the 3 h notification maps to
     * Train_05_00. Only then does the result depend on the time left before departure.
     */
    public static String getNoticeType(ChinaRailwayBean ticket) {
        if (TextUtils.equals(ticket.statusCode, "Train_06_00") ||
                TextUtils.equals(ticket.statusCode, "Train_07_00") ||
                TextUtils.equals(ticket.statusCode, "Train_10_00") ||
                TextUtils.equals(ticket.statusCode, "Train_11_00") ||
                TextUtils.equals(ticket.statusCode, "Train_09_00") ||
                TextUtils.equals(ticket.statusCode, "Train_04_00")) {
            return ticket.statusCode;
        } else if (TextUtils.equals(ticket.notificationType, "china_railway_72h_notification") ||
                TextUtils.equals(ticket.notificationType, "china_railway_24h_notification")) {
            return "waiting_departure";
        } else if (TextUtils.equals(ticket.notificationType, "china_railway_3h_notification")) {
            return "Train_05_00";
        } else {
            // 259200000 ms is 72 h and 10800000 ms is 3 h. Example: a departure 5 h away leaves
            // 18,000,000 ms, inside the window, so the result is waiting_departure; a departure
            // already past gives a negative value and Train_05_00. Exactly 10,800,000 ms passes
            // neither test and returns the raw statusCode, as does 72 h or more.
            long remainingTime = ticket.depTime - System.currentTimeMillis();
            // 72小时以内、3小时以外为待出发，3小时以内为出发提醒
            if (remainingTime < 259200000L
                    && remainingTime > 10800000L) {
                return "waiting_departure";
            } else if (remainingTime < 10800000L) {
                return "Train_05_00";
            } else {
                return ticket.statusCode;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static int getOffsetDays(ChinaRailwayBean ticket) {
        Calendar fNumCalendar = Calendar.getInstance();
        fNumCalendar.setTimeInMillis(ticket.depTime);
        fNumCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fNumCalendar.set(Calendar.MINUTE, 0);
        fNumCalendar.set(Calendar.SECOND, 0);
        fNumCalendar.set(Calendar.MILLISECOND, 0);

        Calendar fdCalendar = Calendar.getInstance();
        fdCalendar.setTimeInMillis(ticket.arrTime);
        fdCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fdCalendar.set(Calendar.MINUTE, 0);
        fdCalendar.set(Calendar.SECOND, 0);
        fdCalendar.set(Calendar.MILLISECOND, 0);

        long diff1 = fdCalendar.getTimeInMillis() - fNumCalendar.getTimeInMillis();

        // 将时间差换算为天数
        int intervalDays = (int) (diff1 / (24 * 60 * 60 * 1000));
        return intervalDays;
    }

    /**
     * Returns the fixed Asia/Shanghai zone, whatever the device is set to, while getTimeYYYYMMdd,
     * convertStringToTimestamp and getOffsetDays use the device zone.
     */
    public static TimeZone getTimeZone() {
        return TimeZone.getTimeZone("Asia/Shanghai");
    }

    /**
     * type selects the resource kind: 1 is string, 2 color, 3 drawable, 4 layout and 5 view id.
     * Any other value returns 0 without a lookup.
     */
    public static int getResId(@NotNull Context context, @NotNull String resName,
            int type) {
        int tecId = 0;
        switch (type) {
            case 1:
                tecId = ResTool.getStringId(context, resName);
                break;
            case 2:
                tecId = ResTool.getColorId(context, resName);
                break;
            case 3:
                tecId = ResTool.getDrawableId(context, resName);
                break;
            case 4:
                tecId = ResTool.getLayoutId(context, resName);
                break;
            case 5:
                tecId = ResTool.getId(context, resName);
                break;
            default:
                break;
        }
        return tecId;
    }

    /**
     * The card is due for removal five minutes (300,000 ms) after arrival. Train_04_00 tickets are
     * due instead one minute (60,000 ms) after pushTicketTime. Example: an arrTime of 1,000,000
     * gives 1,300,000.
     */
    public static long getTrainSuperXRemoveTime(@NonNull ChinaRailwayBean ticket) {
        long trainRemoveTime = ticket.arrTime + 300000L;
        if (TextUtils.equals(ticket.statusCode, "Train_04_00")) {
            trainRemoveTime = ticket.pushTicketTime + 60000L;
        }
        LogTool.d(TAG, "getTrainCardRemoveTime trainRemoveTime = " + trainRemoveTime);
        return trainRemoveTime;
    }
}

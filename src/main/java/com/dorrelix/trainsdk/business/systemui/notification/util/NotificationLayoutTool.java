/*
 * Maps a train bean's notificationType string to a notification layout in two parallel ways.
 * getLayoutTypeByRailwayType returns one of the integer layout ids, and
 * getLayoutWrapperByRailwayType fills a type-specific display model and wraps the given view with
 * it. Both chains test the same six type strings in the same order, and the arrival and
 * check-in-overdue types share one template, so a new type must be added to both to get an id and
 * a wrapper. Display values come from the bean's stations, train number, seat and check point,
 * from departure and arrival times formatted in one fixed zone, and from strings, colors and
 * drawables looked up by name through ResTool.
 */
package com.dorrelix.trainsdk.business.systemui.notification.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.ClassicContentView04Wrapper;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.ClassicContentViewWrapper;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.ComplexContentViewWrapper;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.ComplexTemplateContentView01Wrapper;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.DelayContentViewWrapper;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

public class NotificationLayoutTool {

    private static final String TAG = "Railway_NotificationLayoutTool";

    /**
     * These are the ids returned by getLayoutTypeByRailwayType. 11000 is the fallback for unknown
     * or missing types, and 11005 serves two types.
     */
    public static final int LAYOUT_ID_DEFAULT = 11000;
    public static final int LAYOUT_ID_CLASSIC_CONTENT_04 = 11002;
    public static final int LAYOUT_ID_DELAY_CONTENT = 11003;
    public static final int LAYOUT_ID_COMPLEX_CONTENT = 11004;
    public static final int LAYOUT_ID_COMPLEX_TEMPLATE_CONTENT_01 = 11005;
    public static final int LAYOUT_ID_CLASSIC_CONTENT = 11006;

    /**
     * Every time and date shown is formatted in this zone, so the row shows the same clock times
     * whatever the device zone is.
     */
    private static final String BEIJING_TIME_ZONE = "Asia/Shanghai";

    /**
     * Created on the first getInstance call. The class has no instance fields, so callers share
     * only its constants.
     */
    private static volatile NotificationLayoutTool sInstance;

    private NotificationLayoutTool() {
    }

    public static NotificationLayoutTool getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationLayoutTool();
        }
        return sInstance;
    }

    /**
     * Departure and arrival as epoch milliseconds from TrainBeanUtils. The buy-ticket branch
     * treats an arrival of 0 or less as missing.
     */
    public long getStartTime(CrgecentTrainBean bean) {
        return TrainBeanUtils.getDepartTimeInMillis(bean);
    }
    public long getEndTime(CrgecentTrainBean bean) {
        return TrainBeanUtils.getArriveTimeInMillis(bean);
    }

    /**
     * 输出过滤后的类型
     */
    public int getLayoutTypeByRailwayType(CrgecentTrainBean bean, long time) {

        // TextUtils.equals treats a null type as unequal to every literal, so null falls through
        // to LAYOUT_ID_DEFAULT.
        String type = bean.notificationType;
        LogTool.d(TAG, "getLayout id type:" + type);
        if (TextUtils.equals(type, "railway_buy_ticket_notification")) {
            return LAYOUT_ID_COMPLEX_CONTENT;
        } else if (TextUtils.equals(type, "railway_before_setting_off_notification")) {
            return LAYOUT_ID_CLASSIC_CONTENT_04;
        } else if (TextUtils.equals(type, "railway_arrival_station_notification")) {
            return LAYOUT_ID_COMPLEX_TEMPLATE_CONTENT_01;
        } else if (TextUtils.equals(type, "railway_check_in_overdue_notification")) {
            return LAYOUT_ID_COMPLEX_TEMPLATE_CONTENT_01;
        } else if (TextUtils.equals(type, "railway_during_the_drive_notification")) {
            return LAYOUT_ID_CLASSIC_CONTENT;
        } else if (TextUtils.equals(type, "train_stop_superx_notification")) {
            return LAYOUT_ID_DELAY_CONTENT;
        }else{
            return LAYOUT_ID_DEFAULT;
        }

    }

    /**
     * 输出通知栏具体排版的style
     */
    public SuperXContentViewWrapper getLayoutWrapperByRailwayType(CrgecentTrainBean bean, View view, Context context, long time) {

        String type = bean.notificationType;
        // isNightModeActive exists only from API 30, so this call is guarded by SDK level. It
        // affects nothing but the log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogTool.d(TAG, "current set content nightMode ==" + context.getResources().getConfiguration().isNightModeActive());
        }

        LogTool.d(TAG, "set layout wrapper:" + type);

        // Shows departure time and station on the left, the departure date in the center, and
        // arrival on the right. A "+N" corner is added when arrival lands on a later calendar day.
        if (TextUtils.equals(type, "railway_buy_ticket_notification")) {
            ComplexContentViewWrapper.ComplexDisplay display = new ComplexContentViewWrapper.ComplexDisplay();
            display.leftContent = TimeUtil.getTimeStr(getStartTime(bean), BEIJING_TIME_ZONE, true);
            display.leftSubContent = bean.departureStationName;
            display.centerLabel = TimeUtil.getDateStr(getStartTime(bean), BEIJING_TIME_ZONE);
            // An arrival of 0 or less shows "--" instead of a formatted time.
            display.rightContent = getEndTime(bean) > 0 ? TimeUtil.getTimeStr(getEndTime(bean), BEIJING_TIME_ZONE, true) : "--";
            display.rightSubContent = bean.arrivalStationName;
            // An empty first zone id makes dayDiff fall back to Asia/Shanghai, the same zone as
            // the end. Example: departing 22:30 and arriving 07:10 the next day gives 1, so
            // cornerStr is "+1". With a zero arrival time, dayDiff returns 0 whenever departure is
            // not negative, so no corner is set.
            int dayDiff = TimeUtil.dayDiff(getStartTime(bean), "", getEndTime(bean), BEIJING_TIME_ZONE);
            if (dayDiff > 0) {
                // getNumStr returns "···" only when dayDiff reaches Integer.MAX_VALUE; otherwise
                // the count is formatted as a localized integer.
                display.cornerStr = "+" + TimeUtil.getNumStr(dayDiff, Integer.MAX_VALUE);
            }

            display.centerIcon = ResTool.getDrawableId(context, "vivo_superx_img_train_center");
            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));
            return new ComplexContentViewWrapper(view, context, display);
        } else if (TextUtils.equals(type, "railway_before_setting_off_notification")) {
            ClassicContentView04Wrapper.ClassicDisplay04 display = new ClassicContentView04Wrapper.ClassicDisplay04();
            display.content = TimeUtil.getTimeStr(getStartTime(bean), BEIJING_TIME_ZONE, true);
            display.subContent = bean.departureStationName;
            // Counts calendar days from now until departure in the fixed zone. Only a result of
            // exactly 1 adds the label. A same-day departure, one two or more days ahead, or a
            // past one (which returns 0) shows none.
            int dayDiff = TimeUtil.dayDiff(System.currentTimeMillis(), BEIJING_TIME_ZONE, getStartTime(bean), BEIJING_TIME_ZONE);
            if (dayDiff == 1) {
                display.subContentExtra = context.getString(ResTool.getStringId(context, "vivo_super_x_date_tomorrow"));
            }

            display.rightIconRes = ResTool.getDrawableId(context, "vivo_superx_img_train_ontime");
            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));
            display.extraContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_classic_extra_text"));
            return new ClassicContentView04Wrapper(view, context, display);
        } else if (TextUtils.equals(type, "railway_arrival_station_notification")) {
            // Arrival at the station: departure station and time go on the left and the check
            // point on the right. The train number is used both as the right-top text and as the
            // boxed badge text, and the fixed labels come from string resources.
            ComplexTemplateContentView01Wrapper.ComplexTemplate01Display display = new ComplexTemplateContentView01Wrapper.ComplexTemplate01Display();
            display.leftSubContent = bean.departureStationName;
            display.leftContent = TimeUtil.getTimeStr(getStartTime(bean), BEIJING_TIME_ZONE, true);

            // An empty or null check point becomes "--".
            display.rightContent = TextUtils.isEmpty(bean.checkPoint) ? "--" : bean.checkPoint;
            display.rightTopContent = bean.trainNumber;
            display.rightBottomContent = context.getString(ResTool.getStringId(context, "vivo_super_x_train_gate"));

            display.boxTopContent = bean.trainNumber;
            display.boxBottomContent = context.getString(ResTool.getStringId(context, "vivo_super_x_train_no"));
            display.boxColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box"));
            display.boxTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_innter_text"));
            display.boxBottomTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_sub_content"));

            // boxColorNormal copies boxColor, so this line must stay after boxColor is assigned.
            // The check-in branch does the same with a chained assignment.
            display.boxColorNormal = display.boxColor;
            display.rightTopContentTextColorNormal = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_innter_text"));

            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));
            display.rightTopSubContentTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red"));
            return new ComplexTemplateContentView01Wrapper(view, context, display);
        } else if (TextUtils.equals(type, "railway_check_in_overdue_notification")) {
            ComplexTemplateContentView01Wrapper.ComplexTemplate01Display display = new ComplexTemplateContentView01Wrapper.ComplexTemplate01Display();
            display.leftSubContent = context.getString(ResTool.getStringId(context, "vivo_superx_train_seat_num"));
            // With more than one seat, the compartment-and-seat text is shown with a count and a
            // unit suffix; for example, a count of 3 gives "3" followed by the unit string.
            // Otherwise the single seat number from TrainBeanUtils is used.
            if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
                display.leftContent = TrainTicketHelper.getCompartmentAndSeat(bean);
                display.leftExtraContent =
                        TrainTicketHelper.getSeatCount(bean.seatNumber) + context.getString(ResTool.getStringId(context, "vivo_superx_train_seat_unit"));
            } else {
                display.leftContent = TrainBeanUtils.getTrainSeatNo(bean);
            }

            // Covers both branches: an empty seat text from either helper is shown as "--".
            if (TextUtils.isEmpty(display.leftContent)) {
                display.leftContent = "--";
            }
            display.rightContent = TextUtils.isEmpty(bean.checkPoint) ? "--" : bean.checkPoint;
            display.rightTopContent = bean.trainNumber;
            display.rightBottomContent = context.getString(ResTool.getStringId(context, "vivo_super_x_train_gate"));

            display.boxTopContent = bean.trainNumber;
            display.boxBottomContent = context.getString(ResTool.getStringId(context, "vivo_super_x_train_no"));
            display.boxColorNormal = display.boxColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box"));
            display.boxTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_innter_text"));
            display.boxBottomTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_sub_content"));

            display.rightTopContentTextColorNormal = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_train_box_innter_text"));

            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));
            display.rightTopSubContentTextColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_light_red"));
            return new ComplexTemplateContentView01Wrapper(view, context, display);
        } else if (TextUtils.equals(type, "railway_during_the_drive_notification")) {
            // During the drive, arrival time and arrival station replace departure. The running
            // icon is shown, plus the tomorrow label when arrival is on the next calendar day from
            // now.
            ClassicContentViewWrapper.ClassicDisplay display = new ClassicContentViewWrapper.ClassicDisplay();
            display.content = TimeUtil.getTimeStr(getEndTime(bean), BEIJING_TIME_ZONE, true);
            display.subContent = bean.arrivalStationName;
            int dayDiff = TimeUtil.dayDiff(System.currentTimeMillis(), BEIJING_TIME_ZONE, getEndTime(bean), BEIJING_TIME_ZONE);
            if (dayDiff == 1) {
                display.subContentExtra = context.getString(ResTool.getStringId(context, "vivo_super_x_date_tomorrow"));
            }

            display.rightIconRes = ResTool.getDrawableId(context, "vivo_superx_img_train_running");
            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));
            display.extraContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_classic_extra_text"));
            return new ClassicContentViewWrapper(view, context, display);
        } else if (TextUtils.equals(type, "train_stop_superx_notification")) {
            // Stopped train: shows departure station and time, the train number, and a fixed
            // out-of-service status string.
            DelayContentViewWrapper.DelayContentDisplay display = new DelayContentViewWrapper.DelayContentDisplay();
            display.mLocation = bean.departureStationName;
            display.mTime = TimeUtil.getTimeStr(getStartTime(bean), BEIJING_TIME_ZONE, true);

            display.mTrafficInfo = bean.trainNumber ;
            display.mStatus = context.getString(ResTool.getStringId(context, "vivo_superx_train_out_of_service"));
            display.contentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_content"));
            display.subContentColor = context.getColor(ResTool.getColorId(context, "vivo_super_x_color_os4_text_sub_content"));

            return new DelayContentViewWrapper(view, context, display);
        }
        // Any other type, including null or empty, yields null, and NotificationRowBuilder then
        // leaves the view unbound.
        return null;
    }
}

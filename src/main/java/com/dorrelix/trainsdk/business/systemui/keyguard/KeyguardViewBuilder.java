/*
 * Builds lock-screen views for five train notification types. allowDisplayOnLocation gates the
 * types, and makeView dispatches on notificationType to one of three private builders. Each
 * builder inflates its own layout with no parent and fills the time, station and train number from
 * the bean. Times are formatted through TrainBeanUtils in the fixed GMT+08:00 zone, and missing
 * strings show as "--" via getNotEmptyStr. Each filled text view gets a weight-based typeface from
 * setOs4Typeface, and isDiffDay decides whether the "tomorrow" label appears.
 */
package com.dorrelix.trainsdk.business.systemui.keyguard;

import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.SysUIViewBuilder;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.Calendar;
import java.util.TimeZone;

public class KeyguardViewBuilder implements SysUIViewBuilder {

    /**
     * Zone id passed to TrainBeanUtils for every time string built here.
     */
    public static final String CN_TIME_ZONE = "GMT+08:00";

    private static final String TAG = "KeyguardViewBuilder";
    /**
     * Default zone for isDiffDay when the caller gives an empty zone id. It is a region id, unlike
     * the fixed offset above, though both resolve to UTC+8.
     */
    private static final String BEIJING_TIME_ZONE = "Asia/Shanghai";

    /**
     * Placeholder that getNotEmptyStr returns for null or empty values.
     */
    public static final String EMPTY_STRING = "--";

    /**
     * Accepts exactly the five types that makeView handles; anything else is logged and refused.
     */
    @Override
    public boolean allowDisplayOnLocation(CrgecentTrainBean bean) {
        String notificationType = bean.notificationType;
        if ("railway_before_setting_off_notification".equals(notificationType)
                || "railway_during_the_drive_notification".equals(notificationType)
                || "railway_arrival_station_notification".equals(notificationType)
                || "railway_check_in_overdue_notification".equals(notificationType)
                || "train_stop_superx_notification".equals(notificationType)) {
            return true;
        }
        LogTool.d(TAG, "do not allow Display On LockScreen, notificationType = " + notificationType);
        return false;
    }

    /**
     * convertView and parent are ignored, so every call inflates a fresh view. A null context
     * returns null, and an unlisted type returns null through the default branch. The switch reads
     * notificationType directly, so a null type throws NullPointerException.
     */
    @Override
    public View makeView(CrgecentTrainBean bean, Context context, View convertView, ViewGroup parent) {
        if (context == null) {
            return null;
        }

        View targetView = null;
        switch (bean.notificationType) {
            case "railway_before_setting_off_notification":
            case "railway_during_the_drive_notification":
                targetView = getDepartureOrRunningView(context, bean);
                break;
            case "railway_arrival_station_notification":
            case "railway_check_in_overdue_notification":
                targetView = getArrivalOrCheckView(context, bean);
                break;
            case "train_stop_superx_notification":
                targetView = getStopView(context, bean);
                break;
            default:
                LogTool.i(TAG, "makeView, other notificationType");
                break;
        }
        LogTool.i(TAG, "makeView, targetView: " + targetView);
        return targetView;

    }

    /**
     * Before departure, the title is the departure time, the detail is the departure station, and
     * the tomorrow label shows when departure falls on a different calendar day from today. During
     * the drive, the same slots show the end time, the arrival station and the arrival-day check.
     * The label is only ever made visible here, so otherwise it keeps the layout's own visibility.
     */
    private View getDepartureOrRunningView(Context context, CrgecentTrainBean bean) {
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_train_is_not_start_or_is_driving");
        // With a null parent, the root's layout_ attributes from the XML are not applied until the
        // caller attaches the view.
        View trainTemplate = LayoutInflater.from(context).inflate(viewId, null, false);
        TextView title = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_title"));
        TextView detail = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_detail"));
        TextView tomorrow = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_tomorrow"));
        ImageView backgroud = (ImageView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_title_detail_backgroud"));
        if (bean.notificationType.equals("railway_before_setting_off_notification")) {
            title.setText(getNotEmptyStr(TrainBeanUtils.getTicketDepartureTime(bean, CN_TIME_ZONE)));
            detail.setText(bean.departureStationName);
            backgroud.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_train_is_not_start")));
            // The empty zone id makes isDiffDay compare dates in Asia/Shanghai.
            if (isDiffDay(TrainBeanUtils.getDepartTimeInMillis(bean), "")) {
                tomorrow.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
                tomorrow.setVisibility(View.VISIBLE);
            }
        } else {
            title.setText(getNotEmptyStr(TrainBeanUtils.getTrainEndTimeStr(bean, CN_TIME_ZONE)));
            detail.setText(bean.arrivalStationName);
            backgroud.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_train_is_driving")));
            if (isDiffDay(TrainBeanUtils.getArriveTimeInMillis(bean), "")) {
                tomorrow.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
                tomorrow.setVisibility(View.VISIBLE);
            }
        }
        // Arguments are weights divided by ten: 70, 60 and 40 select 700, 600 and 400.
        setOs4Typeface(70, title);
        setOs4Typeface(60, detail);
        setOs4Typeface(40, tomorrow);
        return trainTemplate;
    }

    /**
     * Arrival shows the departure time and departure station. Check-in overdue shows seat
     * information in a 16dp title under a seat label, with a 4dp top margin. Both show the train
     * number and the check point, or "--" when there is no check point.
     */
    private View getArrivalOrCheckView(Context context, CrgecentTrainBean bean) {
        LogTool.d(TAG, "makeView getArrivalOrCheckView");
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_train_num");
        View trainTemplate = LayoutInflater.from(context).inflate(viewId, null, false);
        TextView title = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_title"));
        TextView detail = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_detail"));
        TextView trainCheckGate = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_check_ticket_gate"));
        TextView trainGateText = trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_gate_text"));
        TextView trainNum = trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_num"));
        TextView ticketCount = trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_ticket_count"));
        if (bean.notificationType.equals("railway_arrival_station_notification")) {
            title.setText(getNotEmptyStr(TrainBeanUtils.getTicketDepartureTime(bean, CN_TIME_ZONE)));
            detail.setText(bean.departureStationName);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            detail.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")));
            // With, for example, 2 seats, the title shows compartment and seat from
            // TrainTicketHelper, and the count view shows "2" followed by the per-seat string. A
            // count of 1 or 0 shows the seat number from TrainBeanUtils and hides the count view.
            if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
                title.setText(TrainTicketHelper.getCompartmentAndSeat(bean));
                ticketCount.setVisibility(View.VISIBLE);
                ticketCount.setText(TrainTicketHelper.getSeatCount(bean.seatNumber) + context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_per_seat")));
            } else {
                title.setText(getNotEmptyStr(TrainBeanUtils.getTrainSeatNo(bean)));
                ticketCount.setVisibility(View.GONE);
            }
            // The cast requires title to sit in a RelativeLayout. 4dp is converted with the
            // display density, so at density 3.0 it becomes 12px, truncated by the int cast.
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) title.getLayoutParams();
            int toDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            titleLp.topMargin = toDp;
            title.setLayoutParams(titleLp);
        }
        trainNum.setText(bean.trainNumber);
        trainCheckGate.setText(getNotEmptyStr(bean.checkPoint));
        setOs4Typeface(70, title);
        setOs4Typeface(70, trainNum);
        setOs4Typeface(70, trainCheckGate);
        setOs4Typeface(60, detail);
        setOs4Typeface(50, trainGateText);
        return trainTemplate;
    }

    /**
     * The out-of-service view shows the end time, the arrival station, the train number and a
     * fixed out-of-service string, with no day check.
     */
    private View getStopView(Context context, CrgecentTrainBean bean) {
        LogTool.d(TAG, "makeView getStopView");
        int viewId = ResTool.getLayoutId(context, "vivo_keyguard_superx_title_detail_for_train_out_of_servicel");
        View trainTemplate = LayoutInflater.from(context).inflate(viewId, null, false);
        TextView title = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_title"));
        TextView detail = (TextView) trainTemplate.findViewById(ResTool.getId(context, "kg_superx_detail"));
        TextView trainNum = trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_num"));
        TextView delay = trainTemplate.findViewById(ResTool.getId(context, "kg_superx_train_delay"));
        String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(bean, CN_TIME_ZONE);
        title.setText(getNotEmptyStr(trainEndTimeStr));
        detail.setText(bean.arrivalStationName);
        trainNum.setText(bean.trainNumber);
        delay.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_out_of_service")));
        setOs4Typeface(70, title);
        setOs4Typeface(70, trainNum);
        setOs4Typeface(70, delay);
        setOs4Typeface(60, detail);
        return trainTemplate;
    }

    /**
     * Returns "--" for null or "", otherwise the input unchanged. A string made only of spaces
     * passes through as is.
     */
    public String getNotEmptyStr(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return EMPTY_STRING;
        } else {
            return str;
        }
    }

    /**
     * @param zoneId 如果为空，以北京时间为准
     */
    public boolean isDiffDay(long time, String zoneId) {
        // Both the current time and time are formatted as yyyy-MM-dd in the same zone, and any
        // difference counts, whether the day is earlier or later. For example, now at 23:50 and
        // time at 00:30 the next day in Shanghai give different dates and true. Any exception is
        // logged and leaves false.
        boolean isDiff = false;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(android.icu.util.TimeZone.getTimeZone(TextUtils.isEmpty(zoneId) ? BEIJING_TIME_ZONE : zoneId));
            Calendar calendar = Calendar.getInstance();
            String format = df.format(calendar.getTime());
            // Only the instant from this Calendar matters, since df formats with its own zone.
            Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(zoneId) ? BEIJING_TIME_ZONE : zoneId));
            instance.setTimeInMillis(time);
            String format2 = df.format(instance.getTime());
            isDiff = !format.equalsIgnoreCase(format2);
            LogTool.d(TAG, "isDiffDay sysDate = " + format + " , tzDate = " + format2);
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage());
        }
        return isDiff;
    }

    /**
     * 以参数的十倍作为字重，使用os4 字体
     *
     * @param size 例如：70 对应字重 700
     */
    public void setOs4Typeface(int size, TextView view) {
        if (view == null) {
            return;
        }
        // A null view is ignored. The size is multiplied by ten to pick the weight.
        view.setTypeface(getOs4Typeface(size * 10));
    }

    /**
     * Maps weights 100 to 800, in steps of 100, to sans-serif family names. Any other value, such
     * as 650 from a size of 65, returns Typeface.DEFAULT.
     */
    private Typeface getOs4Typeface(int typeWeight) {
        switch (typeWeight) {
            case 100:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);//极细体
            case 200:
                return Typeface.create("sans-serif-extralight", Typeface.NORMAL);//特细体
            case 300:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);//细体
            case 400:
                return Typeface.create("sans-serif", Typeface.NORMAL);//常规体
            case 500:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);//细黑体
            case 600:
                return Typeface.create("sans-serif-semibold", Typeface.NORMAL);//细黑体
            case 700:
                return Typeface.create("sans-serif-bold", Typeface.NORMAL);//粗黑体
            case 800:
                return Typeface.create("sans-serif-extrabold", Typeface.NORMAL);//特粗黑体
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * Prefers realDepartureTimeStamp when it is positive, otherwise departureTime. For example,
     * real 0 and planned 1000 gives 1000.
     */
    public long getStartTime(CrgecentTrainBean trainBean) {
        long startTime = trainBean.departureTime;
        long realDepartureTime = trainBean.realDepartureTimeStamp;

        return realDepartureTime > 0 ? realDepartureTime : startTime;
    }

    /**
     * Prefers realArrivalTimeStamp when it is positive, otherwise arrivalTime, so a zero or
     * negative real value falls back to the scheduled time.
     */
    public long getEndTime(CrgecentTrainBean trainBean) {
        long endTime = trainBean.arrivalTime;
        long realArrivalTime = trainBean.realArrivalTimeStamp;

        return realArrivalTime > 0 ? realArrivalTime : endTime;
    }
}

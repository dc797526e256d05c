/*
 * Builds the lock-screen card views for train trip notifications and gives the time range of a
 * trip. makeView reads the bean's notificationType and hands off to one of four private builders.
 * Each builder inflates a layout looked up by resource name through ResTool, fills its text views
 * from the CrgecentTrainBean, and formats times in GMT+08:00. It then sets colors and drawables,
 * and finally sets font weights through setOs4Typeface. The class keeps no instance state, so
 * every call inflates and returns a new view that the caller owns.
 */
package com.dorrelix.trainsdk.business.systemui.keyguard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

public class Os2KeyguardViewBuilder extends KeyguardViewBuilder {

    private static final String TAG = "Os2KeyguardViewBuilder";
    /**
     * Zone string handed to the TrainBeanUtils formatters, so every time shown on a card is
     * rendered in GMT+08:00 whatever the device zone is.
     */
    public static final String CN_TIME_ZONE = "GMT+08:00";
    private static final String BEIJING_TIME_ZONE = "Asia/Shanghai";
    /**
     * Placeholder text for a missing seat, and the suffix after the check-gate label when no
     * checkpoint is known.
     */
    public static final String EMPTY_STRING = "--";

    /**
     * A realDepartureTimeStamp above zero wins over the scheduled departureTime. For example, real
     * 0 and scheduled 1000 returns 1000, while real 1200 and scheduled 1000 returns 1200.
     */
    @Override
    public long getStartTime(CrgecentTrainBean train) {
        long departureTimeInMillis = train.departureTime;
        long realDepartureTimeStamp = train.realDepartureTimeStamp;
        if (realDepartureTimeStamp > 0) {
            return realDepartureTimeStamp;
        } else {
            return departureTimeInMillis;
        }
    }

    /**
     * Mirrors getStartTime for arrival: a positive realArrivalTimeStamp is returned, otherwise the
     * scheduled arrivalTime.
     */
    @Override
    public long getEndTime(CrgecentTrainBean train) {
        long arriveTimeInMillis = train.arrivalTime;
        long realArrivalTimeStamp = train.realArrivalTimeStamp;
        if (realArrivalTimeStamp > 0) {
            return realArrivalTimeStamp;
        } else {
            return arriveTimeInMillis;
        }
    }

    /**
     * Returns null when context is null, and also for any notification type not listed in the
     * switch. Callers must handle a null view. The currentView and superParent arguments are not
     * read here.
     */
    @Override
    public View makeView(CrgecentTrainBean train, Context context, View currentView, ViewGroup superParent) {
        if(context == null){
            return null;
        }
        View view = null;
        // A switch on a String throws NullPointerException when the value is null, so
        // train.notificationType must be non-null before this line.
        switch (train.notificationType){
            case "railway_before_setting_off_notification":
                view = getDepartureView(context, train);
                break;

            case "railway_during_the_drive_notification":
                view = getTrainRunningView(context, train);
                break;

            case "railway_arrival_station_notification":
            // Both the arrival and the overdue check-in types fall through to one builder, which
            // branches on the type again to choose its text.
            case "railway_check_in_overdue_notification":
                view = getArrivalOrCheckView(context, train);
                break;

            case "train_stop_superx_notification":
                view = getStopView(context, train);
                break;

            // No builder runs for other types, so view stays null and null is returned.
            default:
                LogTool.i(TAG, "makeView, other notificationType");
        }

        LogTool.i(TAG, "makeView, targetView: " + view);
        return view;
    }

    /**
     * The result of isDiffDay on the departure time picks the layout. On true it uses the tip
     * layout with the "tomorrow" badge; otherwise it uses the plain base layout. Both show the
     * departure time and the departure station.
     */
    private View getDepartureView(Context context, CrgecentTrainBean train) {
        long departTimeInMillis = TrainBeanUtils.getDepartTimeInMillis(train);

        boolean dayDiff = isDiffDay(departTimeInMillis, "");
        if (dayDiff) {
            LogTool.d(TAG, "makeView getDepartureView if dayDiff");
            int id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
            // Inflating with a null root and attachToRoot false leaves the view detached, and the
            // root's layout params are not applied until the caller adds it to a parent.
            View view = LayoutInflater.from(context).inflate(id, null, false);
            TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            TextView tip = view.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            ImageView icon = view.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            View background =  view.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));

            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_train")));
            tip.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
            // In this branch the tip is colored red. The running-view branch below sets no color
            // on its tip, so that tip keeps whatever the layout defines.
            tip.setTextColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_keyguard_superx_tips_red")));
            background.setBackground(context.getDrawable(ResTool
                    .getDrawableId(context, "vivo_keyguard_superx_20_tomorrow_tip_bg")));

            // The formatted departure time passes through getNotEmptyStr before display, so the
            // text view never receives the helper's raw result directly.
            message.setText(getNotEmptyStr(TrainBeanUtils.getTicketDepartureTime(train, CN_TIME_ZONE)));
            message.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_content_color")));

            extra.setText(train.departureStationName);
            extra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_desc_color")));

            // Weights are in tens and setOs4Typeface scales them by ten, so 80, 70 and 60 map to
            // extrabold, bold and semibold.
            setOs4Typeface(80, tip);
            setOs4Typeface(70, message);
            setOs4Typeface(60, extra);
            return view;
        } else {
            LogTool.d(TAG, "makeView getDepartureView");
            // The base layout has no tip or badge background, so only the message, extra and icon
            // are looked up and styled.
            int id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base");
            View view = LayoutInflater.from(context).inflate(id, null, false);
            TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            ImageView icon = view.findViewById(ResTool.getId(context, "kg_superx_content_icon"));

            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_train")));

            message.setText(getNotEmptyStr(TrainBeanUtils.getTicketDepartureTime(train, CN_TIME_ZONE)));
            message.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_content_color")));

            extra.setText(train.departureStationName);
            extra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_desc_color")));

            setOs4Typeface(70, message);
            setOs4Typeface(60, extra);
            return view;
        }
    }

    /**
     * Always uses the tip layout with a blue badge that shows the train number. Only the message
     * and extra text depend on the type: the arrival type shows the departure time and the check
     * gate, and the overdue check-in type shows the seat.
     */
    private View getArrivalOrCheckView(Context context, CrgecentTrainBean train) {
        LogTool.d(TAG, "makeView getArrivalOrCheckView");
        int id;
        id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
        View arrivalView = LayoutInflater.from(context).inflate(id, null, false);
        TextView arrivalMessage = arrivalView.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView arrivalExtra = arrivalView.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView arrivalTip = arrivalView.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        ImageView arrivalIcon = arrivalView.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        View arrivalBackground = arrivalView.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));

        arrivalIcon.setImageDrawable(context.getDrawable(
                ResTool.getDrawableId(context, "vivo_keyguard_superx_20_train")));
        // trainNumber is shown in white on the blue shape. Unlike the time fields, it is not
        // passed through getNotEmptyStr.
        arrivalTip.setText(train.trainNumber);
        arrivalTip.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_white")));
        arrivalBackground.setBackground(context.getDrawable(ResTool
                .getDrawableId(context, "vivo_keyguard_superx_20_shape_blue")));
        // This repeats the type test from makeView because this builder serves two types.
        if ("railway_arrival_station_notification".equals(train.notificationType)) {
            arrivalMessage.setText(getNotEmptyStr(TrainBeanUtils.getTicketDepartureTime(train, CN_TIME_ZONE)));
            // The gate line is the label plus "--" when checkPoint is null or empty, otherwise the
            // label plus "-" and the checkpoint. For example, checkPoint "A3" gives the label
            // followed by "-A3".
            if (TextUtils.isEmpty(train.checkPoint)) {
                arrivalExtra.setText(context.getString(ResTool
                        .getStringId(context, "vivo_keyguard_superx_train_check_ticket_gate")) + EMPTY_STRING);
            } else {
                arrivalExtra.setText(context.getString(ResTool
                        .getStringId(context, "vivo_keyguard_superx_train_check_ticket_gate")) + "-" + train.checkPoint);
            }
        } else {
            // The seat count is taken from the raw seatNumber before the empty test below. That
            // test then decides which of three displays is used.
            int seatCount = TrainTicketHelper.getSeatCount(train.seatNumber);
            // An empty seatNumber or a count of zero shows "--" under the plain seat label.
            if (TextUtils.isEmpty(train.seatNumber) || seatCount == 0) {
                arrivalMessage.setText(EMPTY_STRING);
                arrivalExtra.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")));
            } else if (seatCount == 1) {
                arrivalMessage.setText(TrainBeanUtils.getTrainSeatNo(train));
                arrivalExtra.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")));
            } else {
                // For several seats, the extra line joins the seat label, the count and the
                // per-seat string. A count of 3 gives the label, then "3", then the per-seat text.
                arrivalMessage.setText(TrainTicketHelper.getCompartmentAndSeat(train));
                arrivalExtra.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_seat_num")) + seatCount
                        + context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_train_per_seat")));
            }
        }
        // Colors are set once after the branches, so every arrival and check-in message uses the
        // same content and description colors.
        arrivalMessage.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_superx_normal_content_color")));
        arrivalExtra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_superx_normal_desc_color")));

        setOs4Typeface(80, arrivalTip);
        setOs4Typeface(70, arrivalMessage);
        setOs4Typeface(60, arrivalExtra);
        return arrivalView;
    }

    /**
     * Builds the out-of-service card on a layout that carries a title and a round marker. A red
     * badge shows the train number, and the card gives the end time and the arrival station.
     * Unlike the other builders, it sets no train icon.
     */
    private View getStopView(Context context, CrgecentTrainBean train) {
        LogTool.d(TAG, "makeView getStopView");
        int id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip_round_point");
        View view = LayoutInflater.from(context).inflate(id, null, false);
        TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        TextView title = view.findViewById(ResTool.getId(context, "kg_superx_title"));
        ImageView roundPoint = view.findViewById(ResTool.getId(context, "kg_superx_round_point"));
        TextView tip = view.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
        View background =  view.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));

        // The round marker and the badge shape are both red, which sets this card apart from the
        // blue arrival card.
        roundPoint.setImageDrawable(context.getDrawable(ResTool
                .getDrawableId(context, "vivo_keyguard_superx_round_tip_red")));
        tip.setText(train.trainNumber);
        tip.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_white")));
        background.setBackground(context.getDrawable(ResTool
                .getDrawableId(context, "vivo_keyguard_superx_20_shape_red")));

        title.setText(context.getString(ResTool
                .getStringId(context, "vivo_keyguard_superx_train_out_of_service")));

        // The time shown is the trip end time from TrainBeanUtils, rendered in the same GMT+08:00
        // zone as the other cards.
        message.setText(getNotEmptyStr(TrainBeanUtils.getTrainEndTimeStr(train, CN_TIME_ZONE)));
        message.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_superx_normal_content_color")));

        extra.setText(train.arrivalStationName);
        extra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                context, "vivo_keyguard_superx_normal_desc_color")));

        setOs4Typeface(80, tip);
        setOs4Typeface(70, message);
        setOs4Typeface(60, extra);
        // The title takes the same semibold weight as the extra line.
        setOs4Typeface(60, title);
        return view;
    }

    /**
     * Works like getDepartureView, but isDiffDay is given the arrival time, and the card shows the
     * end time and the arrival station instead of departure data.
     */
    private View getTrainRunningView(Context context, CrgecentTrainBean train) {
        long arrivalTimeInMillis = TrainBeanUtils.getArriveTimeInMillis(train);

        boolean dayDiff = isDiffDay(arrivalTimeInMillis, "");
        if (dayDiff) {
            LogTool.d(TAG, "makeView getTrainRunningView if dayDiff");
            int id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base_tip");
            View view = LayoutInflater.from(context).inflate(id, null, false);
            TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            TextView tip = view.findViewById(ResTool.getId(context, "kg_superx_content_tip"));
            ImageView icon = view.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
            View background =  view.findViewById(ResTool.getId(context, "kg_superx_flight_num_background"));

            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_train")));
            // The same "tomorrow" string and tip background as the departure card are reused here.
            tip.setText(context.getString(ResTool.getStringId(context, "vivo_keyguard_superx_flight_train_tomorrow")));
            background.setBackground(context.getDrawable(ResTool
                    .getDrawableId(context, "vivo_keyguard_superx_20_tomorrow_tip_bg")));

            message.setText(getNotEmptyStr(TrainBeanUtils.getTrainEndTimeStr(
                    train, CN_TIME_ZONE)));
            message.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_content_color")));

            extra.setText(train.arrivalStationName);
            extra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_desc_color")));

            setOs4Typeface(80, tip);
            setOs4Typeface(70, message);
            setOs4Typeface(60, extra);
            return view;
        } else {
            LogTool.d(TAG, "makeView getTrainRunningView");
            // The plain branch inflates the base layout, so only the message, extra and icon need
            // setting.
            int id = ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base");
            View view = LayoutInflater.from(context).inflate(id, null, false);
            TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
            TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
            ImageView icon = view.findViewById(ResTool.getId(context, "kg_superx_content_icon"));

            icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_train")));

            message.setText(getNotEmptyStr(TrainBeanUtils.getTrainEndTimeStr(train, CN_TIME_ZONE)));
            message.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_content_color")));

            extra.setText(train.arrivalStationName);
            extra.setTextColor(context.getResources().getColor(ResTool.getColorId(
                    context, "vivo_keyguard_superx_normal_desc_color")));

            setOs4Typeface(70, message);
            setOs4Typeface(60, extra);
            return view;
        }
    }

    /**
     * A null textView is ignored. The weight is multiplied by ten before lookup, so a caller
     * passing 45 gets 450, which has no case and falls back to the default typeface.
     */
    @Override
    public void setOs4Typeface(int weight, TextView textView) {
        if(textView == null){
            return;
        }
        textView.setTypeface(getOs4Typeface(weight * 10));
    }

    /**
     * Maps CSS-style weights, from 100 to 800 in steps of 100, to sans-serif family names. Only
     * exact hundreds match a case.
     */
    private Typeface getOs4Typeface(int weight) {
        Typeface typeface;
        switch (weight){
            case 100:
                typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
                break;
            case 200:
                typeface = Typeface.create("sans-serif-extralight", Typeface.NORMAL);
                break;
            case 300:
                typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
                break;
            case 400:
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                break;
            case 500:
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                break;
            case 600:
                typeface = Typeface.create("sans-serif-semibold", Typeface.NORMAL);
                break;
            case 700:
                typeface = Typeface.create("sans-serif-bold", Typeface.NORMAL);
                break;
            case 800:
                typeface = Typeface.create("sans-serif-extrabold", Typeface.NORMAL);
                break;
            // Any weight without a case, including 900 and anything that is not a multiple of 100,
            // gets Typeface.DEFAULT rather than an error.
            default:
                typeface = Typeface.DEFAULT;
                break;
        }
        return typeface;
    }
}

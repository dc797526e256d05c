/*
 * Renders flight beans for the status-bar capsule and the island, and filters which notification
 * types may use them. Both view methods either inflate a layout found by name through ResTool or
 * reuse convertView. They then look up child views by resource name and fill them according to the
 * notification type. Island values are built by getRightInfoText, which joins a label and a value
 * and colors only the label. The filter accepts five notification types, and getJumpLinkKey always
 * returns an empty key.
 */
package com.norsabex.flightsdk.business.systemui.capsule;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusbarCapsuleBuilder implements SysUIViewBuilder {
    private static final String TAG = "StatusbarCapsuleBuilder";

    /**
     * Baggage beans show the carousel text with the baggage icon. Boarding-start shows the raw
     * seat number, and any other type shows the gate text, both with the plane icon. Null is
     * returned only when no view was obtained.
     */
    @Override
    public View makeView(NorsabexFlightBean bean, Context ctx, View convertView, ViewGroup parent) {
        String notificationType = bean.getNotificationType();
        int layoutId = ResTool.getLayoutId(ctx, "vivo_super_x_statusbar_layout");

        View view = null;
        // A reused convertView must come from the same layout, since the text and image views are
        // found by id inside it.
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        if(view != null) {
            TextView leftInfoTv = view.findViewById(ResTool.getId(ctx, "vivo_super_x_status_icon_text"));
            ImageView imageView = view.findViewById(ResTool.getId(ctx, "vivo_super_x_status_icon_Image"));

            // setBackGroundColor is looked up by reflection because only some view classes have
            // it. If it is missing or the call fails, a warning is logged and the layout's own
            // background stays.
            Class clazz = view.getClass();
            try {
                Method m = clazz.getMethod("setBackGroundColor", int.class);
                m.invoke(view, ctx.getResources().getColor(ResTool.getColorId(ctx, "vivo_capsule_flight_background_color")));
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {
                LogTool.w(TAG, " setBackGroundColor error " + ignore.getMessage());
            }

            if("norsabex_flight_baggage_notification".equals(notificationType)) {
                leftInfoTv.setText(NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(bean));
                imageView.setImageDrawable(ctx.getDrawable(ResTool.getDrawableId(ctx, "vivo_capsule_airplane_baggage")));
            } else {
                if ("norsabex_flight_boarding_start_notification".equals(notificationType)) {
                    leftInfoTv.setText(bean.getSeatNum());
                } else {
                    leftInfoTv.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean));
                }

                imageView.setImageDrawable(ctx.getDrawable(ResTool.getDrawableId(ctx, "vivo_capsule_airplane")));
            }

            return view;
        }
       return null;
    }

    @Override
    public String getJumpLinkKey(Context ctx, View view) {
        return "";
    }

    /**
     * Needs a non-null bean. Example: a baggage notification type returns true. A null or unlisted
     * type returns false, because equals is called on the constants.
     */
    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean bean) {
        String notificationType = bean.getNotificationType();
        if ("norsabex_flight_arrival_station_notification".equals(notificationType)
                || "norsabex_flight_check_in_overdue_notification".equals(notificationType)
                || "norsabex_flight_boarding_start_notification".equals(notificationType)
                || "norsabex_flight_boarding_finish_notification".equals(notificationType)
                || "norsabex_flight_baggage_notification".equals(notificationType)) {
            return true;
        }
        return false;
    }


    /**
     * The left side always shows the island plane icon and the flight number, and the right side
     * depends on the notification type. For an unlisted type the right text is not set, so a
     * reused convertView keeps its old text.
     */
    @Override
    public View makeIslandView(NorsabexFlightBean bean, Context ctx, View convertView, ViewGroup parent) {
        int layoutId = ResTool.getLayoutId(ctx, "vivo_island_statusbar_layout");

        View view;
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        if (view != null) {
            ImageView leftIconIv = view.findViewById(ResTool.getId(ctx, "vivo_island_status_left_icon"));
            TextView leftInfoTv = view.findViewById(ResTool.getId(ctx, "vivo_island_status_left_text"));
            TextView rightInfoTv = view.findViewById(ResTool.getId(ctx, "vivo_island_status_right_text"));


            String notificationType = bean.getNotificationType();
            leftIconIv.setImageDrawable(ctx.getDrawable(ResTool.getDrawableId(ctx,
                    "vivo_island_airplane")));

            leftInfoTv.setText(bean.getFlightNo());

            if ("norsabex_flight_arrival_station_notification".equals(notificationType)) {
                // 到达机场：未值机显示值机柜台，已值机显示登机口
                if (!bean.isUserCheckinStatus()){
                    rightInfoTv.setText(getRightInfoText(ctx.getString(ResTool.getStringId(ctx,
                            "vivo_super_x_flight_check")),
                            bean.getCheckinCounter(), ctx));
                } else {
                    rightInfoTv.setText(getBoardingFlightGateInfo(ctx, bean));
                }
            } else if ("norsabex_flight_check_in_overdue_notification".equals(notificationType)) {
                // 办理登机
                rightInfoTv.setText(getBoardingFlightGateInfo(ctx, bean));
            } else if ("norsabex_flight_boarding_start_notification".equals(notificationType)) {
                // 开始登机
                String gateStatus = bean.getBoardingStatus();
                // Each of the two literal status values compared here selects the gate line. Any
                // other status, including null, shows the seat line.
                if (!"\u5f00\u59cb\u767b\u673a".equals(gateStatus)
                        && !"\u50ac\u4fc3\u767b\u673a".equals(gateStatus)) {
                    rightInfoTv.setText(getBoardingFlightSeatNumInfo(ctx, bean));
                } else {
                    rightInfoTv.setText(getBoardingFlightGateInfo(ctx, bean));
                }
            } else if ("norsabex_flight_boarding_finish_notification".equals(notificationType)){
                // 飞机关门
                rightInfoTv.setText(getBoardingFlightSeatNumInfo(ctx, bean));
            } else if ("norsabex_flight_baggage_notification".equals(notificationType)){
                // 行李
                rightInfoTv.setText(getRightInfoText(ctx.getString(ResTool.getStringId(ctx,
                        "vivo_superx_flight_gage")),
                        NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(bean), ctx));
            }
        }
        return view;
    }

    /**
     * Gate label followed by the formatted boarding gate.
     */
    private SpannableString getBoardingFlightGateInfo(Context ctx, NorsabexFlightBean bean) {
        SpannableString dataText = getRightInfoText(ctx.getString(ResTool.getStringId(ctx, "vivo_super_x_flight_gate")),
                NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean), ctx);
        return dataText;
    }

    /**
     * Seat label followed by the formatted seat number.
     */
    private SpannableString getBoardingFlightSeatNumInfo(Context ctx, NorsabexFlightBean bean) {
        SpannableString dataText = getRightInfoText(ctx.getString(ResTool.getStringId(ctx, "vivo_superx_train_seat_num")),
                NorsabexBeautifyUtil.getInstance().getBeautifulSeatNum(bean), ctx);
        return dataText;
    }

    /**
     * Example: label Gate and value A12 give Gate A12, with characters 0 to 4 colored and the
     * value left in the default color. A null value is joined as the text null.
     */
    private SpannableString getRightInfoText(String text1, String text2, Context ctx) {
        String dataString = text1 + " " + text2;
        SpannableString dataText = new SpannableString(dataString);

        // Read from a named color resource on every call.
        int colorNoStart = ctx.getColor(ResTool.getColorId(ctx, "vivo_island_flight_color"));

        dataText.setSpan(new ForegroundColorSpan(colorNoStart), 0, text1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return dataText;
    }
}

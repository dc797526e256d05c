package com.norsabex.flightsdk.business.systemui.notification.util;

import android.content.Context;
import android.view.View;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;

/**
 * Chooses how a flight notification row looks: a layout type per notification type, the row
 * filler, and which jump a tapped button asks for.
 */
public class NotificationLayoutTool {
    public static final int LAYOUT_ID_DEFAULT = 12000;
    public static final int LAYOUT_ID_CLASSIC_CONTENT = 12001;
    public static final int LAYOUT_ID_COMPLEX_CONTENT = 12002;
    public static final int LAYOUT_ID_DELAY_CONTENT = 12003;

    private static final NotificationLayoutTool INSTANCE = new NotificationLayoutTool();

    public static NotificationLayoutTool getInstance() {
        return INSTANCE;
    }

    /**
     * Departure and in-flight rows show one time (classic); rows around boarding show time, gate
     * and seat (complex); cancelled or delayed flights get the delay row.
     */
    public int getLayoutTypeByFlightType(NorsabexFlightBean bean, long time) {
        if (bean == null || bean.getNotificationType() == null) {
            return LAYOUT_ID_DEFAULT;
        }
        if (FlightBeanUtils.ACTION_CANCEL.equals(bean.getFlightStatus())
                || FlightBeanUtils.ACTION_DELAY.equals(bean.getFlightStatus())) {
            return LAYOUT_ID_DELAY_CONTENT;
        }
        switch (bean.getNotificationType()) {
            case "norsabex_flight_departure_notification":
            case "norsabex_flight_take_off_notification":
            case "norsabex_flight_baggage_notification":
                return LAYOUT_ID_CLASSIC_CONTENT;
            case "norsabex_flight_arrival_station_notification":
            case "norsabex_flight_check_in_overdue_notification":
            case "norsabex_flight_boarding_start_notification":
            case "norsabex_flight_boarding_finish_notification":
            case "norsabex_flight_boarding_gate_change_notification":
                return LAYOUT_ID_COMPLEX_CONTENT;
            default:
                return LAYOUT_ID_DEFAULT;
        }
    }

    public SuperXContentViewWrapper getLayoutWrapperByFlightType(NorsabexFlightBean bean, View view, Context context, long time) {
        if (bean == null || view == null) {
            return null;
        }
        return new SuperXContentViewWrapper(view, context, bean, time);
    }

    /**
     * The jump key a tapped row button carries as its tag, or null.
     */
    public String getJumpLinkTagByFlightType(Context context, View view) {
        Object tag = view == null ? null : view.getTag();
        return tag instanceof String ? (String) tag : null;
    }

    /**
     * Heads-up only when boarding has started and the flight has not left yet.
     */
    public boolean isStartBoardingStatus(NorsabexFlightBean bean, long time) {
        return bean != null
                && "norsabex_flight_boarding_start_notification".equals(bean.getNotificationType())
                && time < FlightBeanUtils.getDepartTimeInMillis(bean);
    }
}

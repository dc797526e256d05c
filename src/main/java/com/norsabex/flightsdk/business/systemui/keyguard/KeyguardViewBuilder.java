package com.norsabex.flightsdk.business.systemui.keyguard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lock-screen card of a flight: the time that matters now (arrival once the flight is in the air,
 * departure before) with its airport. Also the flight-phase predicates and time helpers the newer
 * lock-screen builder shares.
 */
public class KeyguardViewBuilder implements SysUIViewBuilder {
    private static final String TAG = "KeyguardViewBuilder";
    private static final String EMPTY = "--";

    /**
     * Text weights of the lock-screen cards: weight 70 is 700 in the default family.
     */
    public static class KeyguardTypeface {
        public static void setTypeface(int weight, TextView... views) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight * 10)), false);
            for (TextView view : views) {
                if (view != null) {
                    view.setTypeface(typeface);
                }
            }
        }
    }

    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getNotificationType());
    }

    @Override
    public String getJumpLinkKey(Context context, View view) {
        return null;
    }

    @Override
    public View makeView(NorsabexFlightBean bean, Context context, View convertView, ViewGroup parent) {
        if (context == null || bean == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(ResTool.getLayoutId(context, "vivo_keyguard_superx_20_base"), parent, false);
        ImageView icon = view.findViewById(ResTool.getId(context, "kg_superx_content_icon"));
        TextView message = view.findViewById(ResTool.getId(context, "kg_superx_content_message"));
        TextView extra = view.findViewById(ResTool.getId(context, "kg_superx_content_extra"));
        icon.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "vivo_keyguard_superx_20_airplane")));
        boolean inTheAir = "norsabex_flight_take_off_notification".equals(bean.getNotificationType());
        if (inTheAir) {
            message.setText(getTimeString(getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean),
                    FlightBeanUtils.getFlightEtaTimeInMillis(bean), FlightBeanUtils.getFlightRealArriveTimeInMillis(bean)),
                    bean.getDestTimeZone()));
            setTextString(extra, FlightBeanUtils.getRefactorAirportName(nonNull(bean.getDestAirportName()), nonNull(bean.getDestCityName())));
        } else {
            message.setText(getTimeString(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean),
                    FlightBeanUtils.getFlightEtdTimeInMillis(bean), FlightBeanUtils.getFlightRealDepartureTimeInMillis(bean)),
                    bean.getDeptTimeZone()));
            setTextString(extra, FlightBeanUtils.getRefactorAirportName(nonNull(bean.getDeptAirportName()), nonNull(bean.getDeptCityName())));
        }
        KeyguardTypeface.setTypeface(70, message);
        KeyguardTypeface.setTypeface(60, extra);
        LogTool.d(TAG, "makeView " + bean.getNotificationType());
        return view;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * The departure time to show: the actual one once known, else the estimated one, else the
     * planned one (0 means unknown).
     */
    public long getTicketDepartureTimeMillis(long planTime, long estimatedTime, long actualTime) {
        if (actualTime > 0) {
            return actualTime;
        }
        return estimatedTime > 0 ? estimatedTime : planTime;
    }

    /**
     * The arrival time to show, chosen as for departure.
     */
    public long getTicketArrivalTimeMillis(long planTime, long estimatedTime, long actualTime) {
        return getTicketDepartureTimeMillis(planTime, estimatedTime, actualTime);
    }

    /**
     * "HH:mm" in the given zone (the device zone when none is given); "--" for an unknown time.
     */
    public String getTimeString(long timeInMillis, String timeZone) {
        if (timeInMillis <= 0) {
            return EMPTY;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (!TextUtils.isEmpty(timeZone)) {
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return format.format(new Date(timeInMillis));
    }

    /**
     * Calendar days from the first moment (a date in its zone) to the second (a date in its
     * zone): 1 when the second falls on the next day.
     */
    public int dayDiff(Long firstTime, String firstZone, long secondTime, String secondZone) {
        return (int) (epochDay(secondTime, secondZone) - epochDay(firstTime == null ? 0 : firstTime, firstZone));
    }

    private static long epochDay(long timeInMillis, String zone) {
        TimeZone timeZone = TextUtils.isEmpty(zone) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeInMillis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }

    /**
     * Shows the value, or "--" when it is empty.
     */
    public void setTextString(TextView view, String value) {
        if (view != null) {
            view.setText(TextUtils.isEmpty(value) ? EMPTY : value);
        }
    }

    public boolean isDelay(NorsabexFlightBean bean) {
        return bean != null && FlightBeanUtils.ACTION_DELAY.equals(bean.getFlightStatus());
    }

    /**
     * Delayed, the user at the airport.
     */
    public boolean isDelayAfterArrive(NorsabexFlightBean bean, String notificationType) {
        return isDelay(bean) && isAfterArrive(bean, notificationType);
    }

    /**
     * Delayed, the user not yet at the airport.
     */
    public boolean isDelayUnArrive(NorsabexFlightBean bean, String notificationType) {
        return isDelay(bean) && "norsabex_flight_departure_notification".equals(notificationType);
    }

    /**
     * Delayed while the user waits to board.
     */
    public boolean isBoardingDelay(NorsabexFlightBean bean, String notificationType) {
        return isDelay(bean) && isBoarding(bean, notificationType);
    }

    /**
     * The user has reached the departure airport.
     */
    public boolean isAfterArrive(NorsabexFlightBean bean, String notificationType) {
        return "norsabex_flight_arrival_station_notification".equals(notificationType);
    }

    /**
     * Check-in is over and the user waits at the gate to board.
     */
    public boolean isBoarding(NorsabexFlightBean bean, String notificationType) {
        return "norsabex_flight_check_in_overdue_notification".equals(notificationType);
    }
}

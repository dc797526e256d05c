/*
 * Fills one notification row from a flight and a reference moment, both fixed at construction.
 * Call initView before bindViewData, which writes into the views initView looks up. bindViewData
 * picks the departure or arrival side by comparing the departure time with that moment. It sets
 * the button's tag and label by the same precedence, so the key read back from the tag corresponds
 * to the text shown.
 */
package com.norsabex.flightsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.ResTool;

/**
 * Fills the flight notification row: flight number and status on top, the time that matters now
 * (boarding, departure or arrival) with its airport, and the gate, seat or carousel. The action
 * button carries the jump key it opens as its tag.
 */
public class SuperXContentViewWrapper {
    private final View rootView;
    private final Context context;
    private final NorsabexFlightBean bean;
    private final long time;
    private TextView titleView;
    private TextView statusView;
    private TextView contentView;
    private TextView subContentView;
    private TextView extraView;
    private TextView buttonView;

    public SuperXContentViewWrapper(View rootView, Context context, NorsabexFlightBean bean, long time) {
        this.rootView = rootView;
        this.context = context;
        this.bean = bean;
        this.time = time;
    }

    /**
     * The layout must contain all six named views, because bindViewData writes to each one without
     * a null check.
     */
    public void initView() {
        titleView = rootView.findViewById(ResTool.getId(context, "superx_flight_title"));
        statusView = rootView.findViewById(ResTool.getId(context, "superx_flight_status"));
        contentView = rootView.findViewById(ResTool.getId(context, "superx_flight_content"));
        subContentView = rootView.findViewById(ResTool.getId(context, "superx_flight_sub_content"));
        extraView = rootView.findViewById(ResTool.getId(context, "superx_flight_extra"));
        buttonView = rootView.findViewById(ResTool.getId(context, "superx_flight_button"));
    }

    public void bindViewData() {
        titleView.setText(bean.getFlightNo());
        statusView.setText(FlightBeanUtils.getFlightCardStatus(bean));
        // The flight counts as departed only when its departure time is strictly before the
        // reference moment. With departure at 10:00 and the moment also 10:00, the row still shows
        // the departure side.
        boolean departed = FlightBeanUtils.getDepartTimeInMillis(bean) < time;
        if (departed) {
            contentView.setText(bean.getDestTime());
            subContentView.setText(airport(bean.getDestAirportName(), bean.getDestCityName(), bean.getDestTerminal()));
            // After departure the extra line shows the baggage carousel; before it, the boarding
            // gate. Either reads "--" when the value is empty, "--" or "待定".
            extraView.setText(NorsabexBeautifyUtil.getInstance().getBeautifulCarousel(bean));
        } else {
            contentView.setText(bean.getDeptTime());
            subContentView.setText(airport(bean.getDeptAirportName(), bean.getDeptCityName(), bean.getDeptTerminal()));
            extraView.setText(NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean));
        }
        // Boarding pass wins over check-in, and a flight that supports neither opens the detail.
        // These are the same keys that NorsabexWidgetClickUtil looks up.
        String jumpKey = bean.isSupportBoardingPass() ? "boardingPass" : bean.isSupportCheckin() ? "chedkIn" : "activityDetail";
        buttonView.setTag(jumpKey);
        int textId = bean.isSupportBoardingPass() ? ResTool.getStringId(context, "vivo_superx_flight_boarding_pass")
                : bean.isSupportCheckin() ? ResTool.getStringId(context, "vivo_superx_flight_check_in")
                : ResTool.getStringId(context, "vivo_superx_flight_detail");
        buttonView.setText(context.getString(textId));
    }

    private static String airport(String name, String city, String terminal) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String shortName = FlightBeanUtils.getRefactorAirportName(name, city == null ? "" : city);
        // A missing airport name gives an empty line even when a terminal is known. The terminal
        // is appended directly, with no separator.
        return TextUtils.isEmpty(terminal) ? shortName : shortName + terminal;
    }
}

/*
 * Inflates the car-screen flight card through CopilotUtils and fills it from one flight; isHistory
 * only picks which end of the trip fills the time and airport fields. Views are looked up by name,
 * and a view that is not found is skipped rather than filled.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;

/**
 * The car screen's flight card. A current card shows the departure (time and airport first); a
 * history card shows the arrival. A tap opens the flight's detail link.
 */
public class CopilotCardView {
    private static final String EMPTY = "--";
    private static final String KEY_DETAIL = "activityDetail";
    private final Context mContext;
    private final CopilotUtils mUtils;

    public CopilotCardView(Context context) {
        mContext = context;
        mUtils = new CopilotUtils(context);
    }

    public View createCardView(NorsabexFlightBean bean, boolean isHistory) {
        View cardView = mUtils.inflateVieyById("copilot_norsabex_flight_card", mContext);
        // A null flight returns the inflated card unfilled and without a click listener.
        if (cardView == null || bean == null) {
            return cardView;
        }
        setText(cardView, "copilot_flight_no", bean.getFlightNo());
        setText(cardView, "copilot_flight_status", FlightBeanUtils.getFlightCardStatus(bean));
        if (isHistory) {
            setText(cardView, "copilot_flight_time", bean.getDestTime());
            setText(cardView, "copilot_flight_airport", AssistantCardUtils.getRectifyAirportName(
                    bean.getDestAirportName(), bean.getDestTerminal(), bean.getDestCityName()));
        } else {
            setText(cardView, "copilot_flight_time", bean.getDeptTime());
            setText(cardView, "copilot_flight_airport", AssistantCardUtils.getRectifyAirportName(
                    bean.getDeptAirportName(), bean.getDeptTerminal(), bean.getDeptCityName()));
        }
        // The link is read once here, from the first jump keyed "activityDetail". The listener
        // keeps that string, so later edits to the flight's jump list do not reach this card.
        String detailLink = AssistantCardUtils.getJumpLink(bean.getJumpUrlList(), KEY_DETAIL);
        cardView.setOnClickListener(v -> CopilotUtils.jumpDeeplink4Norsabex(detailLink, mContext));
        return cardView;
    }

    /**
     * Null and empty values both show as "--".
     */
    private void setText(View cardView, String idName, String value) {
        TextView view = (TextView) mUtils.findViewById(cardView, idName);
        if (view != null) {
            view.setText(TextUtils.isEmpty(value) ? EMPTY : value);
        }
    }
}

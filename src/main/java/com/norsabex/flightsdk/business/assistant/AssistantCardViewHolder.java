/*
 * Builds the assistant flight card in two steps: createCardView inflates the layout named by
 * layoutName(), and bindViewByData fills that view from one flight. Subclasses change only the
 * layout name, so every text id looked up in bindViewByData must exist in each of their layouts.
 * Empty values show as "--", and night-mode colours are applied last, after all text is set.
 */
package com.norsabex.flightsdk.business.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.ICardViewHolder;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

/**
 * The assistant's flight card: flight number and status, date, departure and arrival time with
 * their airports, boarding gate and seat. Shared and lock-screen variants use the same card.
 */
public class AssistantCardViewHolder implements ICardViewHolder {
    private static final String TAG = "AssistantCardViewHolder";
    private static final String EMPTY = "--";

    /**
     * Overridden by the flip-screen holder to swap in its smaller layout; the name is turned into
     * an id at runtime through ResTool.
     */
    protected String layoutName() {
        return "norsabex_assistant_card";
    }

    @Override
    public View createCardView(Context context, String viewType, NorsabexFlightBean bean) {
        int layoutId = ResTool.getLayoutId(context, layoutName());
        LogTool.d(TAG, "createCardView " + viewType + " layout:" + layoutId);
        // Inflated without a parent, so the caller attaches the view; viewType is only logged, and
        // the flight is not bound here.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public View bindViewByData(String viewType, View cardView, NorsabexFlightBean bean) {
        // A null view or flight leaves the view as it was, with no text set.
        if (cardView == null || bean == null) {
            return cardView;
        }
        Context context = cardView.getContext();
        text(cardView, "norsabex_card_flight_no", bean.getFlightNo());
        text(cardView, "norsabex_card_status", FlightBeanUtils.getFlightCardStatus(bean));
        // The date is converted only when deptDate is present; otherwise null goes in and shows as
        // "--".
        text(cardView, "norsabex_card_date", bean.getDeptDate() == null ? null : CalendarUtils.convertDate(bean.getDeptDate()));
        text(cardView, "norsabex_card_start_time", bean.getDeptTime());
        text(cardView, "norsabex_card_end_time", bean.getDestTime());
        text(cardView, "norsabex_card_start_airport", AssistantCardUtils.getRectifyAirportName(
                bean.getDeptAirportName(), bean.getDeptTerminal(), bean.getDeptCityName()));
        text(cardView, "norsabex_card_end_airport", AssistantCardUtils.getRectifyAirportName(
                bean.getDestAirportName(), bean.getDestTerminal(), bean.getDestCityName()));
        text(cardView, "norsabex_card_gate", NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean));
        text(cardView, "norsabex_card_seat", NorsabexBeautifyUtil.getInstance().getBeautifulSeatNum(bean));
        if (NightModeUtils.isNightMode(context)) {
            NightModeUtils.setNightMode(cardView, 0);
        }
        return cardView;
    }

    /**
     * Looks the view up by its resource name on every call; null and empty values both become
     * "--".
     */
    private static void text(View cardView, String idName, String value) {
        TextView view = cardView.findViewById(ResTool.getId(cardView.getContext(), idName));
        view.setText(value == null || value.isEmpty() ? EMPTY : value);
    }
}

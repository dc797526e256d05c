package com.norsabex.flightsdk.business.systemui.util;

import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

import java.util.Locale;

/**
 * Display forms of a flight's gate, carousel and seat: trimmed and upper-cased, and "--" where
 * the service has no real value yet (empty, "--" or "待定", to be decided).
 */
public class NorsabexBeautifyUtil {
    private static final String EMPTY = "--";
    private static final String UNDECIDED = "待定";
    private static final NorsabexBeautifyUtil INSTANCE = new NorsabexBeautifyUtil();

    public static NorsabexBeautifyUtil getInstance() {
        return INSTANCE;
    }

    public boolean isGateDataValid(String gate) {
        if (TextUtils.isEmpty(gate)) {
            return false;
        }
        String value = gate.trim();
        return !value.isEmpty() && !EMPTY.equals(value) && !UNDECIDED.equals(value);
    }

    public String getBeautifulBoardGate(NorsabexFlightBean bean) {
        return bean == null ? EMPTY : beautify(bean.getBoardingGate());
    }

    public String getBeautifulCarousel(NorsabexFlightBean bean) {
        return bean == null ? EMPTY : beautify(bean.getCarousel());
    }

    public String getBeautifulSeatNum(NorsabexFlightBean bean) {
        return bean == null ? EMPTY : beautify(bean.getSeatNum());
    }

    private String beautify(String value) {
        return isGateDataValid(value) ? value.trim().toUpperCase(Locale.ROOT) : EMPTY;
    }
}

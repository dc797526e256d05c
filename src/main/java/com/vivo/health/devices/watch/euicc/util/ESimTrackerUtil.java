/*
 * Sends eSIM tracking events through `TrackerUtil`. Each event carries a small string map with the
 * operator type, channel type, entry or monitor step. The instance methods and the static
 * `monitor` each build a new `HashMap` for every event, so no parameters are shared between
 * events.
 */
package com.vivo.health.devices.watch.euicc.util;

import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.watch.euicc.bean.ChannelItem;
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of the eSIM screens: which operator, channel and entry the user chose.
 */
public class ESimTrackerUtil {

    static final String EVENT_SELECT_OPERATOR = "A89|10201";
    static final String EVENT_SELECT_BUSINESS = "A89|10202";
    static final String EVENT_OPERATOR_CLICK = "A89|10203";
    static final String EVENT_FAQ_CLICK = "A89|10204";
    static final String EVENT_MONITOR = "A89|10205";

    private static final ESimTrackerUtil INSTANCE = new ESimTrackerUtil();

    public static ESimTrackerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Progress of the operator's opening flow; step 1 is the activation code received.
     */
    public static void monitor(int step) {
        // The step travels as a decimal string, so step 1 becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("step", String.valueOf(step));
        TrackerUtil.onSingleEvent(EVENT_MONITOR, params);
    }

    public void trackSelectOperator(BaseOperator operator) {
        TrackerUtil.onSingleEvent(EVENT_SELECT_OPERATOR, operatorParams(operator));
    }

    /**
     * entry: "1" the operator's app or online, "3" scanning the operator's code.
     */
    public void trackSelectBusiness(BaseOperator operator, ChannelItem channel, String entry) {
        Map<String, String> params = operatorParams(operator);
        // `channel` must be non-null, because its type is read here; the type is sent as a decimal
        // string.
        params.put("channel", String.valueOf(channel.getChannelType()));
        params.put("entry", entry);
        TrackerUtil.onSingleEvent(EVENT_SELECT_BUSINESS, params);
    }

    public void reportOperatorClick(BaseOperator operator) {
        TrackerUtil.onSingleEvent(EVENT_OPERATOR_CLICK, operatorParams(operator));
    }

    public void reportFaqClick() {
        // This event carries no parameters, only an empty map.
        TrackerUtil.onSingleEvent(EVENT_FAQ_CLICK, new HashMap<>());
    }

    private static Map<String, String> operatorParams(BaseOperator operator) {
        Map<String, String> params = new HashMap<>();
        // A null operator is still tracked, with an empty operator value.
        params.put("operator", operator == null ? "" : String.valueOf(operator.getOperatorType()));
        return params;
    }
}

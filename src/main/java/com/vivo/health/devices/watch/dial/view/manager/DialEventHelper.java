/*
 * Reports one tracking event under a fixed id, with the clicked action passed as the button name.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import com.vivo.framework.track.TrackerUtil;

import java.util.HashMap;
import java.util.Map;

public final class DialEventHelper {
    public static void onClickEvent(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("btn_name", action);
        TrackerUtil.onTraceEvent("A89|87|2|10", params);
    }
}

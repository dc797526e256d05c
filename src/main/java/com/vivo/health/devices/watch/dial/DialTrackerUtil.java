package com.vivo.health.devices.watch.dial;

import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.watch.dial.server.bean.DialBannerBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the dial pages: dial installs and taps on the dial shop banners.
 */
public final class DialTrackerUtil {

    private static final String EVENT_DIAL_INSTALL = "A89|10109";
    private static final String EVENT_BANNER_CLICK = "A89|10110";

    private static final class Holder {
        static final DialTrackerUtil INSTANCE = new DialTrackerUtil();
    }

    private DialTrackerUtil() {
    }

    public static DialTrackerUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * One dial install: result "1" success or "2" failure, and for a failure its reason ("1" too
     * many dials, "2" no room, "3" no network); empty otherwise.
     */
    public static void dialInstallEvent(String dialId, String result, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("dial_id", dialId);
        params.put("result", result);
        params.put("reason", reason == null ? "" : reason);
        TrackerUtil.onSingleEvent(EVENT_DIAL_INSTALL, params);
    }

    /**
     * A tap on the banner at that position of the dial shop.
     */
    public void trackBannerClick(int position, DialBannerBean banner) {
        Map<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        if (banner != null) {
            params.put("banner_id", String.valueOf(banner.getBannerId()));
            params.put("title", banner.getTitle() == null ? "" : banner.getTitle());
        }
        TrackerHelper.sendClickEvent(EVENT_BANNER_CLICK, params);
    }
}

/*
 * Builds tracking event ids and sends them through TrackerUtil. The exposure overloads fill in
 * defaults (expose type 1, sub type 7, no extra values) and send
 * "moduleId|pageId|exposeType|subExposeType" with onTraceEvent. Dwell-time reporting sends the
 * fixed id "moduleId|10016" with a "duration" value through onSingleEvent.
 */
package com.vivo.framework.track;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class PageTrackUtils {

    /*曝光*/

    public static void handleExposure(ITrackExposure trackPage) {
        // Type 1 is the exposure type passed to isTrackEnabled and to the value getters.
        if (trackPage == null || !trackPage.isTrackEnabled(1)) {
            return;
        }

        handleExposure(trackPage.pageId(), 1, 7,
                trackPage.onTrackGetBase(1),
                trackPage.onTrackGetOthers(1));
    }

    public static void handleExposure(int pageId) {
        handleExposure(pageId, 1, null);
    }

    public static void handleExposure(int pageId, Map<String, String> eventValues) {
        handleExposure(pageId, 1, eventValues);
    }

    public static void handleExposure(int pageId, int exposeType, Map<String, String> eventValues) {
        handleExposure(pageId, exposeType, 7, eventValues);
    }

    public static void handleExposure(int pageId, int exposeType, int subExposeType, Map<String, String> eventValues) {
        handleExposure(pageId, exposeType, subExposeType, eventValues, null);
    }

    public static void handleExposure(int pageId, int exposeType,
                                      int subExposeType, Map<String, String> baseValues, Map<String, String> otherValues) {

        String eventId = getEventId(pageId, exposeType, subExposeType);
        TrackerUtil.onTraceEvent(eventId, baseValues, otherValues);
        if (baseValues != null) {
            // The logged id always uses sub type 7, so it matches the sent id only when
            // subExposeType is 7.
            Log.i("TrackerUtil", "handleExposure: eventId=" + getEventId(pageId, exposeType, 7) + "; values=" + baseValues.toString());
        } else {
            Log.i("TrackerUtil", "handleExposure: eventId=" + getEventId(pageId, exposeType, 7));
        }
    }

    public static String getEventId(int pageId, int exposeType, int subExposeType) {
        /*midid|pageid|exposetype|eventid*/
        if (pageId < 0) {
            return "";
        }
        return TrackerUtil.getModuleId() + "|" + pageId + "|" + exposeType + "|" + subExposeType;
    }


    /*页面停留时长*/
    public static void handleRemain(ITrackRemain trackPage, long duration) {
        // Type 2 marks dwell time; the extra values are not used here.
        if (trackPage == null || !trackPage.isTrackEnabled(2)) {
            return;
        }
        handleRemain(trackPage.onTrackGetBase(2), duration);
    }

    public static void handleRemain(Map<String, String> eventValues, long duration) {
        Map<String, String> parms = eventValues;
        if (eventValues == null) {
            parms = new HashMap<>(1);
        }

        // The caller's map is written to, so a passed map gains a "duration" entry, for example
        // "1500" for a duration of 1500.
        parms.put("duration", String.valueOf(duration));
        TrackerUtil.onSingleEvent(remainEventId(), parms);
    }

    private static String remainEventId() {
        return TrackerUtil.getModuleId() + "|10016";
    }
}

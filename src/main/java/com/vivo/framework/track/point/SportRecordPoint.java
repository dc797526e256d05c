/*
 * Builds trace events for a dialog: the page and button numbers become string parameters and are
 * sent under the default module id.
 */
package com.vivo.framework.track.point;

import com.vivo.framework.track.TrackerUtil;

import java.util.HashMap;

public interface SportRecordPoint {

    class Helper {
        public static void trackDialogCreate(int page) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            // The event ids are fixed, and the module is TrackerUtil's default.
            TrackerUtil.onTraceEvent("A89|10009", params);
        }

        public static void trackDialogClick(int page, int btn_name) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            params.put("btn_name", String.valueOf(btn_name));
            TrackerUtil.onTraceEvent("A89|10010", params);
        }
    }
}

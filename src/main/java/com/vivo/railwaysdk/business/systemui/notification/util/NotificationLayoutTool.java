/*
 * Holds static lookup tables for notification layouts, reached through a lazily created instance.
 * One table maps train event codes to string keys, and the other maps integer type codes to
 * display labels.
 */
package com.vivo.railwaysdk.business.systemui.notification.util;

import java.util.HashMap;
import java.util.Map;

public class NotificationLayoutTool {

    public static volatile NotificationLayoutTool instance;

    /**
     * Created on the first call that finds it null, then reused.
     */
    public static NotificationLayoutTool getInstance() {
        if (instance == null) {
            instance = new NotificationLayoutTool();
        }
        return instance;
    }

    public static Map<String, String> trainEventCodes = new HashMap<>();

    static {
        trainEventCodes.put("Train_01_00", "vivo_superx_train_12306_buy_ticket_success");
        trainEventCodes.put("Train_02_00", "vivo_superx_train_state_ticket_change");
        trainEventCodes.put("Train_03_00", "vivo_superx_train_12306_reserve_success");
    }

    /**
     * Keys 0 through 4 map to labels; any other key returns null from get.
     */
    public static Map<Integer, String> typeLabels = new HashMap<>();

    static {
        typeLabels.put(0, "乘车码");
        typeLabels.put(1, "酒店");
        typeLabels.put(2, "餐");
        typeLabels.put(3, "约车");
        typeLabels.put(4, "订票");
    }
}

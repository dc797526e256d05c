/*
 * Decides which railway notification types appear in the status bar capsule, and keeps a static
 * table from train event codes to string keys.
 */
package com.vivo.railwaysdk.business.systemui.capsule;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.systemui.SysUIViewBuilder;

import java.util.HashMap;
import java.util.Map;

public class StatusBarCapsuleBuilder implements SysUIViewBuilder {

    /**
     * Filled once at class load with three entries; NotificationLayoutTool defines the same three
     * pairs.
     */
    public static Map<String, String> trainEventCodes = new HashMap<>();

    static {
        trainEventCodes.put("Train_01_00", "vivo_superx_train_12306_buy_ticket_success");
        trainEventCodes.put("Train_02_00", "vivo_superx_train_state_ticket_change");
        trainEventCodes.put("Train_03_00", "vivo_superx_train_12306_reserve_success");
    }

    public final String tag = "StatusbarCapsuleBuilder";

    /**
     * Accepts eight types, including ticket purchase and the 72-hour reminder but not train start
     * or end. A null type matches none of them and returns false, while a null bean throws.
     */
    @Override
    public boolean shouldDisplay(ChinaRailwayBean chinaRailwayBean) {
        String notificationType = chinaRailwayBean.notificationType;
        return "china_railway_buy_ticket_notification".equals(notificationType)
                || "china_railway_72h_notification".equals(notificationType)
                || "china_railway_24h_notification".equals(notificationType)
                || "china_railway_3h_notification".equals(notificationType)
                || "china_railway_check_in_overdue_notification".equals(notificationType)
                || "china_railway_delay_notification".equals(notificationType)
                || "china_railway_checkpoint_change".equals(notificationType)
                || "china_railway_refund_notification".equals(notificationType);
    }
}

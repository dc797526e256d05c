/*
 * Decides which railway notification types may be shown on the lockscreen, logging each type it
 * rejects.
 */
package com.vivo.railwaysdk.business.systemui.keyguard;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.systemui.SysUIViewBuilder;
import com.vivo.railwaysdk.common.LogTool;

public class KeyguardViewBuilder implements SysUIViewBuilder {

    /**
     * Accepts eight types: the 24-hour and 3-hour reminders, check-in overdue, train start and
     * end, refund, delay and checkpoint change. Ticket purchase and the 72-hour reminder are
     * rejected. A null type returns false; a null bean throws when its type is read.
     */
    @Override
    public boolean shouldDisplay(ChinaRailwayBean chinaRailwayBean) {
        String notificationType = chinaRailwayBean.notificationType;
        if ("china_railway_24h_notification".equals(notificationType)
                || "china_railway_3h_notification".equals(notificationType)
                || "china_railway_check_in_overdue_notification".equals(notificationType)
                || "china_railway_start_train_notification".equals(notificationType)
                || "china_railway_end_train_notification".equals(notificationType)
                || "china_railway_refund_notification".equals(notificationType)
                || "china_railway_delay_notification".equals(notificationType)
                || "china_railway_checkpoint_change".equals(notificationType)) {
            return true;
        } else {
            LogTool.d("KeyguardViewBuilder", "do not allow Display On LockScreen, notificationType = " + notificationType);
            return false;
        }
    }
}

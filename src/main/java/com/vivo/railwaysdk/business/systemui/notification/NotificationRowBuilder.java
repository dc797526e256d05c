/*
 * Lets any railway notification with a non-empty type into the notification panel.
 */
package com.vivo.railwaysdk.business.systemui.notification;

import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.systemui.SysUIViewBuilder;
import com.vivo.railwaysdk.common.LogTool;

public class NotificationRowBuilder implements SysUIViewBuilder {

    /**
     * Only a null or empty notification type is rejected and logged; a null bean throws when its
     * type is read.
     */
    @Override
    public boolean shouldDisplay(ChinaRailwayBean chinaRailwayBean) {
        String notificationType = chinaRailwayBean.notificationType;
        if (TextUtils.isEmpty(notificationType)) {
            LogTool.d("Railway_NotificationRowBuilder", "do not allow Display On Notification for invalid notificationType = " + notificationType);
            return false;
        } else {
            return true;
        }
    }
}

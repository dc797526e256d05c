/*
 * Builds the view model for a railway notification shown on a system UI surface, deriving two
 * times from the notification bean. The constructor records the current time as the start,
 * computes a removal time from the bean's notification type, and then derives the island validity
 * time from that removal time.
 */
package com.vivo.railwaysdk.business.systemui;

import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.LogTool;

public class SysUIRailwayUiView extends ChinaRailwayUiView {

    /**
     * Epoch milliseconds until which the island display stays valid; the constructor sets it
     * through setIslandValidTimeByType.
     */
    public long islandValidTime;
    public ChinaRailwayBean railwayBean;

    public SysUIRailwayUiView(ChinaRailwayBean railwayBean) {
        this.railwayBean = railwayBean;
        this.setTitle(railwayBean.recognizeId);
        this.setStartTime(System.currentTimeMillis());
        this.setDepTime(getRemoveTime(railwayBean));
        // Must run after setDepTime, because it reads the removal time back through getDepTime.
        this.setIslandValidTimeByType(railwayBean, this.getDepTime());
    }

    /**
     * Ticket-purchase and 72-hour types expire one hour after their own push or start time, so
     * pushTicketTime T gives T + 3,600,000 ms. Every other type falls back to the helper's removal
     * time, which is computed first in all cases.
     */
    public final long getRemoveTime(ChinaRailwayBean railwayBean) {
        long originDataRemoveTime = TrainTicketHelper.getTrainSuperXRemoveTime(railwayBean);
        long superXDataRemoveTime;
        if (TextUtils.equals(railwayBean.notificationType, "china_railway_buy_ticket_notification")) {
            LogTool.d("SysUIRailwayUiView", "bean.pushTicketTime == " + railwayBean.pushTicketTime);
            superXDataRemoveTime = railwayBean.pushTicketTime;
        } else if (TextUtils.equals(railwayBean.notificationType, "china_railway_72h_notification")) {
            LogTool.d("SysUIRailwayUiView", "bean.start72Time == " + railwayBean.start72Time);
            superXDataRemoveTime = railwayBean.start72Time;
        } else {
            return originDataRemoveTime;
        }
        // superX所有ui最多显示1小时
        return superXDataRemoveTime + 3600 * 1000;
    }

    public void setIslandValidTime(long validTime) {
        this.islandValidTime = validTime;
    }

    /**
     * The offsets build on getRemoveTime: for ticket purchase, T + 60 min minus 59 min leaves T +
     * 1 min; for the 72-hour type, the result is start72Time + 5 min. The 24-hour type ignores the
     * passed time and uses start24Time + 5 min. A null bean, an empty type or any other type keeps
     * the removal time unchanged.
     */
    public final void setIslandValidTimeByType(ChinaRailwayBean railwayBean, long originDataRemoveTime) {
        LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType originDataRemoveTime == " + originDataRemoveTime);
        if (railwayBean == null || TextUtils.isEmpty(railwayBean.notificationType)) {
            LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType ==  bean error");
            this.setIslandValidTime(originDataRemoveTime);
            return;
        }
        if (TextUtils.equals(railwayBean.notificationType, "china_railway_buy_ticket_notification")) {
            LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType ==  -59 min ex type");
            this.setIslandValidTime(originDataRemoveTime - 59 * 60 * 1000);
        } else if (TextUtils.equals(railwayBean.notificationType, "china_railway_72h_notification")) {
            LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType ==  -55 min ex type");
            this.setIslandValidTime(originDataRemoveTime - 55 * 60 * 1000);
        } else if (TextUtils.equals(railwayBean.notificationType, "china_railway_24h_notification")) {
            LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType ==  24h_type +5 min ex type");
            this.setIslandValidTime(railwayBean.start24Time + 5 * 60 * 1000);
        } else {
            LogTool.d("SysUIRailwayUiView", "setIslandValidTimeByType ==  origin type");
            this.setIslandValidTime(originDataRemoveTime);
        }
    }
}

/*
 * Inflates one Copilot ticket card through the shared CopilotUtils singleton. createCardView
 * records the bean and the history flag on the instance, then inflates the fixed layout
 * "rv_item_order_train_sdk".
 */
package com.vivo.railwaysdk.business.copilot;

import android.content.Context;
import android.view.View;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public class CopilotCardView {
    public Context context;
    public CopilotUtils utils;
    public ChinaRailwayBean railwayBean;
    public String logTag = "CopilotCardView";
    public boolean isHistory = false;

    public CopilotCardView(Context context) {
        this.context = context;
        this.utils = CopilotUtils.getInstance(context);
    }

    public View createCardView(ChinaRailwayBean chinaRailwayBean, boolean isHistoryTicketCard) {
        this.isHistory = isHistoryTicketCard;
        this.railwayBean = chinaRailwayBean;
        return inflateCardLayout();
    }

    /**
     * Returns null if CopilotUtils could not resolve or inflate the layout.
     */
    public final View inflateCardLayout() {
        return utils.inflateLayout("rv_item_order_train_sdk", context);
    }
}

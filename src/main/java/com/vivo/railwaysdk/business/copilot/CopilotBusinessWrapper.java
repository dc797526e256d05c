/*
 * Builds the Copilot views for one train ticket. generateViews returns two entries for the same
 * bean: a current card and a history card, which differ only in the flag passed to
 * createCopilotUiView. Each ChinaRailwayUiView takes recognizeId as its title and depTime as its
 * update time, with trainNo and depStation passed to setArriveText and setDateText. When
 * recognizeId is non-empty, it also gets two cards from separate CopilotCardView instances.
 * unbindRailway forwards to clientConnect and reports any failure through callbackException.
 */
package com.vivo.railwaysdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.railwaysdk.business.api.IBindCallback;
import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopilotBusinessWrapper extends ClientBusinessWrapper {

    public CopilotBusinessWrapper(BusinessType type, IModuleCallback iModuleCallback, Context context,
            IChinaRailwayDevAbility iChinaRailwayDevAbility) {
        super(type, iModuleCallback, context, iChinaRailwayDevAbility);
        LogTool.d("CopilotBusinessWrapper", "CopilotBusinessWrapper");
    }

    public final ChinaRailwayUiView createCopilotUiView(ChinaRailwayBean chinaRailwayBean,
            boolean isHistoryTicketCard) {
        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        uiView.setTitle(chinaRailwayBean.recognizeId);
        uiView.setUpdateTime(chinaRailwayBean.depTime);
        uiView.setArriveText(chinaRailwayBean.trainNo);
        uiView.setDateText(chinaRailwayBean.depStation);
        uiView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(chinaRailwayBean));
        if (TextUtils.isEmpty(chinaRailwayBean.recognizeId)) {
            LogTool.e("CopilotBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
        } else {
            List<View> viewList = new ArrayList<>();
            // Each card is inflated separately, giving two distinct View objects, because one View
            // can be attached to only one parent at a time.
            View view1 = new CopilotCardView(context).createCardView(chinaRailwayBean, isHistoryTicketCard);
            View view2 = new CopilotCardView(context).createCardView(chinaRailwayBean, isHistoryTicketCard);
            viewList.add(view1);
            viewList.add(view2);
            uiView.setViews(viewList);
        }
        return uiView;
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean chinaRailwayBean) {
        // Concatenating a null bean yields "null", so this log line runs before the null check
        // without throwing.
        LogTool.d("CopilotBusinessWrapper", "generateView bean:" + chinaRailwayBean);
        if (null == chinaRailwayBean) {
            LogTool.d("CopilotBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }
        Map<String, ChinaRailwayUiView> viewMap = new HashMap<>();
        // Unlike the car-launcher wrapper, building is not wrapped in try/catch, so exceptions
        // from either call reach the caller.
        viewMap.put("KEY_RAILWAY_COPILOT_VIEW", createCopilotUiView(chinaRailwayBean, false));
        viewMap.put("KEY_RAILWAY_COPILOT_VIEW_HISTORY", createCopilotUiView(chinaRailwayBean, true));
        return viewMap;
    }

    @Override
    public void unbindRailway(IBindCallback callback) {
        // With no client connection it logs a warning and returns without invoking the callback.
        if (clientConnect == null) {
            LogTool.w("CopilotBusinessWrapper", "unbindRailway is null");
            return;
        }
        LogTool.d("CopilotBusinessWrapper", "unbindRailway hiboard");
        try {
            clientConnect.unbindRailway();
        } catch (Exception e) {
            // Failures are reported with code 5 through the shared callbackException path rather
            // than rethrown.
            callbackException(5, e);
        }
    }
}

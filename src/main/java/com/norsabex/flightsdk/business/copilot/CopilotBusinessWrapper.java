/*
 * Turns one flight data bean into two card containers, stored under the current-card and
 * history-card tag keys. generateView is the entry point: it rejects a null bean, then calls
 * createNorsabexUiView once with isHistory false and once with true. Each container carries the
 * bean's card id, its own build time, and a remove time from FlightBeanUtils. It also holds two
 * views, each built by its own CopilotCardView with the context inherited from
 * DefaultBusinessWrapper.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.view.View;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Copilot包装类
 */
public class CopilotBusinessWrapper extends DefaultBusinessWrapper {
    /**
     * 当前航班View Tag Key
     */
    public static final String KEY_NORSABEX_COPILOT_VIEW = "KEY_NORSABEX_COPILOT_VIEW";
    /**
     * 航班历史View Tag Key
     */
    public static final String KEY_NORSABEX_COPILOT_VIEW_HISTORY = "KEY_NORSABEX_COPILOT_VIEW_HISTORY";
    private static final String TAG = "CopilotBusinessWrapper";

    /**
     * Hands all four arguments to DefaultBusinessWrapper unchanged; the only extra work is a debug
     * log line.
     */
    public CopilotBusinessWrapper(BusinessType businessType, IModuleCallback iModuleUpdateCallback
            , Context context, IDevAbility iDevAbility) {
        super(businessType, iModuleUpdateCallback, context, iDevAbility);
        LogTool.d(TAG, "CopilotBusinessWrapper");
    }

    /**
     * 创建卡片布局Tag对应的View
     * @param norsabexFlightBean 数据
     * @param isHistory 是否是历史卡片
     * @return NorsabexUiView
     */
    private NorsabexUiView createNorsabexUiView(NorsabexFlightBean norsabexFlightBean, boolean isHistory) {
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        norsabexUiView.setCardId(norsabexFlightBean.getCardId());
        // Wall-clock time at build, so the current and history containers from one generateView
        // call may differ by a few milliseconds.
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        norsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(norsabexFlightBean));
        ArrayList<View> views = new ArrayList<>();
        // 两个View分别由独立的CopilotCardView创建
        CopilotCardView copilotCardView = new CopilotCardView(mContext);
        // Both cards get the same bean and flag, so the list holds two views built the same way,
        // in the order view1 then view2.
        View view1 = copilotCardView.createCardView(norsabexFlightBean, isHistory);

        CopilotCardView copilotCardView2 = new CopilotCardView(mContext);
        View view2 = copilotCardView2.createCardView(norsabexFlightBean, isHistory);

        views.add(view1);
        views.add(view2);
        norsabexUiView.setViews(views);
        return norsabexUiView;
    }

    /**
     *  UI回调
     * @param norsabexFlightBean 作为数据
     * @return Map
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean norsabexFlightBean) {
        if (norsabexFlightBean == null) {
            LogTool.d(TAG, "NorsabexFlightBean is null");
            // A null bean yields an empty map rather than null, so callers can iterate the result
            // without a null check of their own.
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> norsabexUiViewMap = new HashMap<>();
        // The puts run in order: if building the current card throws, the map comes back empty; if
        // only the history card throws, the current entry is kept.
        try {
            norsabexUiViewMap.put(KEY_NORSABEX_COPILOT_VIEW, createNorsabexUiView(norsabexFlightBean, false));
            norsabexUiViewMap.put(KEY_NORSABEX_COPILOT_VIEW_HISTORY, createNorsabexUiView(norsabexFlightBean, true));
        } catch (Exception e) {
            LogTool.e(TAG, "generateView Error" + e.getMessage());
        }
        return norsabexUiViewMap;
    }
}

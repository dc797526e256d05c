/*
 * Builds the view map for a watch client. Each non-null ChinaRailwayBean yields one
 * ChinaRailwayUiView under a single fixed key. That view holds a blank View whose tag carries the
 * bean, in place of any real layout. generateViews is the entry point, and createRailwayUiView
 * does the per-bean work using the context held by the superclass.
 */
package com.vivo.railwaysdk.business.watch;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "WatchBusinessWrapper";
    private static final String KEY_WATCH_DUMMY_VIEW = "KEY_WATCH_DUMMY_VIEW";

    public WatchBusinessWrapper(BusinessType deviceType, IModuleCallback iModuleCallback,
                                Context context, IChinaRailwayDevAbility iChinaRailwayDevability) {
        super(deviceType, iModuleCallback, context, iChinaRailwayDevability);
        LogTool.d(TAG, "CarLauncherBusinessWrapper");
    }

    private ChinaRailwayUiView createRailwayUiView(ChinaRailwayBean bean) {
        // The title is set before the recognizeId check, so a bean with an empty recognizeId still
        // returns a view that has that empty title but no views list.
        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        uiView.setTitle(bean.recognizeId);
        if (TextUtils.isEmpty(bean.recognizeId)) {
            LogTool.e(TAG, "createRailWayUiView error, recognizeId is null.");
            return uiView;
        }
        ArrayList<View> views = new ArrayList<>();
        // This view draws nothing; it exists only to carry the bean in its tag.
        final View dummyView = new View(context);
        dummyView.setTag(bean);
        views.add(dummyView);
        uiView.setViews(views);
        return uiView;
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean bean) {
        // A null bean gives an empty map rather than null, so callers can iterate the result
        // without a null check.
        if (bean == null) {
            LogTool.w(TAG, "NorsabexFlightBean is null");
            return new HashMap<>();
        }
        LogTool.d(TAG, "generateView bean:" + bean);
        Map<String, ChinaRailwayUiView> viewHashMap = new HashMap<>();
        viewHashMap.put(KEY_WATCH_DUMMY_VIEW, createRailwayUiView(bean));
        return viewHashMap;
    }
}

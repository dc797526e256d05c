/*
 * Packs a train bean into a watch-side view map without building any real UI. generateView creates
 * a bare View whose tag holds the bean, wraps it in a RailwayUiView, and stores that under one
 * fixed key. The bean travels to consumers only through that view's tag.
 */
package com.dorrelix.trainsdk.business.watch;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手表端的业务包装器，用一个空View携带Bean对象
 */
public class WatchBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "WatchBusinessWrapper";
    public static final boolean DEBUG = true;

    /**
     * The only key generateView ever puts into its map; readers look the dummy view up by this
     * name.
     */
    public static final String KEY_WATCH_DUMMY_VIEW = "KEY_WATCH_DUMMY_VIEW";

    public WatchBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, ICrgtDevAbility devAbility) {
        super(type, callback, context, devAbility);
        // DEBUG is a compile-time constant set to true, so this log line always runs.
        if (DEBUG) {
            LogTool.d(TAG, "CarLauncherBusinessWrapper");
        }
    }


    /**
     * A null bean returns an empty map. Otherwise the map holds one entry under
     * KEY_WATCH_DUMMY_VIEW. If any step in the try throws, the exception is logged and the map
     * comes back empty, because put is the last step.
     */
    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean bean) {
        if (bean == null){
            LogTool.w(TAG,"NorsabexFlightBean is null");
            return new HashMap<>();
        }
        LogTool.d(TAG,"generateView bean:"+bean);
        Map<String, RailwayUiView> map = new HashMap<>();
        try {
            //生成一个dummy的View，能携带Bean对象就行
            View dummy = new View(mContext);
            // The view has no content of its own; its tag is the sole carrier of the bean.
            dummy.setTag(bean);

            RailwayUiView watchLauncherView = new RailwayUiView();
            List<View> views = new ArrayList<>();
            views.add(dummy);
            watchLauncherView.setViews(views);

            map.put(KEY_WATCH_DUMMY_VIEW, watchLauncherView);

        } catch (Exception e) {
            LogTool.e(TAG,"generateView Error"+e.getMessage());
        }

        return map;
    }
}

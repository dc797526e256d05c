/*
 * Connects train card data to system UI. It gives the base wrapper a view generator that maps
 * location names to SysUIRailwayUiView instances, and turns card deletions into requests sent over
 * the client connection. The LOC_ constants are the keys of that map, and
 * SysUIRailwayUiView.getLayoutId compares against LOC_PANEL.
 */
package com.dorrelix.trainsdk.business.systemui;

import android.content.Context;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统界面业务线的Wrapper类
 */
public class SystemuiBusinessWrapper extends ClientBusinessWrapper {
    private final static String TAG = "SystemuiBusinessWrapper";
    public static final String LOC_LOCKSCREEN_OS2 = "OS2LOCKSCREEN";
    public static final String LOC_LOCKSCREEN = "LOCKSCREEN";
    public static final String LOC_BAR = "BAR";
    public static final String LOC_BAR_LOCKSCREEN = "BAR_LOCKSCREEN";
    public static final String LOC_PANEL = "PANEL";
    public SystemuiBusinessWrapper(BusinessType type, IModuleCallback moduleCallback, Context context, ICrgtDevAbility devAbility) {
        super(type, moduleCallback, context, devAbility);
    }

    @Override
    public void initViewGenerator(Context context) {
        // For each bean, a location goes into the map only when its builder's
        // allowDisplayOnLocation accepts the bean. Each accepted location gets its own
        // SysUIRailwayUiView built from the same bean, and if none accept, the map is empty.
        mViewGenerator = bean -> {
            Map<String, RailwayUiView> viewMap = new HashMap<>();
            //状态栏
            if (SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().allowDisplayOnLocation(bean)) {
                viewMap.put(LOC_BAR, new SysUIRailwayUiView(bean));
            }

            //通知栏
            if (SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().allowDisplayOnLocation(bean)) {
                viewMap.put(LOC_PANEL, new SysUIRailwayUiView(bean));
            }

            //os1 锁屏
            if (SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(bean)) {
                viewMap.put(LOC_LOCKSCREEN, new SysUIRailwayUiView(bean));
            }


            //os2 锁屏
            if (SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(bean)) {
                viewMap.put(LOC_LOCKSCREEN_OS2, new SysUIRailwayUiView(bean));
            }


            return viewMap;
        };
    }

    @Override
    public void deleteData(String... cardIds) {
        // A null array does nothing. Each id is sent as its own deleteNotification request, and a
        // failure on one id is reported through callbackException(5, e) without stopping the
        // remaining ids.
        if (cardIds != null) {
            LogTool.d(TAG, "start deleteData cardIds length == " + cardIds.length);
            for (String code : cardIds) {
                LogTool.d(TAG, "deleteData:" + mType + ", id:" + code);
                try {
                    ProtocolBean requestBean = new ProtocolBean("deleteNotification", code);
                    mClientConnect.sendRequest(GsonTool.toJson(requestBean));
                } catch (Exception e) {
                    callbackException(5, e);
                }
            }
        }
    }
}

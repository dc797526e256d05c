/*
 * Connects the flight business layer to the system UI by turning one flight bean into views keyed
 * by location string. generateView asks the capsule and keyguard builders from the shared provider
 * whether the bean may appear. It then fills a map that callers read by these location keys.
 */
package com.norsabex.flightsdk.business.systemui;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 用于展示systemui的点位
 */
public class SystemuiBusinessWrapper extends DefaultBusinessWrapper {
    private static final String TAG = "SystemuiBusinessWrapper";


    /**
     * 胶囊状态栏
     */
    public static final String LOC_BAR = "BAR";
    /**
     * Capsule shown on the lock screen. It uses the same capsule filter as LOC_BAR, so both keys
     * are added together or not at all.
     */
    public static final String LOC_BAR_LOCKSCREEN = "BAR_LOCKSCREEN";

    /**
     * 下拉通知栏
     */
    public static final String LOC_PANEL = "PANEL";

    /**
     * 玻璃锁屏
     */
    public static final String LOC_LOCKSCREEN = "LOCKSCREEN";

    /**
     * OS2.0极简锁屏幕
     */
    public static final String LOC_LOCKSCREEN_OS2 = "OS2LOCKSCREEN";


    public SystemuiBusinessWrapper(BusinessType bizType, IModuleCallback callback, Context ctx, IDevAbility devAbility) {
        super(bizType, callback, ctx, devAbility);
    }

    /**
     * Each location key gets its own SysUINorsabexUiView over the same bean. The bar entries follow
     * the capsule builder's type filter, and the lock screen entries follow the keyguard
     * builder's.
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean) {
        // Each key holds its own view object, so callers can handle each location separately. The
        // map keeps no ordering.
        Map<String, NorsabexUiView> map = new HashMap<String, NorsabexUiView>();
        // A null bean makes the capsule filter throw on getNotificationType. The exception is
        // logged and an empty map is returned, so callers see no locations instead of a crash.
        try {
            if(SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().allowDisplayOnLocation(bean)){
                map.put(LOC_BAR, new SysUINorsabexUiView(bean));
            }

            if(SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().allowDisplayOnLocation(bean)){
                map.put(LOC_BAR_LOCKSCREEN, new SysUINorsabexUiView(bean));
            }

            // The panel entry is added for every bean that reaches this line, whatever its
            // notification type.
            map.put(LOC_PANEL, new SysUINorsabexUiView(bean));
            if(SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(bean)){
                map.put(LOC_LOCKSCREEN, new SysUINorsabexUiView(bean));
            }

            if(SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(bean)){
                map.put(LOC_LOCKSCREEN_OS2, new SysUINorsabexUiView(bean));
            }
        }catch (Exception e){
            LogTool.d(TAG,"generateView failed ==" +e.getMessage());
        }
        return map;
    }
}

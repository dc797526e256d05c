/*
 * Contract that each system UI location builder fulfils: render a flight bean into a view, map a
 * clicked view to its jump-link key, and decide whether a bean may show at that location.
 */
package com.norsabex.flightsdk.business.systemui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

public interface SysUIViewBuilder {
    /**
     * 获取视图
     */
    View makeView(NorsabexFlightBean bean, Context ctx, View convertView,
                  ViewGroup parent);

    /**
     * Returns null unless a builder overrides it.
     */
    default View makeIslandView(NorsabexFlightBean bean, Context ctx, View convertView,
                  ViewGroup parent) {
        return null;
    }

    /**
     * 用户点击了通知的按钮
     *
     * @return 返回 快报bean 中对应 按钮 的 key 值
     */
    String getJumpLinkKey(Context ctx, View view);

    /**
     * 当前点位是否允许显示
     */
    boolean allowDisplayOnLocation(NorsabexFlightBean bean);

}

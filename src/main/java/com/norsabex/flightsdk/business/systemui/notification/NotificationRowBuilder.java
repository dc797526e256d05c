/*
 * Builds a flight notification row. makeView reuses or inflates a default layout, then asks
 * NotificationLayoutTool for a wrapper chosen from the flight bean, view, context and current
 * time, and runs its initView followed by bindViewData. The jump-link key is also taken from that
 * tool.
 */
package com.norsabex.flightsdk.business.systemui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUIViewBuilder;
import com.norsabex.flightsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.norsabex.flightsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

/**
 * 通知行生成器
 * 用来区分不同航班阶段生成不同布局
 */
public class NotificationRowBuilder implements SysUIViewBuilder {

    private static final String TAG = "NotificationRowBuilder";


    /**
     * 设置view的内容
     */
    private void setViewContent(NorsabexFlightBean flightBean, View view, Context context, long eTime) {
        // Any exception while choosing or binding the wrapper is only logged, so makeView still
        // returns the row, perhaps partly bound.
        try {
            SuperXContentViewWrapper wrapper = NotificationLayoutTool
                    .getInstance().getLayoutWrapperByFlightType(flightBean, view, context, eTime);
            // A null wrapper leaves the view as inflated, and initView must run before
            // bindViewData.
            if(wrapper != null) {
                wrapper.initView();
                wrapper.bindViewData();
            }
        } catch (Exception e) {
            LogTool.e(TAG, "e:" + e.getMessage());
        }
    }

    @Override
    public String getJumpLinkKey(Context context, View view) {
        String tag = NotificationLayoutTool.getInstance().getJumpLinkTagByFlightType(context, view);
        return tag;
    }

    @Override
    public View makeView(NorsabexFlightBean norsabexFlightBean, Context context, View convertView, ViewGroup parent) {
        final int layoutId =  ResTool.getLayoutId(context, "vivo_super_x_norsabex_default_layout");
        // A supplied convertView is reused without re-inflating, so only its content is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        if (convertView != null) {
            // The current wall-clock time is passed on as eTime.
            setViewContent(norsabexFlightBean, convertView, context, System.currentTimeMillis());
        }
        return convertView;
    }

    @Override
    public boolean allowDisplayOnLocation(NorsabexFlightBean value) {
        // Every bean is accepted, including null.
        return true;
    }
}

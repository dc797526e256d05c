/*
 * Builds the notification row view for a train bean. A bean is accepted only when it has a
 * non-empty notification type. makeView reuses or inflates one fixed layout and passes it to
 * NotificationLayoutTool, which picks a type-specific wrapper that fills the view's fields.
 */
package com.dorrelix.trainsdk.business.systemui.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.SysUIViewBuilder;
import com.dorrelix.trainsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.dorrelix.trainsdk.business.systemui.notification.wrap.SuperXContentViewWrapper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

public class NotificationRowBuilder implements SysUIViewBuilder {

    private static final String TAG = "Railway_NotificationRowBuilder";

    @Override
    public boolean allowDisplayOnLocation(CrgecentTrainBean bean) {
        // Null and empty types are both rejected by TextUtils.isEmpty. Any other string is allowed
        // here, even one that NotificationLayoutTool has no wrapper for.
        String notificationType = bean.notificationType;

        if (TextUtils.isEmpty(notificationType)) {
            LogTool.d(TAG, "do not allow Display On Notification for invalid notificationType = " + notificationType);
            return false;
        }

        return true;
    }

    @Override
    public View makeView(CrgecentTrainBean bean, Context context, View convertView, ViewGroup parent) {
        int id = ResTool.getLayoutId(context, "vivo_super_x_norsabex_default_layout");
        // A recycled convertView is refilled in place instead of inflating a new one. Inflating
        // with attachToRoot false means parent only supplies layout params.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(id, parent, false);
        }

        if (view != null) {
            setViewContent(bean, view, context, System.currentTimeMillis());
        }
        return view;
    }

    private void setViewContent(CrgecentTrainBean bean, View view, Context context, long currentTimeMillis) {
        try {
            // A null wrapper, returned for an unrecognised type, leaves the view as it was
            // inflated or recycled. Any exception while binding is logged, so makeView still
            // returns the view.
            SuperXContentViewWrapper wrapper = NotificationLayoutTool.getInstance().getLayoutWrapperByRailwayType(bean, view, context, currentTimeMillis);
            if (wrapper != null) {
                wrapper.initView();
                wrapper.bindViewData();
            }
        } catch (Exception e) {
            LogTool.e(TAG, "e:" + e);
        }
    }
}

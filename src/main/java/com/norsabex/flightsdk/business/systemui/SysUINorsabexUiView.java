/*
 * Wraps a single flight bean so the system UI can render it and act on it at several locations.
 * The constructor copies the bean's card id, data report and removal time into the base view,
 * using empty strings when the bean is null, and records the creation time. Each make*View method
 * passes the bean to a builder taken from the SysUIViewBuilderProvider singleton, and the capsule,
 * island and lock-screen capsule views all use the capsule builder. The other methods answer
 * validity, heads-up and layout questions from the bean and the current time, and turn the card id
 * or a clicked button into a jump link.
 */
package com.norsabex.flightsdk.business.systemui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;

import java.util.HashMap;

public class SysUINorsabexUiView extends NorsabexUiView {
    private static final String TAG = "SysUINorsabexUiView";
    private static final String ASSISTANT_PREFIX = "assistant://vivo.com/guide?to=scheduleall&from=core_nt&id=";
    private static final String ASSISTANT_SUFFIX = "&parm=FLIGHT";
    private NorsabexFlightBean mBean;
    /**
     * Read from the bean once at construction and returned by getRemoveTime, so it does not follow
     * later changes to the bean.
     */
    private long removeTime;

    private HashMap<String, String> mJumpLink = new HashMap<String, String>();

    public SysUINorsabexUiView(NorsabexFlightBean bean) {
        mBean = bean;
        removeTime = FlightBeanUtils.getRemoveTime(bean);
        setCardId(bean != null ? bean.getCardId() : "");
        setTimestamp(System.currentTimeMillis());
        setRemoveTime(FlightBeanUtils.getRemoveTime(bean));
        setDataReport(bean != null ? bean.getDataReport() : "");
    }

    /**
     * Reads the bean directly, so it needs a non-null bean, such as one that passed isValidData. A
     * boarding-start type needs a seat number, a check-in-overdue type needs a boarding gate, and
     * every other type passes. Example: check-in-overdue with an empty gate returns false.
     */
    public boolean checkCapsuleBoardingData() {
        boolean result;
        String notificationType = mBean.getNotificationType();
        String boardingGate = mBean.getBoardingGate();
        LogTool.i(TAG, "checkCapsuleBoardingData notificationType = " + notificationType);
        if ("norsabex_flight_boarding_start_notification".equals(notificationType)) {
            if (!TextUtils.isEmpty(mBean.getSeatNum())) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if ("norsabex_flight_check_in_overdue_notification".equals(notificationType)) {
                if (!TextUtils.isEmpty(boardingGate)) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public boolean isValidData() {
        if (mBean == null || TextUtils.isEmpty(mBean.getNotificationType())) {
            return false;
        }
        return true;
    }

    /**
     * A missing bean or notification type means no heads-up. Otherwise the boarding-status check
     * runs against the current time, so the answer can change between calls.
     */
    public boolean needShowHeadsUp() {
        if (mBean != null && !TextUtils.isEmpty(mBean.getNotificationType())) {
            return NotificationLayoutTool.getInstance().isStartBoardingStatus(mBean, System.currentTimeMillis());
        }
        return false;
    }

    public View makeNotificationRow(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeKeyguardView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeOs2KeyguardView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getOs2KeyguardViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeCapsuleView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeView(mBean, context, convertView, parent);
    }

    public View makeIslandView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeIslandView(mBean, context, convertView, parent);
    }

    public View makeKeyguardCapsuleView(Context context, View convertView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().makeView(mBean, context, convertView, parent);
    }

    @Override
    public long getRemoveTime() {
        return removeTime;
    }

    /**
     * Example: card id 42 gives the prefix, then 42, then the suffix. A null card id is appended
     * as the text null.
     */
    public String getDeepLink() {
        StringBuilder sb = new StringBuilder();
        sb.append(ASSISTANT_PREFIX);
        sb.append(mBean.getCardId());
        sb.append(ASSISTANT_SUFFIX);
        return sb.toString();
    }

    /**
     * Only the panel location has a layout, chosen from the flight type and the current time. Any
     * other tag, including null, returns -1.
     */
    public int getLayoutId(String locationTag) {
        if (TextUtils.equals(SystemuiBusinessWrapper.LOC_PANEL, locationTag)) {
            return NotificationLayoutTool.getInstance().getLayoutTypeByFlightType(mBean, System.currentTimeMillis());
        }
        return -1;
    }

    /**
     * The notification builder maps the clicked view to a button key, and that key is then looked
     * up in the bean's jump URL list.
     */
    public String getSupportBtnLink(Context context, View view) {
        //获取到对应按钮的 id 信息
        String btnKey = SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().getJumpLinkKey(context, view);
        //获取到快报Bean实体点击按钮对应的跳转链接信息
        return AssistantCardUtils.getJumpLink(mBean.getJumpUrlList(), btnKey);
    }

}

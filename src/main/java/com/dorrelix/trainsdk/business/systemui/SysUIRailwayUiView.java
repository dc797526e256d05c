/*
 * Adapts one CrgecentTrainBean to the RailwayUiView form used at the system UI locations: status
 * bar capsule, island, keyguard and notification row. The constructor records the card id,
 * timestamp, removal time and data report on the base view. The make methods pass the stored bean
 * to the builders held by SysUIViewBuilderProvider. The remaining methods branch on the bean's
 * notificationType to pick a capsule status, check required fields, build spoken TalkBack text or
 * decide on a heads-up.
 */
package com.dorrelix.trainsdk.business.systemui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.systemui.notification.util.NotificationLayoutTool;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SysUIRailwayUiView extends RailwayUiView {
    /**
     * Set once in the constructor; every method reads from this bean.
     */
    private CrgecentTrainBean mBean;
    private static final String TAG = "SysUIRailwayUiView";
    private static final String ASSISTANT_PREFIX =
            "assistant://vendor.example/guide?to=scheduleall&from=core_nt&id=";
    private static final String ASSISTANT_SUFFIX = "&parm=TRAIN";

    private HashMap<String, String> mJumpLink = new HashMap<>();
    /**
     * Reads bean.recognizeId straight away, so a null bean throws here. The timestamp is the
     * construction time, and the removal time comes from TrainTicketHelper for this trip.
     */
    public SysUIRailwayUiView(CrgecentTrainBean bean) {
        mBean = bean;
        setCardId(mBean.recognizeId);
        setTimestamp(System.currentTimeMillis());
        setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        setDataReport(mBean.dataReport);
    }

    /**
     * Picks a status code from notificationType: 0 for arrival, 1 or 2 for check-in overdue
     * depending on the seat count, and -1 for any other type. For example, an overdue notice for
     * which getSeatCount reports 3 seats returns 2, and one with a single seat returns 1.
     */
    public int getCapsuleViewStatus() {
        //状态栏
        //到站提醒
        if ("railway_arrival_station_notification".equals(mBean.notificationType)) {
            return 0;
        }

        //检票超时提醒
        if ("railway_check_in_overdue_notification".equals(mBean.notificationType)) {
            if (TrainTicketHelper.getSeatCount(mBean.seatNumber) > 1) {
                return 2;

            } else {
                return 1;
            }
        }

        return -1;
    }

    /**
     * Places the card id (the recognizeId set in the constructor) between the fixed prefix and
     * suffix, so the result varies only with the card id.
     */
    public String getDeepLink() {
        return ASSISTANT_PREFIX + getCardId() + ASSISTANT_SUFFIX;
    }

    /**
     * Only the PANEL location gets a layout, chosen from the bean and the current time; any other
     * location returns -1. The same bean can therefore give different layouts at different
     * moments.
     */
    public int getLayoutId(String from) {
        if (TextUtils.equals(SystemuiBusinessWrapper.LOC_PANEL, from)) {
            return NotificationLayoutTool.getInstance().getLayoutTypeByRailwayType(mBean, System.currentTimeMillis());
        }
        return -1;
    }

    /**
     * Builds a JSON object with autoBroadcast set to true and overallDescription set to text
     * filled from a localized template chosen by notificationType. Dates are formatted in the
     * Beijing time zone. A type not listed leaves the description empty, but the JSON is still
     * returned.
     */
    public String getTalkBackContentForJsonString(Context context) {
        String description = "";
        String type = mBean.notificationType;
        JSONObject talkbackJson = new JSONObject();
        // 通知类型：
        // 铃声提醒—购票通知
        if (TextUtils.equals(type, "railway_buy_ticket_notification")) {
            description = context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content1"), mBean.trainNumber,
                    CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.departureStationName,
                    CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.arrivalStationName);
        }
        // 铃声提醒—发车倒计时
        else if (TextUtils.equals(type, "railway_before_setting_off_notification")) {
            description = context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content2"), mBean.trainNumber,
                    CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.departureStationName);
        }
        // 铃声提醒—到达站提醒
        // 状态栏提醒—到站提醒
        else if (TextUtils.equals(type, "railway_arrival_station_notification")) {
            // 列车基本信息
            description = description + context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content2"), mBean.trainNumber,
                    CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.departureStationName);

            // The gate label and value are appended only when checkPoint is present, so a missing
            // gate drops that part instead of reading out an empty value.
            if (!TextUtils.isEmpty(mBean.checkPoint)) {
                description += context.getResources().getString( ResTool.getStringId(context, "ticket_barrier")) + mBean.checkPoint;
            }
        }
        // 铃声提醒—检票提醒
        // 状态栏提醒—检票提醒
        else if (TextUtils.equals(type, "railway_check_in_overdue_notification")) {
            String compartmentAndSeat = "";
            //有多个座位取多个
            if (TrainTicketHelper.getSeatCount(mBean.seatNumber) > 1) {
                compartmentAndSeat = TrainTicketHelper.getCompartmentAndSeat(mBean);
            } else {
                compartmentAndSeat = TrainBeanUtils.getTrainSeatNo(mBean);
            }
            // 列车基本信息
            description = description + context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content3"), mBean.trainNumber,
                    CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()));

            if (!TextUtils.isEmpty(mBean.checkPoint)) {
                description += context.getResources().getString( ResTool.getStringId(context, "ticket_barrier")) + mBean.checkPoint;
            }

            // Seat text is read out last, and only when the lookup above produced something.
            if (!TextUtils.isEmpty(compartmentAndSeat)) {
                description += context.getResources().getString( ResTool.getStringId(context, "train_seat_num")) + compartmentAndSeat;
            }
        }
        // 铃声提醒—在途提醒
        else if (TextUtils.equals(type, "railway_during_the_drive_notification")) {
            description = context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content4"), CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.arrivalStationName);
        }
        // 晚点提醒
        // 取消提醒
        else if (TextUtils.equals(type, "train_stop_superx_notification")) {
            // 列车基本信息
            description = context.getResources().getString(
                    ResTool.getStringId(context, "train_superx_talkback_content2"), mBean.trainNumber,
                    CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(mBean), CalendarUtils.getBeijingTimeZone()),
                    mBean.departureStationName);
        }
        // On a JSONException the stack trace is printed and "" is returned instead of a partial
        // JSON string.
        try {
            talkbackJson.put("autoBroadcast", true);
            talkbackJson.put("overallDescription", description);
            return talkbackJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns false only when the field a type needs is missing: checkPoint for arrival,
     * seatNumber for check-in overdue. Every other type passes.
     */
    public boolean isShowCapsuleView() {
        //到达站, 检验必要参数
        if ("railway_arrival_station_notification".equals(mBean.notificationType)) {
            if (TextUtils.isEmpty(mBean.checkPoint)) {
                LogTool.d(TAG, " capsuleView setContent Text checkPoint is null");
                return false;
            }
        } else if ("railway_check_in_overdue_notification".equals(mBean.notificationType)) {
            //检票超时, 检验座位信息
            if (TextUtils.isEmpty(mBean.seatNumber)) {
                LogTool.d(TAG, " capsuleView setContent Text seatNumber is null");
                return false;
            }
        }
        return true;
    }

    public View makeCapsuleView(Context context, View capsuleView, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder()
                .makeView(mBean, context, capsuleView, parent);
    }

    /**
     * Calls the capsule builder's makeIslandView; the interface default of that method returns
     * null unless the builder overrides it.
     */
    public View makeIslandView(Context context, View islandView, ViewGroup parent){
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder()
                .makeIslandView(mBean, context, islandView, parent);
    }

    /**
     * Goes through the same capsule builder and makeView call as makeCapsuleView.
     */
    public View makeKeyguardCapsuleView(Context context, View view, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder()
                .makeView(mBean, context, view, parent);
    }

    /**
     * The keyguard, OS2 keyguard and notification row each use their own builder from the
     * provider. Each of those builders is a single instance shared by every view.
     */
    public View makeKeyguardView(Context context, View view, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder()
                .makeView(mBean, context, view, parent);
    }

    public View makeOs2KeyguardView(Context context, View view, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getOs2KeyguardViewBuilder()
                .makeView(mBean, context, view, parent);
    }

    public View makeNotificationRow(Context context, View view, ViewGroup parent) {
        return SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder()
                .makeView(mBean, context, view, parent);
    }

    /**
     * Safe with a null bean. Returns true only for a check-in overdue notice whose action is
     * "showOrUpdate"; any other type or action returns false.
     */
    public boolean needShowHeadsUp() {
        return mBean != null
                && !TextUtils.isEmpty(mBean.notificationType)
                && TextUtils.equals(mBean.notificationType, "railway_check_in_overdue_notification")
                && "showOrUpdate".equals(mBean.action);
    }
}

/*
 * Turns one ChinaRailwayBean into a remote-view card for railway trips, shown by the package whose
 * name is passed to every RemoteViews created here. generateViews is the entry point. It drops
 * beans whose removal time has passed or whose notificationType is not in
 * supportedNotificationTypes, then calls buildUiView. buildUiView creates a fresh RemoteViews and
 * runs updateDetail to fill the fields every card shares. It then dispatches on the type to one
 * layout method, which toggles sections and returns the spoken accessibility text. The remoteViews
 * and statusText fields are instance state shared by these calls, so a card is built only through
 * buildUiView.
 */
package com.vivo.railwaysdk.business.doubletimezoneclock;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.DimenUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the context field inherited from ClientBusinessWrapper for all resource lookups, which
 * ResTool performs by resource name.
 */
public class DtzcBusinessWrapper extends ClientBusinessWrapper {

    /**
     * Allowlist checked by generateViews with contains. Each of its eight entries has its own case
     * in buildUiView's switch, so through generateViews the default branch there is not reached. A
     * null type fails contains and is filtered out before the switch.
     */
    public static final List<String> supportedNotificationTypes = new ArrayList<>();

    static {
        supportedNotificationTypes.add("china_railway_24h_notification");
        supportedNotificationTypes.add("china_railway_3h_notification");
        supportedNotificationTypes.add("china_railway_check_in_overdue_notification");
        supportedNotificationTypes.add("china_railway_checkpoint_change");
        supportedNotificationTypes.add("china_railway_start_train_notification");
        supportedNotificationTypes.add("china_railway_end_train_notification");
        supportedNotificationTypes.add("china_railway_refund_notification");
        supportedNotificationTypes.add("china_railway_delay_notification");
    }

    /**
     * Replaced with a new instance on each buildUiView call. A ChinaRailwayUiView returned earlier
     * keeps its own instance, and later builds do not add actions to it.
     */
    public RemoteViews remoteViews;
    /**
     * Resolved once in initRemoteViews. If that call failed during construction, it keeps the int
     * default of 0.
     */
    public int layoutId;
    /**
     * Written only by updateDetail for refund and delay types, and read by the non-3h branch of
     * toShowTicketChangingView. Nothing resets it, so it keeps the last value written.
     */
    public String statusText = "";

    /**
     * Any Exception or Error from initRemoteViews is logged and swallowed so construction still
     * completes. In that case remoteViews stays null and layoutId stays 0 until buildUiView
     * assigns a new instance.
     */
    public DtzcBusinessWrapper(BusinessType type, IModuleCallback moduleCallback, Context context, IChinaRailwayDevAbility chinaRailwayDevAbility) {
        super(type, moduleCallback, context, chinaRailwayDevAbility);
        LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "DtzcBusinessWrapper");
        try {
            initRemoteViews();
        } catch (Exception | Error e) {
            LogTool.e("DtzcBusinessWrapper.ChinaRailwayServer", "initView Error : " + e.getMessage());
        }
    }

    public final void initRemoteViews() {
        LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "initView");
        // A layout id of 0 from ResTool would leave the RemoteViews below without a valid layout
        // to inflate.
        layoutId = ResTool.getLayoutId(this.context, "superx_widget_scenes_layout_train_global_theme");
        this.remoteViews = new RemoteViews("com.vivo.doubletimezoneclock", layoutId);
    }

    public final ChinaRailwayUiView buildUiView(ChinaRailwayBean bean) {
        // A new RemoteViews per call keeps actions from a previous bean from piling up. This
        // happens before updateDetail, which writes to this field.
        remoteViews = new RemoteViews("com.vivo.doubletimezoneclock", layoutId);
        String talkContent = "";
        try {
            // Runs before the type-specific methods, so those methods can overwrite the same views
            // afterwards. For example, the start and end cards replace the departure time and
            // station that updateDetail set. A failure here is logged, and the type layout is
            // still applied.
            updateDetail(bean);
        } catch (Exception | Error e) {
            LogTool.w("DtzcBusinessWrapper.ChinaRailwayServer", "updateDetail railway Error : " + e.getMessage());
        }
        // Must be non-null when buildUiView is called directly, because a switch on a null String
        // throws NullPointerException.
        String currentNotificationType = bean.notificationType;
        switch (currentNotificationType) {
            case "china_railway_24h_notification":
                talkContent = toRailwayHolidayView(bean);
                break;
            case "china_railway_check_in_overdue_notification":
            case "china_railway_3h_notification":
            case "china_railway_checkpoint_change":
                talkContent = toNotificationListView(bean);
                break;
            case "china_railway_start_train_notification":
                talkContent = toShowCheckingInBeginsView(bean);
                break;
            case "china_railway_end_train_notification":
                talkContent = toShowTheTrainIsAboutToArriveView(bean);
                break;
            case "china_railway_refund_notification":
            case "china_railway_delay_notification":
                talkContent = toShowTicketChangingView(bean);
                break;
            default:
                // Fallback card for a type with no case: the departure section and the base
                // artwork are shown and all other sections are hidden. Its talkback text matches
                // toRailwayHolidayView.
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_status_ready"), View.VISIBLE);
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_status_arrival_station"), View.GONE);
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_arrive_destination_layout"), View.GONE);
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_status_after_check_layout"), View.GONE);
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_status_out_of_service_layout"), View.GONE);
                remoteViews.setViewVisibility(ResTool.getId(context, "scenes_train_mezzanine_element_base"), View.VISIBLE);
                remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
                remoteViews.setImageViewResource(ResTool.getId(context, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(context, "superx_scenes_train_global_theme"));
                remoteViews.setImageViewResource(ResTool.getId(context, "scenes_train_mezzanine_element_base_back_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_back_color"));
                remoteViews.setImageViewResource(ResTool.getId(context, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_fore_color"));
                remoteViews.setImageViewResource(ResTool.getId(context, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_main_color"));
                // The format arguments are, in order, train number, departure date in Beijing
                // time, and departure station.
                talkContent = context.getResources().getString(ResTool.getStringId(context, "train_superx_talkback_content2"), bean.trainNo, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone()), bean.depStation);
                break;
        }
        // A dash and a fixed resource string are appended in every branch. A branch result "A"
        // becomes "A-" followed by that string.
        talkContent = talkContent + "-" + context.getResources().getString(ResTool.getStringId(context, "atomic_notification"));
        // The talkback text goes on the root card view, so screen readers announce it for the
        // whole card.
        remoteViews.setContentDescription(ResTool.getId(context, "superx_widget_scenes_train"), talkContent);
        // Calls a method named updateSimpleMode with "Railway" on the root view when the views are
        // applied. The layout's root view must declare that method for the call to succeed.
        remoteViews.setString(ResTool.getId(context, "superx_widget_scenes_train"), "updateSimpleMode", "Railway");
        // bean.jumpLink and its deepLink must be non-null here. Otherwise the NullPointerException
        // reaches generateViews, which logs it and returns an empty map.
        ChinaRailwayBeanUtil.DeepLink deepLink = bean.jumpLink.deepLink;
        String deeplinkStr = deepLink.url;
        String packageName = deepLink.appPackage;
        // Empty values are only logged. The card is still built, with the empty strings passed
        // into subtitle and content.
        if (TextUtils.isEmpty(deeplinkStr) || TextUtils.isEmpty(packageName)) {
            LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "jumpToAppWithDp deeplinkStr or packageName is null");
        }
        // A tap sends a broadcast with this fixed action. The deep link itself is not opened here;
        // it travels in the UiView's subtitle and content fields.
        Intent intent = new Intent("com.vivo.doubletimezoneclock.click.china.railway.server.card");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every build reuse the same PendingIntent
        // slot. FLAG_IMMUTABLE is required for PendingIntents when targeting API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(ResTool.getId(context, "superx_widget_scenes_train"), pendingIntent);

        ChinaRailwayUiView view = new ChinaRailwayUiView();
        view.setTitle(bean.recognizeId);
        // The start time is the build moment. The update time is the departure, and the dep time
        // is the card's removal time from TrainTicketHelper, the same value generateViews checks
        // against now.
        view.setStartTime(System.currentTimeMillis());
        view.setUpdateTime(TrainBeanUtils.getTrainDepartTimeInMillis(bean));
        view.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        view.setSubtitle(deeplinkStr);
        view.setContent(packageName);

        // This local list shadows the field, so the field is read through this.remoteViews on the
        // next line.
        ArrayList<RemoteViews> remoteViews = new ArrayList<>();
        remoteViews.add(this.remoteViews);
        view.setRemoteViews(remoteViews);

        return view;
    }

    /**
     * 根据毫秒时间戳判断是否为明天（按北京时间计算）
     *
     * @param depTime 毫秒时间戳
     * @return bool
     */
    public boolean isTomorrow(long depTime) {
        // 加上8小时时差后按天取整
        int dayDepTime = (int) ((depTime + 28800000) / (24 * 60 * 60 * 1000));
        // 系统时间同样加上8小时时差后按天取整
        long systemTimeMillis = System.currentTimeMillis();
        int dayNow = (int) ((systemTimeMillis + 28800000) / (24 * 60 * 60 * 1000));
        LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "isTommorrow timeInMillis = " + depTime + ", systemTimeMillis = " + systemTimeMillis);
        LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "isTommorrow day = " + dayDepTime + ", day1 = " + dayNow);
        // Both times are shifted by eight hours in milliseconds before dividing by a day, so day
        // boundaries fall at Beijing midnight. Example: depTime 57,600,000 gives (57,600,000 +
        // 28,800,000) / 86,400,000 = 1, and now 0 gives 0. The difference is 1, so the result is
        // true. A departure later today, or two days ahead, returns false.
        return dayDepTime - dayNow == 1;
    }

    /**
     * 更新通知布局
     */
    public final void updateDetail(ChinaRailwayBean bean) {
        // 空值判断
        if (bean == null) {
            // A null bean returns here without touching any view.
            LogTool.w("DtzcBusinessWrapper.ChinaRailwayServer", "updateDetail scenesTrainItemInfo==null ");
            return;
        }
        // 出发时间
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready_logo"), View.VISIBLE);
        // The fixed logo is shown on every card kind.
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_status_ready_logo"), ResTool.getDrawableId(context, "ic_superx_scenes_train_logo_12306"));
        // Despite the view names, the view named ready_station gets the departure time as hours
        // and minutes in GMT+08:00, and the next line puts the station into ready_departure_time.
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_station"), CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00"));
        // 出发地点
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), bean.depStation);
        // 显示检票口变更提示
        if (TextUtils.equals(bean.notificationType, "china_railway_checkpoint_change")) {
            // This call only shows the tip and never hides it. For other types it keeps the
            // layout's own initial visibility, because remoteViews is fresh for each build.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number_changes_tips"), View.VISIBLE);
        }
        // 检票口
        if (TextUtils.isEmpty(bean.gate)) {
            // "--" stands in for an empty or null gate.
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number"), "--");
        } else {
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number"), bean.gate);
        }
        // 显示车厢
        if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
            // With two or more seats, the count label shows the number followed by a resource
            // suffix (for example 2 plus the suffix), and the seat view shows compartment and seat
            // from TrainTicketHelper.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_set_number_count"), View.VISIBLE);
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_after_check_set_number_count"),
                    (TrainTicketHelper.getSeatCount(bean.seatNumber) + this.context.getResources().getString(ResTool.getStringId(this.context, "superx_scenes_train_seat_count"))));
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_after_check_seat_number"), TrainTicketHelper.getCompartmentAndSeat(bean));
        } else {
            // One seat or fewer hides the count. The seat view gets "--" when the raw seatNumber
            // is empty, and otherwise the formatted seat from TrainBeanUtils.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_set_number_count"), View.GONE);
            if (TextUtils.isEmpty(bean.seatNumber)) {
                remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_after_check_seat_number"), "--");
            } else {
                remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_after_check_seat_number"), TrainBeanUtils.getTrainSeatNo(bean));
            }
        }
        // 显示车次号
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_arrival_station_train_tips"), bean.trainNo);
        // 显示明天
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_tomorrow"), context.getResources().getString(ResTool.getStringId(this.context, "tomorrow")));
        // "Tomorrow" is shown only on 24h cards whose departure falls on the next Beijing calendar
        // day. Every other type hides it, even when the departure is tomorrow.
        if (isTomorrow(bean.depTime) && TextUtils.equals(bean.notificationType, "china_railway_24h_notification")) {
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_tomorrow"), View.VISIBLE);//显示
        } else {
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_tomorrow"), View.GONE);//隐藏
        }
        // 显示停运布局中的车次号
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_out_of_service_train_tips"), bean.trainNo);
        // 显示 已退票
        if (TextUtils.equals(bean.notificationType, "china_railway_refund_notification")) {
            // The same resource string goes to the big status view and into statusText, which
            // toShowTicketChangingView later appends to its talkback text.
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_abnormal_status_big"), context.getResources().getString(ResTool.getStringId(this.context, "refund_successful")));
            statusText = context.getResources().getString(ResTool.getStringId(this.context, "refund_successful"));
        }
        // 显示 已晚点
        if (TextUtils.equals(bean.notificationType, "china_railway_delay_notification")) {
            // Same pattern as the refund case, with the delay string. The two types are exclusive,
            // so at most one of these blocks runs per build.
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_abnormal_status_big"), context.getResources().getString(ResTool.getStringId(this.context, "train_state_delay")));
            statusText = context.getResources().getString(ResTool.getStringId(this.context, "train_state_delay"));
        }
    }

    /**
     * 3小时提醒、检票超时和检票口变更卡片
     */
    private String toNotificationListView(ChinaRailwayBean bean) {
        // 显示出发地点、时间、站台
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
        // 显示目的地点、时间
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.VISIBLE);
        // 隐藏检票后车厢座位布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
        // 隐藏到达目的地布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
        // 隐藏停运布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.GONE);
        // Hides the mezzanine artwork and the simple-mode image, leaving only the departure and
        // arrival sections for the 3h, check-in-overdue and gate-change cards.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.GONE);
        remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
        // 晚点提示
        if (TrainTicketHelper.isIn3hDelay(bean)) {
            // A delay inside the 3h window shows the late tip. The train number's background is
            // also tinted with the abnormal color.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.VISIBLE);
            // 3h晚点时设置车次背景为异常颜色
            if (Build.VERSION.SDK_INT >= 31) {
                remoteViews.setColorStateList(ResTool.getId(this.context, "scenes_train_status_arrival_station_train_tips"), "setBackgroundTintList",
                        ColorStateList.valueOf(context.getResources().getColor(ResTool.getColorId(this.context, "superx_scenes_train_number_abnormal_background_color"), null)));
            }
        } else {
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.GONE);
        }
        // 系统无障碍的播放内容
        String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content2"), bean.trainNo
                , CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone())
                , bean.depStation);
        // Appends the gate label and the raw bean.gate value, not the "--" placeholder that
        // updateDetail shows on screen.
        talkContent = talkContent + context.getResources().getString(ResTool.getStringId(this.context, "ticket_barrier")) + bean.gate;
        return talkContent;
    }

    /**
     * 退票或晚点提示卡
     */
    private String toShowTicketChangingView(ChinaRailwayBean bean) {
        // 3小时内晚点
        if (TrainTicketHelper.isIn3hDelay(bean)) {
            // 显示出发地点、时间、站台
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
            // 显示目的地点、时间
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.VISIBLE);
            // 隐藏检票后车厢座位布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
            // 隐藏到达目的地布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
            // 隐藏停运布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.GONE);
            // In the 3h-delay branch, this card is laid out the same way as
            // toNotificationListView, with the late tip and tint, and its talkback text includes
            // the gate.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.GONE);
            remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
            // 晚点提示
            if (TrainTicketHelper.isIn3hDelay(bean)) {
                remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.VISIBLE);
                // 3h晚点时设置车次背景为异常颜色
                if (Build.VERSION.SDK_INT >= 31) {
                    // The tint call is guarded by API 31 as in toNotificationListView.
                    remoteViews.setColorStateList(ResTool.getId(this.context, "scenes_train_status_arrival_station_train_tips"), "setBackgroundTintList",
                            ColorStateList.valueOf(context.getResources().getColor(ResTool.getColorId(this.context, "superx_scenes_train_number_abnormal_background_color"), null)));
                }
            } else {
                remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.GONE);
            }
            // 系统无障碍的播放内容
            String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content2"), bean.trainNo
                    , CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone())
                    , bean.depStation);
            // As in toNotificationListView, the raw gate value is appended after the gate label.
            talkContent = talkContent + context.getResources().getString(ResTool.getStringId(this.context, "ticket_barrier")) + bean.gate;
            return talkContent;
        } else { // 已退票或晚点
            // 显示出发地点、时间、站台
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
            // 隐藏目的地点、时间
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.GONE);
            // 隐藏到达目的地布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
            // 隐藏检票后车厢座位布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
            // 显示停运布局
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.VISIBLE);
            // Outside the 3h window, a refund or delay shows the out-of-service layout beside the
            // departure section and hides the arrival section.
            remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.GONE);
            remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
            // 设置字体大小和间距
            remoteViews.setTextViewTextSize(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), TypedValue.COMPLEX_UNIT_DIP, 16F);
            // Margin and padding changes through RemoteViews need API 31, so older devices get
            // only the 16dp text size set above.
            if (Build.VERSION.SDK_INT >= 31) {
                remoteViews.setViewLayoutMargin(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), RemoteViews.MARGIN_BOTTOM, 1f, TypedValue.COMPLEX_UNIT_DIP);
                // The 20dp right padding is converted to pixels for the current display density by
                // DimenUtils.
                remoteViews.setViewPadding(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), 0, 0, DimenUtils.dp2px(this.context, 20F), 0);
            }
            // 系统无障碍的播放内容
            String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content2"), bean.trainNo
                    , CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone())
                    , bean.depStation);
            // statusText was filled by updateDetail earlier in the same build, because only refund
            // and delay types reach this method. This holds as long as updateDetail ran to
            // completion. Otherwise the value from an earlier build is appended.
            talkContent = talkContent + statusText;
            return talkContent;
        }
    }

    /**
     * 检票开始
     */
    private String toShowCheckingInBeginsView(ChinaRailwayBean bean) {
        // 显示出发地点、时间、站台
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
        // 显示目的地点、时间
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.VISIBLE);
        // 隐藏到达目的地布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
        // 隐藏检票后车厢座位布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
        // 隐藏停运布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.GONE);
        // The mezzanine is first hidden, then shown again further down. RemoteViews applies
        // actions in order, so the later VISIBLE wins.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.GONE);
        remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
        // 隐藏检票延误提示
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.GONE);
        // 隐藏检票口提示语
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number"), View.GONE);
        // 隐藏底部检票口和车厢座位
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number_layout"), View.GONE);
        // Re-shows the artwork after the shared hide step above, so this card displays it.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.VISIBLE);
        // Without a seat number, the card shows the arrival time and station with the arrival
        // artwork. With a seat, it shows the arrival station and the formatted seat with the
        // default artwork.
        if (TextUtils.isEmpty(TrainBeanUtils.getTrainSeatNo(bean))) {
            // 显示到达时间
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_station"), CalendarUtils.convertTimeMillisToHourAndMins(bean.arrTime, "GMT+08:00"));
            // 显示到达站点
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), bean.arrStation);
            // 图片样式
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(context, "superx_scenes_train_arrives_global_theme"));
            // A null bitmap clears the back-color layer, leaving the arrival artwork without a
            // background tint.
            remoteViews.setImageViewBitmap(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_back_color"), null);
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_arrives_main_color"));
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_arrives_fore_color"));
            // 系统无障碍的播放内容
            String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content4"), CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(bean), CalendarUtils.getBeijingTimeZone()), bean.arrStation);
            // Arguments are the arrival date in Beijing time and the arrival station. The train
            // number is not part of this talkback text.
            return talkContent;
        } else {
            // 显示到达站点
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_station"), bean.arrStation);
            // 显示座位号
            remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), TrainBeanUtils.getTrainSeatNo(bean));
            // 图片样式
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(context, "superx_scenes_train_global_theme"));
            // These three layers use the same drawables as the 24h and default cards.
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_back_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_back_color"));
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_fore_color"));
            remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_main_color"));
            // 系统无障碍的播放内容
            String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content3"), bean.trainNo, bean.depStation) + "-" + context.getResources().getString(ResTool.getStringId(this.context, "train_seat_num")) + bean.seatNumber;
            // The talkback text uses the raw bean.seatNumber, while the screen shows the
            // TrainBeanUtils-formatted seat.
            return talkContent;
        }
    }

    /**
     * 列车即将到达
     */
    private String toShowTheTrainIsAboutToArriveView(ChinaRailwayBean bean) {
        // 显示出发地点、时间、站台
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
        // 显示目的地点、时间
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.VISIBLE);
        // 隐藏到达目的地布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
        // 隐藏检票后车厢座位布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
        // 隐藏停运布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.GONE);
        // Hidden here and shown again at the VISIBLE call below, the same order as in the check-in
        // card. The last action wins.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.GONE);
        remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
        // 隐藏检票延误提示
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_late_tip"), View.GONE);
        // 隐藏检票口提示语
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number"), View.GONE);
        // 隐藏底部检票口和车厢座位
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station_check_gate_number_layout"), View.GONE);
        // Always visible on this card, with the arrival artwork set below.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.VISIBLE);
        // 显示到达时间
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_station"), CalendarUtils.convertTimeMillisToHourAndMins(bean.arrTime, "GMT+08:00"));
        // 显示到达站点
        remoteViews.setTextViewText(ResTool.getId(this.context, "scenes_train_status_ready_departure_time"), bean.arrStation);
        // 图片样式
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(context, "superx_scenes_train_arrives_global_theme"));
        // A null bitmap clears the back-color layer, as in the seatless check-in card.
        remoteViews.setImageViewBitmap(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_back_color"), null);
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_arrives_main_color"));
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_arrives_fore_color"));
        // 系统无障碍的播放内容
        String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content4"), "," + bean.trainNo + "," + CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(bean), CalendarUtils.getBeijingTimeZone()), bean.arrStation);
        // The first format argument packs a comma, the train number, another comma and the arrival
        // date into one string. This puts the train number into a template that otherwise takes
        // only date and station.
        return talkContent;
    }

    /**
     * 出发前24小时提醒卡片
     */
    private String toRailwayHolidayView(ChinaRailwayBean bean) {
        // 显示出发地点、时间、站台
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_ready"), View.VISIBLE);
        // 隐藏目的地点、时间
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_arrival_station"), View.GONE);
        // 隐藏到达目的地布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_arrive_destination_layout"), View.GONE);
        // 隐藏检票后车厢座位布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_after_check_layout"), View.GONE);
        // 隐藏停运布局
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_status_out_of_service_layout"), View.GONE);
        // Only the departure section and the base artwork are shown. The "tomorrow" label inside
        // that section was already decided by updateDetail.
        remoteViews.setViewVisibility(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), View.VISIBLE);
        remoteViews.setViewVisibility(ResTool.getId(context, "simple_mode_img_layout"), View.GONE);
        // 图片样式
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(context, "superx_scenes_train_global_theme"));
        // The three color layers match the default card and the seated check-in card.
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_back_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_back_color"));
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_fore_color"));
        remoteViews.setImageViewResource(ResTool.getId(this.context, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(context, "ic_superx_scenes_train_main_color"));
        // 系统无障碍的播放内容
        String talkContent = context.getResources().getString(ResTool.getStringId(this.context, "train_superx_talkback_content2"), bean.trainNo, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone()), bean.depStation);
        // Same talkback format as the default branch. buildUiView then appends the shared suffix.
        return talkContent;
    }

    /**
     * Returns at most one entry, under a fixed key. The map is empty for null, expired or
     * unsupported input, and when the build throws.
     */
    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean originInfo) {
        // A null bean gives an empty mutable map, not null.
        if (originInfo == null) {
            LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "CrgecentTrainBean is null");
            return new HashMap<>();
        }
        LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "generateView bean = " + originInfo);
        String currentNotificationType = originInfo.notificationType;
        // The removal time is computed before the type check, so it needs a non-null bean, which
        // the check above guarantees.
        long endTime = TrainTicketHelper.getTrainSuperXRemoveTime(originInfo);
        Map<String, ChinaRailwayUiView> uiViewHashMap = new HashMap<>();
        // 判断数据是否过期/通知类型是否支持
        if (endTime > System.currentTimeMillis() && supportedNotificationTypes.contains(currentNotificationType)) {
            try {
                // Only Exception is caught here. An Error thrown in buildUiView outside its
                // updateDetail guard propagates to the caller.
                ChinaRailwayUiView ChinaRailwayUiView = buildUiView(originInfo);
                // The caller looks up the card by this fixed key.
                uiViewHashMap.put("dtcChinaRailwayUiView", ChinaRailwayUiView);
            } catch (Exception e) {
                LogTool.e("DtzcBusinessWrapper.ChinaRailwayServer", "generateView Error : " + e.getMessage());
            }
            // After a caught failure, the map is returned empty.
            return uiViewHashMap;
        } else {
            // The log message mentions only the type, but this branch is also reached when the
            // card's removal time has passed.
            LogTool.d("DtzcBusinessWrapper.ChinaRailwayServer", "not support currentNotificationType");
            return uiViewHashMap;
        }
    }
}

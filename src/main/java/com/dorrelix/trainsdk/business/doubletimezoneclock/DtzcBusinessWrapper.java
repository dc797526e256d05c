/*
 * Turns one train-ticket bean into a home-screen card held in RemoteViews, wrapped in a
 * RailwayUiView and returned in a map by generateView. The constructor resolves the layout id
 * once; each generateView call checks that the card has not yet expired and that its notification
 * type is supported, then innerGenerateView builds a fresh RemoteViews. updateDetail fills every
 * text field into it, and the switch then chooses which sections are visible for the notification
 * type. The shared fields mRemoteViews and mLayoutId carry state between these steps, so
 * updateDetail must run only after innerGenerateView has replaced mRemoteViews.
 */
package com.dorrelix.trainsdk.business.doubletimezoneclock;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Card builder for the railway business type; each instance reuses one layout id but builds a new
 * RemoteViews for every bean.
 */
public class DtzcBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "DtzcBusinessWrapper" + ".RailwayServer";
    /**
     * The five notification types that generateView accepts; a bean with any other type, or with
     * null, yields an empty map.
     */
    public static final List<String> SUPPORT_RAILWAY_NOTIFICATION_LIST = new ArrayList<>();
    /**
     * Action of the broadcast sent when the card is tapped; the receiver must register for this
     * exact string.
     */
    private static final String ACTION_CLICK_RAILWAY_SERVER_CARD = "com.vivo.doubletimezoneclock.click.railway.server.card";

    static {
        // 开车前
        SUPPORT_RAILWAY_NOTIFICATION_LIST.add("railway_before_setting_off_notification");
        // 到站前
        SUPPORT_RAILWAY_NOTIFICATION_LIST.add("railway_arrival_station_notification");
        // 检票口
        SUPPORT_RAILWAY_NOTIFICATION_LIST.add("railway_check_in_overdue_notification");
        // 行程中
        SUPPORT_RAILWAY_NOTIFICATION_LIST.add("railway_during_the_drive_notification");
        // 停运
        SUPPORT_RAILWAY_NOTIFICATION_LIST.add("train_stop_superx_notification");
    }

    /**
     * Card currently being built; it is replaced on every innerGenerateView call and then written
     * by updateDetail and the switch.
     */
    private RemoteViews mRemoteViews;
    /**
     * Layout resource id resolved once in initView and used for every new RemoteViews.
     */
    private int mLayoutId;

    public DtzcBusinessWrapper(BusinessType businessType, IModuleCallback iModuleCallback, Context context, ICrgtDevAbility iCrgtDevAbility) {
        super(businessType, iModuleCallback, context, iCrgtDevAbility);
        LogTool.d(TAG, "DtzcBusinessWrapper");
        // A failure while resolving the layout is only logged, so construction itself never throws
        // from here.
        try {
            initView();
        } catch (Exception | Error e) {
            LogTool.e(TAG, "initView Error : " + e.getMessage());
        }
    }

    private void initView() {
        LogTool.d(TAG, "initView");
        // The layout is looked up by name at runtime, so renaming the resource breaks the card
        // without a compile error.
        mLayoutId = ResTool.getLayoutId(mContext, "superx_widget_scenes_layout_train_global_theme");
        // The first argument is the package whose resources the host inflates the layout from, so
        // it must match the package that owns mLayoutId.
        mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
    }

    private RailwayUiView innerGenerateView(CrgecentTrainBean scenesTrainItemInfo) {
        // A new RemoteViews is created here so that actions recorded for an earlier bean do not
        // carry over into this card.
        mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
        try {
            // Fields are filled before the visibility switch; if updateDetail throws, the card is
            // still built with the layout's default text.
            updateDetail(scenesTrainItemInfo);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail railway Error : " + e.getMessage());
        }
        String notificationType = scenesTrainItemInfo.notificationType;
        String content = null;
        // A switch on a String throws on null, but generateView calls this only after the list
        // check, and that list holds no null.
        switch (notificationType) {
            // Stopped train: the ready section stays visible, the out-of-service section is shown,
            // and the illustration is hidden.
            case "train_stop_superx_notification" :
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content2"),
                        scenesTrainItemInfo.trainNumber, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()), scenesTrainItemInfo.departureStationName);
                // The spoken description reuses the before-departure sentence and appends the
                // outage state text.
                content += mContext.getResources().getString(ResTool.getStringId(mContext, "state_outage"));
                break;

            // 开车前
            case "railway_before_setting_off_notification" :
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
                // The illustration is layered from one base image and three colour layers, each
                // set separately.
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(mContext, "superx_scenes_train_global_theme"));
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_back_color"), ResTool.getDrawableId(mContext, "ic_superx_scenes_train_back_color"));
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(mContext, "ic_superx_scenes_train_fore_color"));
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(mContext, "ic_superx_scenes_train_main_color"));

                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content2"),
                        scenesTrainItemInfo.trainNumber, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()), scenesTrainItemInfo.departureStationName);
                break;

            // 检票口
            case "railway_check_in_overdue_notification":
                // Check-in state: the arrival-station and after-check sections show the gate and
                // seat filled in by updateDetail.
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

                String seatCountAndSeat;
                // Same seat-count rule as updateDetail, so the spoken seat text matches what is
                // shown: for example, a count of 2 reads the compartment-and-seat list instead of
                // a single seat number.
                if (TrainTicketHelper.getSeatCount(scenesTrainItemInfo.seatNumber) > 1) {
                    seatCountAndSeat = TrainTicketHelper.getCompartmentAndSeat(scenesTrainItemInfo);
                } else {
                    seatCountAndSeat = TrainBeanUtils.getTrainSeatNo(scenesTrainItemInfo);
                }
                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content3"),
                        scenesTrainItemInfo.trainNumber, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()));
                // getString returns only the label, so the gate value is appended after it; a null
                // checkPoint is appended as the text "null", whereas the visible field shows "--".
                content += mContext.getResources().getString(ResTool.getStringId(mContext, "ticket_barrier"))
                        + scenesTrainItemInfo.checkPoint;
                content += mContext.getResources().getString(ResTool.getStringId(mContext, "train_seat_num"))
                        + seatCountAndSeat;
                break;

            // 到站前
            case "railway_arrival_station_notification":
                // Before-arrival state shows both the ready and arrival-station sections together.
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content2"),
                        scenesTrainItemInfo.trainNumber, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()), scenesTrainItemInfo.departureStationName);
                // Unlike check-in, this description adds the gate but not the seat.
                content += mContext.getResources().getString(ResTool.getStringId(mContext, "ticket_barrier"))
                        + scenesTrainItemInfo.checkPoint;
                break;

            // 行程中
            case "railway_during_the_drive_notification":
                // During-the-trip state shows only the destination section, with its own
                // illustration set.
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), ResTool.getDrawableId(mContext, "superx_scenes_train_arrives_global_theme"));
                // A null bitmap clears the back-colour layer, so this illustration is drawn from
                // the base, fore and main layers only.
                mRemoteViews.setImageViewBitmap(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_back_color"), null);
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_fore_color"), ResTool.getDrawableId(mContext, "ic_superx_scenes_train_arrives_main_color"));
                mRemoteViews.setImageViewResource(ResTool.getId(mContext, "scenes_train_mezzanine_element_base_main_color"), ResTool.getDrawableId(mContext, "ic_superx_scenes_train_arrives_fore_color"));

                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content4"),
                        CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()), scenesTrainItemInfo.arrivalStationName);
                break;

            // Fallback layout matching the before-departure state; from generateView it is reached
            // only if other code adds entries to the public list.
            default:
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_ready"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_arrival_station"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_out_of_service_layout"), View.GONE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_mezzanine_element_base"), View.VISIBLE);
                mRemoteViews.setViewVisibility(ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

                // 无障碍
                content = mContext.getResources().getString(ResTool.getStringId(mContext, "train_superx_talkback_content2"),
                        scenesTrainItemInfo.trainNumber, CalendarUtils.getDateString(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo), CalendarUtils.getBeijingTimeZone()), scenesTrainItemInfo.departureStationName);
                break;
        }
        // Every case has already set content, so this suffix is appended to a non-null string.
        content += "-" + mContext.getResources().getString(ResTool.getStringId(mContext, "atomic_notification"));
        // The description is set on the card's root view, so a screen reader reads the whole card
        // as one item.
        mRemoteViews.setContentDescription(ResTool.getId(mContext, "superx_widget_scenes_train"), content);
        // When the host applies the views it calls updateSimpleMode(String) on the root view with
        // this value, so that view's class must expose that method.
        mRemoteViews.setString(ResTool.getId(mContext, "superx_widget_scenes_train"), "updateSimpleMode", "Railway");
        Intent clickIntent = new Intent(ACTION_CLICK_RAILWAY_SERVER_CARD);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a fixed request code and FLAG_UPDATE_CURRENT, every card reuses one PendingIntent;
        // FLAG_IMMUTABLE stops the receiving side from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(ResTool.getId(mContext, "superx_widget_scenes_train"), pendingIntent);
        // The wrapper carries the card id, the build time and the time after which the card should
        // be removed.
        RailwayUiView railwayUiView = new RailwayUiView();
        railwayUiView.setCardId(scenesTrainItemInfo.recognizeId);
        railwayUiView.setTimestamp(System.currentTimeMillis());
        // The same remove time is what generateView compared with the current time before calling
        // here.
        railwayUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(scenesTrainItemInfo));
        ArrayList<RemoteViews> remoteViewsList = new ArrayList<>();
        remoteViewsList.add(mRemoteViews);
        railwayUiView.setRemoteViews(remoteViewsList);
        return railwayUiView;
    }

    /**
     * Writes every text field for all states at once; the switch in innerGenerateView later
     * decides which of them are visible.
     */
    private void updateDetail(CrgecentTrainBean scenesTrainItemInfo) {
        // Null returns early; innerGenerateView would then fail on notificationType outside its
        // try block, and generateView's catch logs that.
        if (scenesTrainItemInfo == null) {
            LogTool.w(TAG, "updateDetail scenesTrainItemInfo==null ");
            return;
        }
        // Displayed times use the device's default time zone, while the spoken dates use the
        // Beijing zone from CalendarUtils.
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_ready_departure_time"),
                TrainBeanUtils.getTicketDepartureTime(scenesTrainItemInfo, TimeZone.getDefault().getID()));
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_ready_station"),
                scenesTrainItemInfo.departureStationName);
        // An empty or null gate shows "--" so the field is never blank.
        if (TextUtils.isEmpty(scenesTrainItemInfo.checkPoint)) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_arrival_station_check_gate_number"),
                    "--");//检票口显示--
        } else {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_arrival_station_check_gate_number"),
                    scenesTrainItemInfo.checkPoint);//检票口
        }
        // The seat count is derived from the seat string; above 1 the count view is shown, for
        // example "2" followed by the unit string, along with the compartment-and-seat list.
        if (TrainTicketHelper.getSeatCount(scenesTrainItemInfo.seatNumber) > 1) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_set_number_count"), View.VISIBLE);//显示座位数的View
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_after_check_set_number_count"),
                        TrainTicketHelper.getSeatCount(scenesTrainItemInfo.seatNumber) + mContext.getResources().getString(ResTool.getStringId(mContext, "superx_scenes_train_seat_count")));//座位数
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_after_check_seat_number"),
                    TrainTicketHelper.getCompartmentAndSeat(scenesTrainItemInfo));//多车厢多座位号
        } else {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_after_check_set_number_count"), View.GONE);//隐藏座位数的View
            // For one seat or none, an empty seat string shows "--"; otherwise the single seat
            // number is shown.
            if (TextUtils.isEmpty(scenesTrainItemInfo.seatNumber)) {
                mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_after_check_seat_number"),
                        "--");//座位号显示--
            } else {
                mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_after_check_seat_number"),
                        TrainBeanUtils.getTrainSeatNo(scenesTrainItemInfo));//座位号
            }
        }
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_arrival_station_train_tips"),
                scenesTrainItemInfo.trainNumber); //车次
        //开车前的明天
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_tomorrow"),
                mContext.getResources().getString(ResTool.getStringId(mContext, "tomorrow")));

        // The label text is always set, but it is visible only when departure falls on the next
        // calendar day.
        if (isTommorrow(TrainBeanUtils.getDepartTimeInMillis(scenesTrainItemInfo))) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_tomorrow"), View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_status_tomorrow"), View.GONE);
        }
        //停运车次
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_status_out_of_service_train_tips"),
                scenesTrainItemInfo.trainNumber);

        // The destination name is set without an empty check, unlike the gate and seat.
        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_arrive_destination_station"),
                scenesTrainItemInfo.arrivalStationName);

        // An arrivalTime of 0 is treated as unknown and shows "--" instead of a formatted time.
        if (scenesTrainItemInfo.arrivalTime == 0) {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_arrive_destination_time"),
                    "--");//到达时间
        } else {
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_arrive_destination_time"),
                    TrainBeanUtils.getTrainEndTimeStr(scenesTrainItemInfo, TimeZone.getDefault().getID()));//到达时间
        }

        mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_arrive_destination_tomorrow"),
                mContext.getResources().getString(ResTool.getStringId(mContext, "tomorrow")));
        // Same next-day rule as the departure label, applied to the arrival time.
        if (isTommorrow(TrainBeanUtils.getArriveTimeInMillis(scenesTrainItemInfo))) {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_tomorrow"), View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(ResTool.getId(mContext, "scenes_train_arrive_destination_tomorrow"), View.GONE);
        }

        // The title is replaced only for a stopped train; otherwise the fresh RemoteViews keeps
        // the layout's default title.
        if (TextUtils.equals(TrainTicketHelper.getTrainStatus(scenesTrainItemInfo), "停运")) {
            //标题停运
            mRemoteViews.setTextViewText(ResTool.getId(mContext, "scenes_train_abnormal_status_big"),
                    mContext.getResources().getString(ResTool.getStringId(mContext, "cancel")));
        }
    }

    /**
     * Entry point; the returned map is never null and holds at most one card, under the key
     * "dtcRailwayUiView".
     */
    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean scenesTrainItemInfo) {
        if (scenesTrainItemInfo == null) {
            LogTool.d(TAG, "CrgecentTrainBean is null");
            return new HashMap<>();
        }
        String currentNotificationType = scenesTrainItemInfo.notificationType;
        LogTool.d(TAG, "generateView bean = " + scenesTrainItemInfo);
        LogTool.d(TAG, "generateView notificationType = " + currentNotificationType);
        Map<String, RailwayUiView> map = new HashMap<>();
        // Expired cards are dropped first: if the remove time is at or before now, no view is
        // built whatever the notification type.
        if (TrainTicketHelper.getTrainSuperXRemoveTime(scenesTrainItemInfo) > System.currentTimeMillis()
                && SUPPORT_RAILWAY_NOTIFICATION_LIST.contains(currentNotificationType)) {
            // Only Exception is caught here, so an Error thrown outside updateDetail still
            // propagates to the caller.
            try {
                RailwayUiView view = innerGenerateView(scenesTrainItemInfo);
                // The caller looks the card up by this fixed key, so every call for this wrapper
                // targets the same slot.
                map.put("dtcRailwayUiView", view);
            } catch (Exception e) {
                LogTool.e(TAG, "generateView Error : " + e.getMessage());
            }
        } else {
            LogTool.d(TAG, "not support currentNotificationType");
        }
        // On a failure or a filtered bean the map is empty, which callers can tell apart from a
        // built card.
        return map;
    }

    /**
     * Tells whether a timestamp falls on the calendar day after today, with both days counted in
     * UTC+8.
     */
    public boolean isTommorrow(long timeInMillis) {
        // Adding 8 hours, then dividing by the number of milliseconds in a day, gives a day index;
        // for example, 100,000,000 becomes 128,800,000 / 86,400,000 = 1.
        int day = (int) ((timeInMillis + 28_800_000) / 86_400_000);
        long systemTimeMillis = System.currentTimeMillis();
        // The current time is bucketed the same way; for example, 50,000,000 becomes 78,800,000 /
        // 86,400,000 = 0.
        int day1 = (int) ((systemTimeMillis + 28_800_000) / 86_400_000);
        LogTool.d(TAG, "isTommorrow timeInMillis = " + timeInMillis + ", systemTimeMillis = " + systemTimeMillis);
        LogTool.d(TAG, "isTommorrow day = " + day + ", day1 = " + day1);
        // Only a difference of exactly one day returns true: with the values above, 1 - 0 = 1
        // gives true, while a time on the same day or two days ahead gives false.
        return day - day1 == 1;
    }
}

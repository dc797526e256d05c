/*
 * Turns one flight notification bean into a single card view for the caller, keyed by
 * NIGHT_PEARL_VIEW. generateView rejects expired beans and types outside SUPPORT_FLIGHT_TYPE_LIST.
 * innerGenerateView then calls an update method chosen by notification type, flight status,
 * boarding status or time left before departure. That method inflates a layout into the shared
 * mItemView field and fills its text and fonts, and innerGenerateView wraps mItemView with the
 * card id and remove time. Static helpers pick the actual, then estimated, then planned time,
 * format it in the flight's zone (Asia/Shanghai when none is given) and cache typefaces across
 * instances.
 */
package com.norsabex.flightsdk.business.nightpearl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.DimenUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 超能夜明珠包装类
 */

public class NightpearlBusinessWrapper extends DefaultBusinessWrapper {

    /**
     * Log tag passed to every LogTool call in this class.
     */
    private static final String TAG = "NightPearlBusinessWrapper";

    /**
     * Map key for the one view generateView can return; the map holds this entry or is empty.
     */
    public static final String NORSABEX_KEY_NIGHT_PEARL = "NIGHT_PEARL_VIEW";

    /**
     * Layout resource id looked up by name through ResTool in each update method; it is
     * overwritten on every inflate and read only right after.
     */
    private int mLayoutId;

    /**
     * Root of the most recently inflated card. Each update method replaces it and
     * innerGenerateView reads it after dispatch, so dispatch and packaging share state through
     * this instance field rather than through return values.
     */
    private View mItemView;

    /**
     * mContext, used throughout this class, is not declared here, so it is the field inherited
     * from DefaultBusinessWrapper that this constructor sets up.
     */
    public NightpearlBusinessWrapper(BusinessType businessType, IModuleCallback iModuleCallback, Context appContext, IDevAbility devAbility) {
        super(businessType, iModuleCallback, appContext, devAbility);
        LogTool.d(TAG,"NightPearlBusinessWrapper");
    }

    /**
     * Whitelist checked by generateView before any layout work; a type missing here never reaches
     * innerGenerateView, whatever cases its switch has. Shared by all instances and filled once by
     * the static block.
     */
    public static final List<String> SUPPORT_FLIGHT_TYPE_LIST = new ArrayList<>();

    static {
        // List.contains compares with String.equals, so the bean's type must match one of these
        // entries exactly, including case.
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_departure_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_arrival_station_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_gate_change_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_check_in_overdue_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_baggage_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_cancel_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_start_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_take_off_notification");
        SUPPORT_FLIGHT_TYPE_LIST.add("norsabex_flight_boarding_finish_notification");
    }

    /**
     * 根据从后端返回的数据，消息类型构建UI，消息帧数据。
     *
     * @param norsabexFlightBean
     * @return
     */
    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean norsabexFlightBean) {
        // Returns a new HashMap on every path, so callers get a mutable map and never null.
        LogTool.d(TAG,"generateView");
        // A null bean returns an empty map before any time helper is called.
        if (norsabexFlightBean == null) {
            LogTool.d(TAG, "NorsabexFlightBean is null");
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> norsabexUiViews = new HashMap<>();
        // The bean must still be before its remove time by the wall clock. With removeTime equal
        // to or earlier than now, the else branch runs and the map stays empty.
        long removeTime = FlightBeanUtils.getRemoveTime(norsabexFlightBean);
        LogTool.d(TAG, "destTime: " + FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean) +
                " ,removeTime: " + removeTime);
        // 未到移除时间，且在支持的通知类型列表中
        if (removeTime > System.currentTimeMillis() && SUPPORT_FLIGHT_TYPE_LIST.contains(norsabexFlightBean.getNotificationType())) {
            // Any exception from inflation, resource lookup or time formatting is logged and
            // swallowed; the caller sees only an empty map.
            try {
                // A null notification type cannot get here, because the whitelist holds no null
                // and contains(null) is false.
                NorsabexUiView norsabexUiView = innerGenerateView(norsabexFlightBean);
                // At most one entry is put, under the fixed key.
                norsabexUiViews.put(NORSABEX_KEY_NIGHT_PEARL, norsabexUiView);
            } catch (Exception e) {
                LogTool.e(TAG, "generateView Error" + e.getMessage());
            }
        } else {
            LogTool.d(TAG, "NightPearl not support currentNotificationType or bean is timeout");
        }
        return norsabexUiViews;
    }

    /**
     * The departure, arrival-at-station and check-in-overdue types each pick a delay layout when
     * the flight status equals the delay string exactly. A null or different status takes the
     * normal layout, because equals is called on the constant.
     */
    private NorsabexUiView innerGenerateView(NorsabexFlightBean norsabexFlightBean) {
        String notificationType = norsabexFlightBean.getNotificationType();
        LogTool.d(TAG, "notificationType = " + notificationType);
        // A switch on String matches with equals; the take-off and boarding-finish cases share one
        // layout.
        switch (notificationType) {
            case "norsabex_flight_departure_notification":
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightDepartureDelayView(norsabexFlightBean);
                } else {
                    updateFlightDepartureView(norsabexFlightBean);
                }
                break;
            case "norsabex_flight_boarding_start_notification":
                updateFlightBoardingStartView(norsabexFlightBean);
                break;
            case "norsabex_flight_boarding_gate_change_notification":
                updateFlightBoardingGateChangeView(norsabexFlightBean);
                break;
            case "norsabex_flight_cancel_notification":
                updateFlightCancelView(norsabexFlightBean);
                break;
            case "norsabex_flight_baggage_notification":
                updateFlightBaggageView(norsabexFlightBean);
                break;
            case "norsabex_flight_delay_notification":
                updateFlightDelayView(norsabexFlightBean);
                break;
            case "norsabex_flight_take_off_notification":
            case "norsabex_flight_boarding_finish_notification":
                updateFlightTakeOffView(norsabexFlightBean);
                break;
            case "norsabex_flight_arrival_station_notification":
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightArrivalDelayView(norsabexFlightBean);
                } else {
                    updateFlightArrivalView(norsabexFlightBean);
                }
                break;
            case "norsabex_flight_check_in_overdue_notification":
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightCheckInOverdueDelayView(norsabexFlightBean);
                } else {
                    updateFlightCheckInOverdueView(norsabexFlightBean);
                }
                break;
            default:
                break;
        }
        // Packaging happens after dispatch, so it picks up whatever mItemView the chosen update
        // method left.
        NorsabexUiView norsabexUiView = new NorsabexUiView();
        // The card id is copied from the bean, and the timestamp records when this view was built,
        // not when the bean was received.
        norsabexUiView.setCardId(norsabexFlightBean.getCardId());
        norsabexUiView.setTimestamp(System.currentTimeMillis());
        // The remove time is computed again with the same helper generateView used, not passed
        // down from it.
        norsabexUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(norsabexFlightBean));
        // The card always carries a single-element view list.
        ArrayList<View> views = new ArrayList<>();
        views.add(mItemView);
        norsabexUiView.setViews(views);
        return norsabexUiView;
    }

    /**
     * 起飞降落
     * 起飞消息
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightDepartureView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the departure card: airport and terminal as title, departure time as large
        // content, and optional next-day and AM/PM labels.
        LogTool.d(TAG, "updateFlightDepartureView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure");
        // Inflating with a null root returns a detached view; layout params on the XML root are
        // not applied to any parent.
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // The icon, title and content views are used without null checks, while titleSubsidiary
        // and amPmTextView are checked, so the layout may omit only those two.
        ImageView imageView = mItemView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView titleSubsidiary = mItemView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));
        TextView amPmTextView = mItemView.findViewById(ResTool.getId(mContext, "tv_am_pm"));

        imageView.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight"));

        // Arguments are weight, size in dp and font family; see setSuperXFont for how each is
        // used.
        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        //显示出发机场+航站楼
        if (norsabexFlightBean.getDeptTerminal() != null && !norsabexFlightBean.getDeptTerminal().isEmpty()) {
            // The terminal is appended with no separator; an airport name X and terminal T2 give
            // XT2.
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()) + norsabexFlightBean.getDeptTerminal());
        } else {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()));
        }

        setSuperXFont(content, 60, 20, SUPER_X_BEBAS_FONT);

        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        // Version ≥ 1 shows the ETD instead of the planned time when an ETD is set. Otherwise the
        // planned time is kept, and isDiffDay below uses the same value.
        long etdTimeInMillis = FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean);
        if (norsabexFlightBean.getVersion() >= 1 && etdTimeInMillis > 0) {
            flightPlanDepartTimeInMillis = etdTimeInMillis;
        }
        // Passing true gives 24-hour HH:mm in the departure zone, and a time of 0 yields an empty
        // string.
        content.setText(convertTimeMillisToHourAndMinute(flightPlanDepartTimeInMillis, norsabexFlightBean.getDeptTimeZone(), true));

        //跨天
        if (titleSubsidiary != null && isDiffDay(flightPlanDepartTimeInMillis, norsabexFlightBean.getDeptTimeZone())) {
            // The next-day label is made visible only when isDiffDay is true; otherwise it keeps
            // the visibility set in the layout XML.
            setSuperXFont(titleSubsidiary, 55, 8, SUPER_X_HAN_YI_FONT);
            titleSubsidiary.setVisibility(View.VISIBLE);
        }
        if (amPmTextView != null) {
            setSuperXFont(amPmTextView, 60, 7, SUPER_X_HAN_YI_FONT);
            // The AM/PM label uses actual, then ETD, then planned time, while the content text
            // uses the planned time or the ETD, so the two can come from different instants;
            // planned 11:50 with actual 12:05 on a version 0 bean shows 11:50 next to PM.
            amPmTextView.setText(getSuperXAmPmString(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDeptTimeZone()));
        }
    }

    /**
     * 到达消息
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightTakeOffView(NorsabexFlightBean norsabexFlightBean) {
        // Reuses the departure layout for take-off and boarding-finish notices, with the arrived
        // icon and destination airport, terminal, time and zone.
        LogTool.d(TAG, "updateFlightTakeOffView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView imageView = mItemView.findViewById(ResTool.getId(mContext, "iv_large_icon"));
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));
        TextView titleSubsidiary = mItemView.findViewById(ResTool.getId(mContext, "tv_title_subsidiary"));
        TextView amPmTextView = mItemView.findViewById(ResTool.getId(mContext, "tv_am_pm"));

        // Only the icon resource name differs from the departure card at this step.
        imageView.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_arrived"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        if (norsabexFlightBean.getDestTerminal() != null && !norsabexFlightBean.getDestTerminal().isEmpty()) {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDestAirportName(),
                    norsabexFlightBean.getDestCityName()) + norsabexFlightBean.getDestTerminal());
        } else {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDestAirportName(),
                    norsabexFlightBean.getDestCityName()));
        }

        setSuperXFont(content, 60, 20, SUPER_X_BEBAS_FONT);
        // The arrival time is actual, then ETA, then planned, formatted as 24-hour time in the
        // destination zone.
        content.setText(convertTimeMillisToHourAndMinute(getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDestTimeZone(), true));

        //跨天
        if (titleSubsidiary != null && isDiffDay(getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDestTimeZone())) {
            // When the arrival date differs from today, only the font of titleSubsidiary is set
            // here; its visibility is left as inflated.
            setSuperXFont(titleSubsidiary, 60, 8, SUPER_X_HAN_YI_FONT);
        }
        if (amPmTextView != null) {
            setSuperXFont(amPmTextView, 60, 7, SUPER_X_HAN_YI_FONT);
            // Uses the same arrival-time precedence as the content text, so label and time refer
            // to the same instant.
            amPmTextView.setText(getSuperXAmPmString(getTicketArrivalTimeMillis(FlightBeanUtils.getFlightPlanDestTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightEtaTimeInMillis(norsabexFlightBean),
                    FlightBeanUtils.getFlightRealArriveTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDestTimeZone()));
        }
    }

    /**
     * 登机 （行动消息）
     * 开始登机 催促登机
     *
     * @param norsabexFlightBean
     */
    private void updateFlightBoardingStartView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the boarding card. For version 1 and higher, boarding status decides whether gate
        // and seat or seat and estimated departure are shown; older beans show gate, old gate and
        // seat.
        LogTool.d(TAG, "updateFlightBoardingStartView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_boarding_start");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView titleLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        ImageView titleBackground = mItemView.findViewById(ResTool.getId(mContext, "iv_title_background"));
        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView contentLargeLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        FrameLayout changeLayout = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));
        TextView changeLargeLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left_extra"));
        TextView contentSmallLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_left"));

        TextView contentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        // Fonts are set on all six text views first; changeLargeLeft is styled even when its
        // container ends up hidden.
        setSuperXFont(titleLeft, 70, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(titleRight, 70, 9, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(contentLargeLeft, 70, 12, SUPER_X_BEBAS_FONT);
        setSuperXFont(changeLargeLeft, 60, 7, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentSmallLeft, 65, 7, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentRight, 60, 20, SUPER_X_BEBAS_FONT);

        // The flight number fills the right title on both version paths.
        titleRight.setText(norsabexFlightBean.getFlightNo());

        // version:1
        if (norsabexFlightBean.getVersion() >= 1) {
            // The gate-change container is always hidden on the version 1 path, whatever the
            // change flags say.
            changeLayout.setVisibility(View.GONE);
            titleBackground.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_flight_green_background"));
            // Status is matched exactly against the two boarding strings; the outer check groups
            // them and the inner one picks the title text.
            if ("开始登机".equals(norsabexFlightBean.getBoardingStatus()) || "催促登机".equals(norsabexFlightBean.getBoardingStatus())) {
                if ("开始登机".equals(norsabexFlightBean.getBoardingStatus())) {
                    titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding")));
                } else {
                    titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_urge_boarding")));
                }
                // Here the gate goes in the right slot and the seat in the large left slot, each
                // falling back to the no-info string when empty or null.
                if (TextUtils.isEmpty(norsabexFlightBean.getBoardingGate())) {
                    contentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
                } else {
                    contentRight.setText(norsabexFlightBean.getBoardingGate());
                }
                if (TextUtils.isEmpty(norsabexFlightBean.getSeatNum())) {
                    contentLargeLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
                } else {
                    contentLargeLeft.setText(norsabexFlightBean.getSeatNum());
                }

                // The small left label names the seat field in this sub-branch only.
                contentSmallLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_train_seat_number")));

            } else {
                // For any other boarding status, the user's boarded flag picks the title, and the
                // seat moves to the right slot.
                if (norsabexFlightBean.isUserBoardingStatus()) {
                    titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded")));
                } else {
                    titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding")));
                }
                if (TextUtils.isEmpty(norsabexFlightBean.getSeatNum())) {
                    contentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
                } else {
                    contentRight.setText(norsabexFlightBean.getSeatNum());
                }
                contentSmallLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
                // The large left slot shows the departure time, using actual, then ETD, then
                // planned, in 24-hour form in the departure zone.
                contentLargeLeft.setText(convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                        FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDeptTimeZone(), true));
            }
            // Ends the version 1 path so none of the older-bean handling below runs.
            return;
        }

        // Older beans take the title only from the user's boarded flag; boarding status is not
        // read on this path.
        if (norsabexFlightBean.isUserBoardingStatus()) {
            titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarded")));
        } else {
            titleLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding")));
        }

        // A gate equal to the "norsabex_determined" string counts as not yet assigned and shows the
        // no-info text, the same as an empty gate.
        if (TextUtils.isEmpty(norsabexFlightBean.getBoardingGate())
                || mContext.getString(ResTool.getStringId(mContext, "norsabex_determined"))
                .equals(norsabexFlightBean.getBoardingGate())) {
            // Example: an empty or null gate, or one equal to the determined string, shows the
            // no-info string in the large left slot.
            contentLargeLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            contentLargeLeft.setText(norsabexFlightBean.getBoardingGate());
        }
        // The old gate is shown only when the change flag is set and the old gate is non-empty;
        // otherwise the container is hidden and the label returns to the 60 percent white color.
        if (norsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(norsabexFlightBean.getOldBoardingGate())) {
            contentSmallLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            changeLargeLeft.setText(norsabexFlightBean.getOldBoardingGate());
            changeLayout.setVisibility(View.VISIBLE);
        } else {
            contentSmallLeft.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_60")));
            changeLayout.setVisibility(View.GONE);
        }

        // This null-or-empty check behaves like TextUtils.isEmpty for the seat string.
        if (norsabexFlightBean.getSeatNum() == null || norsabexFlightBean.getSeatNum().isEmpty()) {
            contentRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            contentRight.setText(norsabexFlightBean.getSeatNum());
        }

    }

    /**
     * 登机 （事实消息）
     * 登机口变更，按距起飞的剩余时间选择展示
     *
     * @param norsabexFlightBean
     */
    private void updateFlightBoardingGateChangeView(NorsabexFlightBean norsabexFlightBean) {
        // Chooses a layout by the time left before departure. With 45 minutes or less it shows
        // boarding or check-in overdue, with under 4 hours the arrival-at-station view, otherwise
        // the departure view.
        LogTool.d(TAG, "updateFlightBoardingGateChangeView");
        long currentTimeMillis = System.currentTimeMillis();
        // Remaining time can be negative once the chosen departure time has passed, and a negative
        // value falls into the first branch.
        long departureRemainingTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean))
                - currentTimeMillis;
        // 45 分钟内
        if (departureRemainingTime < 2700000L) {
            // Within 45 minutes, a boarding status of start or urge takes precedence over any
            // delay status.
            if ("开始登机".equals(norsabexFlightBean.getBoardingStatus())
                    || "催促登机".equals(norsabexFlightBean.getBoardingStatus())) {
                updateFlightBoardingStartView(norsabexFlightBean);
            } else {
                if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                    updateFlightCheckInOverdueDelayView(norsabexFlightBean);
                } else {
                    updateFlightCheckInOverdueView(norsabexFlightBean);
                }
            }
        // 4 小时内
        } else if (departureRemainingTime < 14400000L) {
            // Example: departure 2 hours ahead gives 7,200,000 ms, which is at least 2,700,000 and
            // under 14,400,000, so an arrival-at-station layout is chosen.
            if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                updateFlightArrivalDelayView(norsabexFlightBean);
            } else {
                updateFlightArrivalView(norsabexFlightBean);
            }
        } else {
            // At 14,400,000 ms or more, that is 4 hours or longer, the departure layouts are used,
            // again split by delay status.
            if ("延误".equals(norsabexFlightBean.getFlightStatus())) {
                updateFlightDepartureDelayView(norsabexFlightBean);
            } else {
                updateFlightDepartureView(norsabexFlightBean);
            }
        }
    }

    /**
     * 登机 （事实消息）
     * 到站
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightArrivalView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the arrival-at-station card; version 1 and higher shows check-in counter and
        // gate, older beans show airport, planned time and counter.
        LogTool.d(TAG, "updateFlightArrivalView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_arrival_norsabex");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        ImageView itemBar = mItemView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));
        TextView titleExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView contentSmallLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView contentSmallRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(content, 60, 16, SUPER_X_BEBAS_FONT);
        setSuperXFont(titleExtra, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(contentSmallLeft, 70, 10, SUPER_X_BEBAS_FONT);
        setSuperXFont(contentSmallRight, 65, 7, SUPER_X_HAN_YI_FONT);

        // The planned departure is read up front but used only on the older-bean path.
        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        //version:1 特殊处理
        if (norsabexFlightBean.getVersion() >= 1) {
            // The version 1 path swaps the title bar for the green background.
            itemBar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
            String gateTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title"));

            String checkInTitle = mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"));

            // Empty or null gate and counter become "--" here instead of the no-info string used
            // by the boarding card.
            String gateValue = TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ? "--" : norsabexFlightBean.getBoardingGate();
            String checkInPortValue = TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ? "--" : norsabexFlightBean.getCheckinCounter();
            //已值机时优先展示登机口，否则优先展示值机柜台
            if (norsabexFlightBean.isUserCheckinStatus()) {
                // Example: a checked-in user with no gate and counter C5 sees the gate title, "--"
                // as content, and the check-in title followed by C5 in the small right slot.
                title.setText(gateTitle);
                content.setText(gateValue);
                contentSmallRight.setText(checkInTitle + checkInPortValue);
            } else {
                title.setText(checkInTitle);
                content.setText(checkInPortValue);
                contentSmallRight.setText(gateTitle + gateValue);
            }
            // Shows the ETD alone with no fallback to planned time, so an ETD of 0 leaves the slot
            // empty.
            contentSmallLeft.setText(convertTimeMillisToHourAndMinute(
                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean), norsabexFlightBean.getDeptTimeZone(), true));
        } else {
            //显示出发机场+航站楼
            if (norsabexFlightBean.getDeptTerminal() != null && !norsabexFlightBean.getDeptTerminal().isEmpty()) {
                title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName()) + norsabexFlightBean.getDeptTerminal());
            } else {
                title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName()));
            }

            // Older beans show the planned departure time, not the actual or estimated one.
            content.setText(convertTimeMillisToHourAndMinute(flightPlanDepartTimeInMillis, norsabexFlightBean.getDeptTimeZone(), true));
            // The counter is set as is; TextView shows a null value as empty text.
            contentSmallLeft.setText(norsabexFlightBean.getCheckinCounter());
        }
        // Flight number fills the right title on both paths.
        titleExtra.setText(norsabexFlightBean.getFlightNo());
    }

    /**
     * 登机 （事实消息）
     * 到站，延迟
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightArrivalDelayView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the delayed arrival-at-station card with the same version split as the
        // non-delayed one, but the gate always leads on the version 1 path.
        LogTool.d(TAG, "updateFlightArrivalDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_arrival_delay_norsabex");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        //左1
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        //左2
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_left"));

        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView titleSmallRightExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right_extra"));
        TextView contentLargeRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_large_right"));
        TextView contentSmallRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        // Content uses the Han Yi family at size 16 here, where the non-delayed card uses Bebas.
        setSuperXFont(content, 60, 16, SUPER_X_HAN_YI_FONT);
        setSuperXFont(titleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(titleSmallRightExtra, 80, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentLargeRight, 70, 10, SUPER_X_BEBAS_FONT);
        setSuperXFont(contentSmallRight, 65, 7, SUPER_X_HAN_YI_FONT);

        // Read for the older-bean path only.
        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        //版本特殊处理
        if (norsabexFlightBean.getVersion() >= 1) {
            // The version 1 path titles the left column as boarding gate, whatever the check-in
            // status.
            title.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));

            String gateValue = TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ? "--" : norsabexFlightBean.getBoardingGate();
            content.setText(gateValue);

            // ETD alone again, with no fallback; an ETD of 0 gives an empty string.
            contentLargeRight.setText(convertTimeMillisToHourAndMinute(
                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean), norsabexFlightBean.getDeptTimeZone(), true));

            // The check-in title and counter are joined directly, with "--" for an empty counter.
            contentSmallRight.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_check_in_port_title"))
                    + (TextUtils.isEmpty(norsabexFlightBean.getCheckinCounter()) ? "--" : norsabexFlightBean.getCheckinCounter()));

        } else {
            //显示出发机场+航站楼
            if (norsabexFlightBean.getDeptTerminal() != null && !norsabexFlightBean.getDeptTerminal().isEmpty()) {
                title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName()) + norsabexFlightBean.getDeptTerminal());
            } else {
                title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                        norsabexFlightBean.getDeptCityName()));
            }

            // Older beans show the planned departure in the departure zone, and the counter goes
            // to the large right slot unchanged.
            content.setText(convertTimeMillisToHourAndMinute(flightPlanDepartTimeInMillis, norsabexFlightBean.getDeptTimeZone(), true));
            contentLargeRight.setText(norsabexFlightBean.getCheckinCounter());
        }
        // Flight number fills the right title on both paths.
        titleRight.setText(norsabexFlightBean.getFlightNo());
    }

    /**
     * 登机（事实消息）
     * 值机截止
     *
     * @param norsabexFlightBean
     */
    private void updateFlightCheckInOverdueView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the check-in-overdue card: gate on the left, and on the right either a time with
        // a label (version 1 and higher) or the boarding open time (older beans).
        LogTool.d(TAG, "updateFlightCheckInOverdueView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_check_in_overdue_norsabex");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        //左1
        ImageView bar = mItemView.findViewById(ResTool.getId(mContext, "iv_bar"));
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        //左2
        TextView contentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        //右1，默认
        TextView contentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));
        //右2 ,版本特殊处理
        TextView contentRightExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small_right"));

        //改变过登机口展示原登机口
        TextView subTitle = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        //改变后布局
        FrameLayout changedLayout = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));

        // subTitle is not styled here; it gets its font only when the old gate is shown.
        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        setSuperXFont(titleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(contentRight, 70, 14, SUPER_X_BEBAS_FONT);
        setSuperXFont(contentRightExtra, 60, 7, SUPER_X_HAN_YI_FONT);

        // The left title is the boarding-gate label on both paths; only its color changes below.
        title.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));

        // Flight number fills the right title on both paths.
        titleRight.setText(norsabexFlightBean.getFlightNo());

        if (norsabexFlightBean.getVersion() >= 1) {
            // The version 1 path uses the green bar, a fixed 80 percent white title and "--" for
            // an empty gate, and always hides the change container.
            bar.setImageResource(ResTool.getDrawableId(mContext, "super_x_os2_tv_title_green_background"));
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            String gateValue = TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ? "--" : norsabexFlightBean.getBoardingGate();
            contentLeft.setText(gateValue);
            changedLayout.setVisibility(View.GONE);
            // A non-empty boarding open time selects the planned departure with the plan-take-off
            // label; an empty one selects CommonUtils.getBoardTimeStandardInfo with the
            // boarding-time label.
            if (!TextUtils.isEmpty(norsabexFlightBean.getBoardingOpenTime())) {
                contentRight.setText(convertTimeMillisToHourAndMinute(
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean), norsabexFlightBean.getDeptTimeZone(), true));
                contentRightExtra.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_plan_take_off")));
            } else {
                contentRight.setText(CommonUtils.getBoardTimeStandardInfo(norsabexFlightBean));
                contentRightExtra.setText(mContext.getString(ResTool.getStringId(mContext, "norsabex_boarding_time")));
            }
            // Ends the version 1 path before the older-bean gate and open-time handling.
            return;
        }
        //登机口是否改变
        if (TextUtils.isEmpty(norsabexFlightBean.getBoardingGate())
                || mContext.getString(ResTool.getStringId(mContext, "norsabex_determined"))
                .equals(norsabexFlightBean.getBoardingGate())) {
            // Empty gates and the determined placeholder both show the no-info string.
            contentLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            contentLeft.setText(norsabexFlightBean.getBoardingGate());
        }
        if (norsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(norsabexFlightBean.getOldBoardingGate())) {
            // A gate change needs the flag and a non-empty old gate; it recolors the title, shows
            // the old gate and hides the small right label.
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            setSuperXFont(subTitle, 60, 9, SUPER_X_HAN_YI_FONT);
            subTitle.setText(norsabexFlightBean.getOldBoardingGate());
            changedLayout.setVisibility(View.VISIBLE);
            contentRightExtra.setVisibility(View.GONE);
            //调整另一个位置
            RelativeLayout.LayoutParams contentRightLayoutParams = (RelativeLayout.LayoutParams) contentRight.getLayoutParams();
            // LayoutParams margins are in pixels, so this value is not scaled by density, unlike
            // the dp2px margin in the delay card.
            contentRightLayoutParams.topMargin = 39;
            contentRight.setLayoutParams(contentRightLayoutParams);
        } else {
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            changedLayout.setVisibility(View.GONE);
        }
        // Starts as the no-info string, and only a usable open time below replaces it.
        String boardingOpenTime = mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info"));
        if (!TextUtils.isEmpty(norsabexFlightBean.getBoardingOpenTime())) {
            // Splits on single spaces, keeping the second token. A value of the form "<date>
            // 10:30" shows 10:30, and a value with no space is shown whole.
            String[] split = norsabexFlightBean.getBoardingOpenTime().split(" ");
            if (split.length < 2) {
                boardingOpenTime = norsabexFlightBean.getBoardingOpenTime();
            } else if (!TextUtils.isEmpty(split[1])) {
                boardingOpenTime = split[1];
            }
        }
        // The right slot ends with the open time or the no-info string on this path.
        contentRight.setText(boardingOpenTime);
    }

    /**
     * 登机（事实消息）
     * 值机截止，延时
     *
     * @param norsabexFlightBean
     */
    private void updateFlightCheckInOverdueDelayView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the delayed check-in-overdue card: gate on the left, flight number on top, and
        // the departure time on the right.
        LogTool.d(TAG, "updateFlightCheckInOverdueDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_check_in_overdue_delay");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        //左1
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        //右1，默认
        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView titleRightExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right_extra"));
        //左2
        TextView contentLeft = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        TextView contentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        TextView subTitle = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left_extra"));
        //改变后布局
        FrameLayout changedLayout = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));

        TextView contentRightSmall = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right_small"));

        // contentRightSmall is styled on both paths but only shown on the version 1 path.
        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentLeft, 60, 20, SUPER_X_BEBAS_FONT);
        setSuperXFont(titleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        setSuperXFont(titleRightExtra, 80, 9, SUPER_X_HAN_YI_FONT);
        setSuperXFont(contentRight, 70, 14, SUPER_X_BEBAS_FONT);
        setSuperXFont(contentRightSmall, 60, 9, SUPER_X_HAN_YI_FONT);

        title.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_boarding_gate_title")));

        titleRight.setText(norsabexFlightBean.getFlightNo());

        if (norsabexFlightBean.getVersion() >= 1) {
            // Version 1 shows the estimated-departure label above an ETD-only time, uses "--" for
            // an empty gate and hides the change container.
            contentRightSmall.setVisibility(View.VISIBLE);
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            String gateValue = TextUtils.isEmpty(norsabexFlightBean.getBoardingGate()) ? "--" : norsabexFlightBean.getBoardingGate();
            contentLeft.setText(gateValue);
            changedLayout.setVisibility(View.GONE);

            contentRightSmall.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_flight_estimate_depart")));
            // ETD without fallback, so an ETD of 0 leaves the right content empty.
            contentRight.setText(convertTimeMillisToHourAndMinute(
                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean), norsabexFlightBean.getDeptTimeZone(), true));

            //调整另一个位置
            RelativeLayout.LayoutParams contentRightLayoutParams = (RelativeLayout.LayoutParams) contentRight.getLayoutParams();
            // The top margin is converted from 3 dp to pixels for the device density.
            contentRightLayoutParams.topMargin = DimenUtils.dp2px(mContext, 3.0F);
            contentRight.setLayoutParams(contentRightLayoutParams);
            // Ends the version 1 path so the layout changes above are not overwritten.
            return;
        }

        // Older beans hide the small estimated-departure label.
        contentRightSmall.setVisibility(View.GONE);
        //登机口是否改变
        if (TextUtils.isEmpty(norsabexFlightBean.getBoardingGate())
                || mContext.getString(ResTool.getStringId(mContext, "norsabex_determined"))
                .equals(norsabexFlightBean.getBoardingGate())) {
            // Empty gates and the determined placeholder both show the no-info string.
            contentLeft.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            contentLeft.setText(norsabexFlightBean.getBoardingGate());
        }
        if (norsabexFlightBean.isBoardingGateChange() && !TextUtils.isEmpty(norsabexFlightBean.getOldBoardingGate())) {
            // Shows the old gate only when the change flag is set and the old gate is non-empty,
            // recoloring the title.
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            setSuperXFont(subTitle, 60, 9, SUPER_X_HAN_YI_FONT);
            subTitle.setText(norsabexFlightBean.getOldBoardingGate());
            changedLayout.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            changedLayout.setVisibility(View.GONE);
        }

        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);

        // Older beans show actual, then ETD, then planned departure time in 24-hour form.
        contentRight.setText(convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(flightPlanDepartTimeInMillis,
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDeptTimeZone(), true));

    }

    /**
     * 登机（事实消息）
     * 延时
     *
     * @param norsabexFlightBean
     */
    private void updateFlightDelayView(NorsabexFlightBean norsabexFlightBean) {
        // Chooses a delay layout by time left before departure, using the same 45-minute and
        // 4-hour bounds as the gate-change handler.
        LogTool.d(TAG, "updateFlightDelayView");
        long currentTimeMillis = System.currentTimeMillis();

        // Remaining time comes from the actual, then ETD, then planned departure, and goes
        // negative once that time has passed.
        long departureRemainingTime = getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean))
                - currentTimeMillis;
        // 45 分钟内
        if (departureRemainingTime < 2700000L) {
            //如果飞机已经起飞，不做任何修改
            if (0 != FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean)
                    && FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean) <= currentTimeMillis) {
                // Reached when a non-zero ETD is at or before now; no layout is inflated on this
                // path.
                return;
            }
            //值机截止（延时）
            updateFlightCheckInOverdueDelayView(norsabexFlightBean);
        // 4 小时内
        } else if (departureRemainingTime < 14400000L) {
            // Example: departure 3 hours ahead gives 10,800,000 ms, under 14,400,000, so the
            // delayed arrival-at-station card is built.
            updateFlightArrivalDelayView(norsabexFlightBean);
        } else {
            // Four hours or more ahead falls through to the delayed departure card.
            updateFlightDepartureDelayView(norsabexFlightBean);
        }
    }

    /**
     * 起飞降落
     * 起飞延误
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightDepartureDelayView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the delayed departure card: departure airport and terminal, a time, and the
        // flight number.
        LogTool.d(TAG, "updateFlightDepartureDelayView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_departure_delay");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        //左1
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        //右1，默认
        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));

        TextView contentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);

        //显示出发机场+航站楼
        if (norsabexFlightBean.getDeptTerminal() != null && !norsabexFlightBean.getDeptTerminal().isEmpty()) {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()) + norsabexFlightBean.getDeptTerminal());
        } else {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()));
        }

        setSuperXFont(content, 60, 20, SUPER_X_BEBAS_FONT);

        // Used only when the bean's version is below 1.
        long flightPlanDepartTimeInMillis = FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean);
        //版本特殊处理
        if (norsabexFlightBean.getVersion() >= 1) {
            // Version 1 and higher show the ETD without fallback, and an ETD of 0 gives an empty
            // string.
            content.setText(convertTimeMillisToHourAndMinute(
                    FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean), norsabexFlightBean.getDeptTimeZone(), true));
        } else {
            // Older beans show the planned time, not the estimated one.
            content.setText(convertTimeMillisToHourAndMinute(flightPlanDepartTimeInMillis, norsabexFlightBean.getDeptTimeZone(), true));
        }

        setSuperXFont(titleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        titleRight.setText(norsabexFlightBean.getFlightNo());
        // contentRight is only styled here; its text is not set by this method.
        setSuperXFont(contentRight, 80, 14, SUPER_X_HAN_YI_FONT);
    }

    /**
     * 起飞降落
     *
     * @param norsabexFlightBean
     */
    @SuppressLint("SetTextI18n")
    private void updateFlightCancelView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the cancelled-flight card: departure airport and terminal, the departure time,
        // and the flight number, with no version split.
        LogTool.d(TAG, "updateFlightCancelView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_cancel");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title_left"));
        TextView titleRight = mItemView.findViewById(ResTool.getId(mContext, "tv_title_right"));
        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content_left"));
        TextView contentRight = mItemView.findViewById(ResTool.getId(mContext, "tv_content_right"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        //显示出发机场+航站楼
        if (norsabexFlightBean.getDeptTerminal() != null && !norsabexFlightBean.getDeptTerminal().isEmpty()) {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()) + norsabexFlightBean.getDeptTerminal());
        } else {
            title.setText(FlightBeanUtils.getRefactorAirportName(norsabexFlightBean.getDeptAirportName(),
                    norsabexFlightBean.getDeptCityName()));
        }

        setSuperXFont(content, 60, 20, SUPER_X_BEBAS_FONT);
        // Uses actual, then ETD, then planned departure, so a cancelled flight with none of these
        // set shows an empty time.
        content.setText(convertTimeMillisToHourAndMinute(getTicketDepartureTimeMillis(FlightBeanUtils.getFlightPlanDepartTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightEtdTimeInMillis(norsabexFlightBean),
                FlightBeanUtils.getFlightRealDepartureTimeInMillis(norsabexFlightBean)), norsabexFlightBean.getDeptTimeZone(), true));

        setSuperXFont(titleRight, 80, 8, SUPER_X_BARLOW_EXTRABOLD_FONT);
        titleRight.setText(norsabexFlightBean.getFlightNo());
        // contentRight is only styled; its text is not set by this method.
        setSuperXFont(contentRight, 80, 14, SUPER_X_HAN_YI_FONT);
    }

    /**
     * 登机 （行动消息）
     * 行李
     *
     * @param norsabexFlightBean
     */
    private void updateFlightBaggageView(NorsabexFlightBean norsabexFlightBean) {
        // Builds the baggage card: carousel number as content and the previous carousel when it
        // changed.
        LogTool.d(TAG, "updateFlightBaggageView");
        mLayoutId = ResTool.getLayoutId(mContext, "super_x_os2_flight_baggage");
        mItemView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        TextView title = mItemView.findViewById(ResTool.getId(mContext, "tv_title"));

        TextView content = mItemView.findViewById(ResTool.getId(mContext, "tv_content"));

        TextView contentExtra = mItemView.findViewById(ResTool.getId(mContext, "tv_content_small"));
        FrameLayout changeLayout = mItemView.findViewById(ResTool.getId(mContext, "fl_content"));

        setSuperXFont(title, 70, 10, SUPER_X_HAN_YI_FONT);
        // The old carousel appears only when the change flag is set and the old value is
        // non-empty; otherwise the container is hidden and the title turns 80 percent white.
        if (norsabexFlightBean.isCarouselChange() && !TextUtils.isEmpty(norsabexFlightBean.getOldCarousel())) {
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_change_color")));
            setSuperXFont(contentExtra, 60, 9, SUPER_X_HAN_YI_FONT);
            contentExtra.setText(norsabexFlightBean.getOldCarousel());
            changeLayout.setVisibility(View.VISIBLE);
        } else {
            title.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "super_x_os2_white_80")));
            changeLayout.setVisibility(View.GONE);
        }

        // Weight 40 has no case in convertWghtFromOs3ToOS4 and maps to the default 40 on the ROM
        // 14 path; the other path uses Bebas and ignores the weight.
        setSuperXFont(content, 40, 20, SUPER_X_BEBAS_FONT);
        // An empty or null carousel shows the no-info string.
        if (TextUtils.isEmpty(norsabexFlightBean.getCarousel())) {
            content.setText(mContext.getString(ResTool.getStringId(mContext, "super_x_taxi_no_info")));
        } else {
            content.setText(norsabexFlightBean.getCarousel());
        }
    }

    /**
     * Static cache of asset typefaces keyed by asset path, shared by every instance, so each font
     * file is loaded at most once per process.
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<>();

    /**
     * 黑体字
     */
    public static final int SUPER_X_BEBAS_FONT = 0;

    /**
     * Values for the last parameter of setSuperXFont; they are read only on the path for devices
     * not on ROM 14.
     */
    public static final int SUPER_X_BARLOW_EXTRABOLD_FONT = 1;

    /**
     * On that path, any value other than 0 or 1 is treated like this one and uses the variable
     * system font.
     */
    public static final int SUPER_X_HAN_YI_FONT = 2;

    /**
     * On ROM 14 devices it sets size and builds a variable font from mapped weight and optical
     * size, ignoring the family; otherwise it picks Bebas, Barlow ExtraBold or the variable font
     * by family and leaves size as inflated.
     */
    public void setSuperXFont(TextView textView,
                              int wght,
                              int size,
                              int fontTypeVariable) {

        //Set Font
        if (textView == null) {
            // Null views are skipped, which is why callers can pass optional views.
            return;
        }
        try {
            if (CommonUtils.isRom14Version()) {
                // Size is given in dp, so the later read-back in pixels depends on screen density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                // Example: size 20 at density 2.75 reads back as 55 px, and 55 / 2.75 + 0.5 gives
                // 20.5, truncated to 20.
                int optSz = pxToDp(mContext, textView.getTextSize());
                // The optical size is clamped to 10 through 22; size 7 becomes 10 and size 70
                // would become 22.
                optSz = optSz < 10 ? 10 : optSz > 22 ? 22 : optSz;
                // Example: weight 70 with size 20 maps to 60 and gives the settings string 'wght'
                // 600,'opsz' 20.
                String variationSettings = "'wght' " + convertWghtFromOs3ToOS4(wght) * 10 + "," + "'opsz' " + optSz;
                textView.setTypeface(getTypeface(variationSettings));
            } else {
                if (fontTypeVariable == SUPER_X_BEBAS_FONT) {
                    // Bebas and Barlow come from app assets and are cached by asset path.
                    textView.setTypeface(getBebasTypeface(mContext));
                } else if (fontTypeVariable == SUPER_X_BARLOW_EXTRABOLD_FONT) {
                    textView.setTypeface(getTypeface(mContext, "fonts/Barlow-ExtraBold.ttf"));
                } else {
                    // Han Yi and other values use the raw weight times 10, so 70 becomes 'wght'
                    // 700, with no optical size.
                    textView.setTypeface(getTypeface("'wght' " + wght * 10));
                }
            }
        } catch (Exception e) {
            // Any failure leaves the view with the platform default typeface and logs the message.
            textView.setTypeface(Typeface.DEFAULT);
            LogTool.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * BEBAS 字体
     *
     * @param context context
     * @return Typeface
     */
    private static Typeface getBebasTypeface(Context context) {
        // Shared cache entry for the Bebas asset path.
        return getTypeface(context, "fonts/Bebas.ttf");
    }

    /**
     * A missing asset makes createFromAsset throw, which propagates to the catch in setSuperXFont.
     */
    private static Typeface getTypeface(Context context, String fontAssets) {
        // Only successful loads are stored, so a path is read from assets once per process.
        if (mTypefaces.containsKey(fontAssets)) {
            return mTypefaces.get(fontAssets);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssets);
        mTypefaces.put(fontAssets, typeface);
        return typeface;
    }

    /**
     * vivoSansVFTypeface 可变字重字体的缓存
     */
    private static final ConcurrentHashMap<String, Typeface> mVivoSansTypefacesCache = new ConcurrentHashMap<>();

    /**
     * Builds a variable font from a fixed system font file with the given variation settings,
     * caching by the full settings string so each weight and optical size pair is built once.
     */
    private static Typeface getTypeface(String name) {
        if (mVivoSansTypefacesCache.containsKey(name)) {
            return mVivoSansTypefacesCache.get(name);
        }
        String path = "system/fonts/DroidSansFallbackMonster.ttf";
        try {
            // Typeface.Builder with a file path needs API 26 or higher.
            Typeface typeface = new Typeface.Builder(path)
                    .setFontVariationSettings(name).build();
            // Only successful builds are cached; after an exception, Typeface.DEFAULT is returned
            // uncached, so the next call with the same settings tries again.
            mVivoSansTypefacesCache.put(name, typeface);
            return typeface;
        } catch (Exception e) {
            LogTool.e(TAG, "getTypeface exception: " + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * Divides pixels by density and adds 0.5 before truncating, which rounds positive values half
     * up.
     */
    private static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Formats an epoch time as hours and minutes in the given zone, or Asia/Shanghai when the zone
     * is null or empty.
     */
    public static String convertTimeMillisToHourAndMinute(long timeMillis, String timeZone, boolean isSystemTime) {
        LogTool.d(TAG, "convertTimeMillisToHourAndMinute timeMillis = " + timeMillis + " , networkTimeZone = " + timeZone);
        String value = "";
        // Zero stands for an unset time and yields an empty string without touching any zone.
        if (timeMillis == 0) {
            return value;
        }
        try {
            String defaultTimeZone = "Asia/Shanghai";
            TimeZone timeZoneNew = null;
            if (!TextUtils.isEmpty(timeZone)) {
                // java.util.TimeZone returns GMT for an unknown ID, so a mistyped zone formats in
                // GMT rather than failing.
                timeZoneNew = TimeZone.getTimeZone(timeZone);
            } else {
                timeZoneNew = TimeZone.getTimeZone(defaultTimeZone);
            }
            if (timeZoneNew != null) {
                Calendar departCalendar = Calendar.getInstance(timeZoneNew);
                departCalendar.setTimeInMillis(timeMillis);
                int hour = departCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = departCalendar.get(Calendar.MINUTE);
                LogTool.i(TAG, "hour = " + hour + " , minute = " + minute);
                // Example: 9:05 in the zone with isSystemTime true gives "09:05".
                value = getTimeString(isSystemTime, hour, minute);
            } else {
                LogTool.i(TAG, "convertTimeMillisToHourAndMinute error!");
            }
            LogTool.i(TAG, "convertTimeMillisToHourAndMinute hourAndMinute = " + value);
        } catch (Exception e) {
            // On an exception the value stays empty and the message is logged.
            LogTool.e(TAG, e.getMessage());
        }
        return value;
    }

    /**
     * With isSystemTime true it keeps 24-hour form; otherwise it maps 0 to 12 and 13 to 1, so
     * 13:30 gives "01:30" with no AM/PM marker.
     */
    public static String getTimeString(boolean isSystemTime, int hour, int minute) {
        if (!isSystemTime) {
            hour = hour % 12;
            if (hour == 0) {
                hour = 12;
            }
        }
        // Hours and minutes below 10 get a leading zero, so 7 and 5 give "07:05".
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    /**
     * Returns AM for hours 0 through 11 and PM from 12 on in the given zone or Asia/Shanghai;
     * 12:00 gives PM.
     */
    public static String getSuperXAmPmString(long timeMillis, String timeZone) {
        String defaultTimeZone = "Asia/Shanghai";
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ? defaultTimeZone : timeZone));
        // A time of 0 is not treated as unset here; it is the epoch, which is 08:00 in
        // Asia/Shanghai and gives AM.
        calendar.setTimeInMillis(timeMillis);
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            return "AM";
        }
        return "PM";
    }

    /**
     * 到达时间：实际 > 预计 > 计划
     */
    public static long getTicketArrivalTimeMillis(long planTimeMillis, long estimateTimeMillis, long realTimeMillis) {
        // The first positive value wins, and zero or negative counts as missing. Example: actual
        // 0, estimated 1,000 and planned 500 give 1,000.
        if (realTimeMillis > 0) {
            return realTimeMillis;
        }
        if (estimateTimeMillis > 0) {
            return estimateTimeMillis;
        }
        return planTimeMillis;
    }

    /**
     * 出发时间：实际 > 预计 > 计划
     */
    public static long getTicketDepartureTimeMillis(long planTimeMillis, long estimateTimeMillis, long realTimeMillis) {
        // Same precedence as arrival; with actual and estimated both 0 the planned value is
        // returned, even if it is 0 too.
        if (realTimeMillis > 0) {
            return realTimeMillis;
        }
        if (estimateTimeMillis > 0) {
            return estimateTimeMillis;
        }
        return planTimeMillis;
    }

    /**
     * Maps weights in pairs: 30 and 35 to 20, 60 and 65 to 50, 70 and 75 to 60, 80 and 85 to 70,
     * 90 and 95 to 80, and any other value to 40. The caller multiplies the result by 10.
     */
    private static int convertWghtFromOs3ToOS4(int wght) {
        switch (wght) {
            case 30:
            case 35:
                return 20;
            case 60:
            case 65:
                return 50;
            case 70:
            case 75:
                return 60;
            case 80:
            case 85:
                return 70;
            case 90:
            case 95:
                return 80;
            default:
                return 40;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isDiffDay(long departureTimeMillis, String timeZone) {
        boolean isDiffDay = false;
        try {
            // True whenever the current date and the departure date, both formatted as yyyy-MM-dd
            // in the departure's zone, differ, in either direction. Any exception yields false.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // The formatter's zone decides both date strings; an empty zone falls back to
            // Asia/Shanghai.
            formatter.setTimeZone(android.icu.util.TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ? "Asia/Shanghai" : timeZone));
            // The calendar only supplies the current instant, and its default zone does not affect
            // the formatted date.
            Calendar sysCal = Calendar.getInstance();
            String sysDate = formatter.format(sysCal.getTime());

            String defaultTimeZone = "Asia/Shanghai";
            // Calendar c's zone does not change getTime(), so the departure date also follows the
            // formatter's zone.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(timeZone) ? defaultTimeZone : timeZone));
            c.setTimeInMillis(departureTimeMillis);
            String tzDate = formatter.format(c.getTime());
            // Example: in Asia/Shanghai at 23:30 with departure at 00:40 the next day, the two
            // strings differ and the result is true.
            isDiffDay = !sysDate.equalsIgnoreCase(tzDate);
            LogTool.d(TAG, "isDiffDay sysDate = " + sysDate + " , tzDate = " + tzDate);
        } catch (Exception e) {
            // Any exception keeps the default false and logs the message.
            LogTool.e(TAG, e.getMessage());
        }
        return isDiffDay;
    }

}

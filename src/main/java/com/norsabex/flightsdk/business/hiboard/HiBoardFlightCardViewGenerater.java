/*
 * Inflates or reuses a flight card view and fills it from a NorsabexFlightBean: flight number and
 * status colours, stations, planned and estimated times, duration, day offset, counters, and a
 * check-in or boarding-pass button. generateHiBoardView is the entry point. It stores the bean and
 * the child views it finds in instance fields and loads the jump links from the bean's jump list.
 * It then calls setTalkBackContentDescription and refreshColorByNightMode, which read those fields
 * and so must run after the views are bound. One click listener serves the root and the buttons
 * and reads the stored bean, button type and links at click time. Resource ids are resolved by
 * name through HiBoardUIUtils, and getResId keeps its own name-to-id cache.
 */
package com.norsabex.flightsdk.business.hiboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.JumpBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.DimenUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.utils.TypefaceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * An instance keeps references to the child views of the card it generated last, so the click
 * listener and the night-mode refresh act on that card; generating a second card with the same
 * instance rebinds every field to the new views.
 */
public class HiBoardFlightCardViewGenerater {
    private static final String TAG = "HiBoardFlightCardViewManager";
    /**
     * These five type codes choose which ResTool lookup getResId uses; any other value makes
     * getResId store and return 0.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;

    /**
     * Kept from the constructor and used for resource lookups, colours, typefaces, the install
     * check and the deeplink jump.
     */
    private Context mContext;
    /**
     * Compared with bean.getVersion() wherever the layout differs: only a version exactly equal to
     * 1 takes the new-UI branches, and every other value, including 0, takes the old ones.
     */
    public static final int JOVI_NEED_SHOW_FLIGHT_NEW_UI = 1;

    /**
     * Compared with the raw status from bean.getFlightStatus() using String.equals, so only an
     * exact match gets the red status and red number background.
     */
    private static final String ACTION_DELAY = "延误";
    private static final String ACTION_CANCEL = "取消";

    /**
     * Layout resource names passed to inflateVieyById; which one is used depends on
     * bean.getVersion(), and only when no view is passed in for reuse.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT = "umetripsdk_hiboard_flightcard_layout";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT_NEW = "umetripsdk_hiboard_flightcard_layout_new";

    /**
     * View names resolved by mHiBoardManager.findViewById against the root on every generate call;
     * the same names must exist in both layouts for the casts and unguarded calls that follow.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_FLIGHTNO = "umetripsdk_hiboard_flightcard_tv_flight_info";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_AIRLINE = "umetripsdk_hiboard_flightcard_tv_airline";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_COMPANYLOGO = "umetripsdk_hiboard_flightcard_companylogo";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_FLIGHT_DATE = "umetripsdk_hiboard_flightcard_tv_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_START_STATION = "umetripsdk_hiboard_flightcard_tv_start_station";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_DURATION_TIME = "umetripsdk_flight_duration_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_END_STATION = "umetripsdk_hiboard_flightcard_tv_end_station";

    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER = "umetripsdk_hiboard_flightcard_tv_check_in_counter";
    /**
     * Label views next to the values; only their colours change, in night mode, and their text
     * comes from the layout.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_LABEL = "jovicard_flightcard_tv_check_in_counter_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE = "umetripsdk_hiboard_flightcard_tv_boarding_gate";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE_LABEL = "jovicard_flightcard_tv_boarding_gate_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE = "umetripsdk_hiboard_flightcard_tv_baggage_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE_LABEL = "jovicard_flightcard_tv_baggage_view_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_START_TIME = "umetripsdk_hiboard_flightcard_tv_original_start_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_END_TIME = "umetripsdk_hiboard_flightcard_tv_original_end_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME = "umetripsdk_hiboard_flightcard_tv_real_start_time";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME = "umetripsdk_hiboard_flightcard_tv_real_end_time";

    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME = "umetripsdk_hiboard_flightcard_tv_ckiopen_time_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME_LABEL = "jovicard_flightcard_tv_ckiopen_time_view_label";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_SEATNO = "umetripsdk_hiboard_flightcard_tv_seat_view";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_SEATNO_LABEL = "jovicard_flightcard_tv_seat_view_label";
    /**
     * The text and the icon ids both lead to the same check-in or boarding-pass branch of the
     * click listener, so either view can carry the click.
     */
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK = "umetripsdk_hiboard_button_checkin_or_boardingcheck";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON = "umetripsdk_hiboard_button_checkin_or_boardingcheck_icon";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE = "umetripsdk_hiboard_button_insurance";
    private static final String RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL = "umetripsdk_hiboard_button_detial";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON = "umetripsdk_hiboard_flightcard_checkin_seat_selection_icon";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON = "umetripsdk_hiboard_flightcard_electronic_boarding_pass_icon";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON_DARK = "umetripsdk_hiboard_flightcard_checkin_seat_selection_icon_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON_DARK = "umetripsdk_hiboard_flightcard_electronic_boarding_pass_icon_dark";

    private static final String RESOURCE_NORSABEX_FLIGHTCARD_OFFSET_TIME = "umetripsdk_hiboard_flightcard_tv_offset_time";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_INFO_LAYOUT = "umetripsdk_hiboard_flight_info_layout";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT = "umetripsdk_hiboard_flight_time_info_layout";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT_NEW = "umetripsdk_hiboard_flightcard_ll_station";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_CHECKIN_INFO_LAYOUT = "umetripsdk_hiboard_flight_checkin_info_layout";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE = "flight_separate_line";


    /**
     * Dark-mode drawables that refreshColorByNightMode swaps in only when NightModeUtils reports
     * night mode; in day mode the layout's own images stay.
     */
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_START_ICON_DARK = "ic_jovi_travel_flight_left_icon_dark";
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_END_ICON_DARK = "ic_jovi_travel_flight_right_icon_dark";
    private static final String RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_FLIGHT_ICON_DARK = "ic_jovi_travel_flight_icon_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE_DARK = "shape_dotted_line_dark";


    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IV = "umetripsdk_hiboard_flightcard_travel";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG = "ic_jovicard_flightcard_travel";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK = "ic_jovicard_flightcard_travel_night";

    /**
     * Colour resources are named by their colour value and resolved through getColorId, then
     * turned into a colour int with Context.getColor.
     */
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK = "color_A6FFFFFF";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK = "color_E6FFFFFF";


    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_BALCK = "color_CD000000";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NO_TEXT_COLOR_DARK = "color_000000";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE = "color_FFFFFF";

    /**
     * Number backgrounds: red for the delay or cancel status, green (light or dark) for other
     * statuses in the new UI, and the normal one for other statuses in the old UI or when there is
     * no status.
     */
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_RED = "umetripsdk_hiboard_tv_flight_number_bg_red";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL = "umetripsdk_hiboard_tv_flight_number_bg";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN = "umetripsdk_hiboard_tv_flight_number_bg_green_normal";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN_DARK = "umetripsdk_hiboard_tv_flight_number_bg_green_dark";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_STATUS = "umetripsdk_hiboard_flightcard_tv_flight_status";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_FLIGHTSTATUS_DELAY = "umetripsdk_flight_status_delay";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_FLIGHTSTATUS_CANCEL = "umetripsdk_flight_status_cancel";

    /**
     * Plane and endpoint icons between the two stations; refreshColorByNightMode touches them only
     * if all three are found in the layout.
     */
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_LEFT_ICON = "norsabex_jovicard_flightcard_travel_left";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_RIGHT_ICON = "norsabex_jovicard_flightcard_travel_right";
    private static final String RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_FLIGHT_ICON = "norsabex_jovicard_flightcard_travel_icon";


    /**
     * Button texts are passed as int resource ids straight to TextView.setText, which loads the
     * string from resources.
     */
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_CHECKIN = "umetripsdk_hiboard_flight_card_checkin";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_BOARDINGPASS = "umetripsdk_hiboard__flight_card_boardingpass";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_INSURANCE = "umetripsdk_hiboard_flight_card_btn_insurance";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_DETAIL = "detail";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_ELECTRONIC_BOARDINGPASS = "umetripsdk_hiboard_flight_card_electronic_boarding_pass";
    private static final String RESOURCE_STRING_NORSABEX_FLIGHTCARD_CHECKIN_SEAT_SELECTION = "umetripsdk_hiboard_flight_card_checkin_seat_selection";


    /**
     * Values stored in mFirstBtnType to tell the listener whether the first button opens check-in
     * or the boarding pass.
     */
    private static final int FIRST_BTN_TYPE_CHECKIN = 0;
    private static final int FIRST_BTN_TYPE_BOARDINGPASS = 1;

    /**
     * Reassigned on every generate call; before the first call they are null, so
     * refreshColorByNightMode and setTalkBackContentDescription must not run first.
     */
    private ImageView mMiddleIV;
    private TextView mFlightNoText;
    private TextView mAirLineNameText;
    private TextView mFlightDateText;
    private TextView mStartStationText;
    private TextView mEndStationText;
    private TextView mCheckInText;
    private TextView mInsuranceText;
    private TextView mDetailText;
    private TextView mCheckInCounterText;
    private TextView mCheckInCounterTextLabel;
    private TextView mBoardingGateText;
    private TextView mBoardingGateTextLabel;
    private TextView mBaggageGateText;
    private TextView mBaggageGateTextLabel;
    private TextView mDurationTime;
    private TextView mCkiopenTimeText;
    private TextView mCkiopenTimeTextLabel;
    private TextView mSeatNoText;
    private TextView mSeatNoTextLabel;
    private TextView mRealStartTimeText;
    private TextView mRealEndTimeText;
    private ImageView mCheckInIcon;
    /**
     * Shared helper from HiBoardUIUtils.getInstance; it resolves view, string, colour and image
     * ids by name and inflates the layouts.
     */
    private HiBoardUIUtils mHiBoardManager;

    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private ImageView mFlightIcon;
    private View mSeparateLine;
    /**
     * The detail link belongs to this instance. Like the static links, it is cleared for each
     * bean and set only when the bean supplies the "activityDetail" key.
     */
    private String mJumpNorsabexDeeplinkDetail = "";
    /**
     * The check-in, boarding-pass and insurance links are static, so every generator instance
     * shares them and they outlive a single card. They are cleared for each bean and written only
     * when the bean's jump list carries the matching key, so a bean without that key leaves the
     * link empty.
     */
    private static String mJumpNorsabexDeeplinkCheckIn = "";
    private static String mJumpNorsabexDeeplinkBoardingPass = "";//登机牌
    private static String mJumpNorsabexDeeplinkInsurance = "";

    /**
     * Starts at -1 and is set to 0 or 1 during generate. In the new UI it changes only if both the
     * button icon and text are found; otherwise it keeps its old value, and at -1 the listener's
     * button branch does nothing.
     */
    private int mFirstBtnType = -1;
    /**
     * The bean of the latest generate call; the listener reads it at click time for the card id
     * and the support flags.
     */
    private NorsabexFlightBean mNorsabexFlightBean;

    //路由的key
    private static final String KEY_JUMP_NORSABEX_CHECKIN = "chedkIn";
    /**
     * Keys are compared with TextUtils.equals, so they must match the jump list keys exactly,
     * including case.
     */
    private static final String KEY_JUMP_NORSABEX_BOARDINGPASS = "boardingPass";
    private static final String KEY_JUMP_NORSABEX_INSURANCE = "insurance";
    private static final String KEY_JUMP_NORSABEX_DETAIL = "activityDetail";

    /**
     * Containers that receive the spoken content descriptions; the new layout uses
     * mFlightTimeInfoLayoutNew for times and stations, the old one mFlightTimeInfoLayout.
     */
    private RelativeLayout mFlightInfoLayout;
    private RelativeLayout mFlightTimeInfoLayout;
    private RelativeLayout mFlightTimeInfoLayoutNew;

    private RelativeLayout mFlightCheckinInfoLayout;

    /**
     * Name-to-id cache for getResId; insertion order is kept but not used for lookups.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * Only stores the context and the shared helper; no view exists until generateHiBoardView is
     * called.
     */
    public HiBoardFlightCardViewGenerater(Context context) {
        mContext = context;
        mHiBoardManager = HiBoardUIUtils.getInstance(context);
    }


    /**
     * 数据上报
     *
     * @param clickType 点击类型
     * @param cardId
     * @param type      点击的对象（卡片/按钮名称）
     */
    private void clickDataReport(String clickType, String cardId, String type) {
        // Reports go through the wrapper registered for BusinessType.HIBOARD; if none is
        // registered the report is dropped without logging.
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.HIBOARD);
        if (businessWrapper != null) {
            businessWrapper.callbackDataReport(new DataReportBean(clickType, cardId, type));
        }
    }


    /**
     * One listener for the root and all buttons: it tells the clicked view apart by comparing its
     * id with ids resolved by name, picks a stored link, reports the click and opens the link.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card id is read null-safely because the listener can fire before any bean was
            // stored.
            LogTool.d(TAG, "-------------------- " + v.getId() + ", " + (mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : ""));

            // The install check comes before any id comparison, so while the app is missing every
            // click, on any button or the card, asks for a download and is reported as a card
            // click.
            if (!CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app")) {
                LogTool.d(TAG, "mCheckSeatLayout is click,app uninstall");
                LogTool.d(TAG, "mElectronicBoardLayout is click,app uninstall");


                // Without a wrapper there is no way to trigger the download, so the click ends
                // here with no report.
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.HIBOARD);
                if (null == businessWrapper) {
                    LogTool.d(TAG, "mElectronicBoardLayout is click,businessWrapper is null");

                    return;
                }
                // The download is requested first and then reported with the card type, whatever
                // view was clicked.
                businessWrapper.getDevAbility().downloadNorsabex();
                clickDataReport("card_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "卡片");
                return;
            }

            // Stays empty when no branch assigns a link; an empty link skips the jump at the end.
            String jumpUrl = "";

            // getViewId resolves the names on each click; a click on the icon or on the text lands
            // in the same branch.
            if (v.getId() == mHiBoardManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK) ||
                    v.getId() == mHiBoardManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON)) {
                LogTool.d(TAG, "onCLick checkin or boardingcheck " + mFirstBtnType);
                // The button type was fixed in generate from the bean's check-in status, so this
                // reflects the last generated card.
                if (mFirstBtnType == FIRST_BTN_TYPE_CHECKIN) {
                    // The support flag is checked before the link, and both checks come before the
                    // report, so a blocked or empty button sends no click report.
                    if (!mNorsabexFlightBean.isSupportCheckin()) {
                        LogTool.d(TAG, "onClick: unsupport checkin");
                        return;//未提供值机的航司屏蔽值机入口
                    }
                    // An empty check-in link also stops here without a report, unlike the
                    // insurance branch.
                    if (TextUtils.isEmpty(mJumpNorsabexDeeplinkCheckIn)) {
                        LogTool.d(TAG, "onClick: checkin jumpUrl is empty");
                        return;
                    }
                    jumpUrl = mJumpNorsabexDeeplinkCheckIn;
                    // Reaches the report only when check-in is supported and its link is
                    // non-empty.
                    clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "值机");
                } else if (mFirstBtnType == FIRST_BTN_TYPE_BOARDINGPASS) {
                    // Same order as check-in: support flag, then link, then report.
                    if (!mNorsabexFlightBean.isSupportBoardingPass()) {
                        LogTool.d(TAG, "onClick: unsupport boardpass");
                        return;//未提供登机牌的航司屏蔽登机牌入口
                    }
                    if (TextUtils.isEmpty(mJumpNorsabexDeeplinkBoardingPass)) {
                        LogTool.d(TAG, "onClick: boardpass jumpUrl is empty");
                        return;
                    }
                    jumpUrl = mJumpNorsabexDeeplinkBoardingPass;
                    // Example: a checked-in bean with boarding-pass support and a "boardingPass"
                    // jump entry reaches this report and then opens that entry's value.
                    clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "登机牌");
                }

            } else if (v.getId() == mHiBoardManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE)) {
                // No support flag is checked for insurance, and the click is reported even when
                // the link is empty, in which case the jump is skipped below.
                LogTool.d(TAG, "onCLick insurance");
                jumpUrl = mJumpNorsabexDeeplinkInsurance;
                clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "保险");
            } else {
                // 详情按钮和卡片本身都跳转到详情页
                if (v.getId() == mHiBoardManager.getViewId(RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL)) {
                    // Only the detail button is reported with the detail type; the root and any
                    // other view with a listener get the card type.
                    clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "详情");
                } else {
                    clickDataReport("button_click", mNorsabexFlightBean != null ? mNorsabexFlightBean.getCardId() : "", "卡片");
                }
                LogTool.d(TAG, "onCLick detail ");
                // The detail button and the card root both open the detail link, which is cleared
                // and reloaded for each bean.
                jumpUrl = mJumpNorsabexDeeplinkDetail;
            }

            // The only place a jump happens; each branch leaves jumpUrl empty when there is
            // nothing to open.
            if (!TextUtils.isEmpty(jumpUrl)) {
                // The link string is handed as stored to JumpUtils.jumpDeeplink4Norsabex with this
                // context.
                JumpUtils.jumpDeeplink4Norsabex(jumpUrl, mContext);
            }
        }
    };

    /**
     * Builds the spoken time-and-station text. Dates come from the planned and estimated times in
     * millis, and each station is the city (dropped when the airport name already contains it),
     * then the airport name, then the terminal if non-empty. Example: city "Riverton", airport
     * "Riverton Intl", terminal "T2" gives "Riverton IntlT2"; airport "North Field" gives
     * "RivertonNorth FieldT2".
     */
    private String getTimeAndStationTalkback(NorsabexFlightBean bean, boolean isNeedPredictTime) {
        // All four dates use the zone from getBeijingTimeZone, not the departure or device zone,
        // so the spoken dates can differ from those on screen.
        TimeZone timeZone = CalendarUtils.getBeijingTimeZone();
        String deptDate = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean), timeZone);
        String destDate = CalendarUtils.getDateString(FlightBeanUtils.getFlightPlanDestTimeInMillis(bean), timeZone);
        String deptStation = (bean.getDeptAirportName().contains(bean.getDeptCityName()) ? "" : bean.getDeptCityName())
                + bean.getDeptAirportName() + (TextUtils.isEmpty(bean.getDeptTerminal()) ? "" : bean.getDeptTerminal());//出发站航站楼
        String destStation = (bean.getDestAirportName().contains(bean.getDestCityName()) ? "" : bean.getDestCityName())
                + bean.getDestAirportName() + (TextUtils.isEmpty(bean.getDestTerminal()) ? "" : bean.getDestTerminal());//到达站航站楼
        // The estimated dates are formatted even when the caller passes false; they are used only
        // in the six-argument template.
        String etdDate = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtdTimeInMillis(bean), timeZone);//预计起飞时间
        String etaDate = CalendarUtils.getDateString(FlightBeanUtils.getFlightEtaTimeInMillis(bean), timeZone);//预计到达时间

        String stationAndTime = "";

        // The full template takes six arguments in the order departure date, departure station,
        // estimated departure, arrival date, arrival station, estimated arrival; the short one
        // takes the four plan values. The string resources must keep that placeholder order.
        if (isNeedPredictTime) {
            stationAndTime = String.format(mContext.getString(mHiBoardManager.getStringId("talkback_flight_time_station_all_content")), deptDate, deptStation
                    , etdDate, destDate, destStation, etaDate);
            LogTool.i(TAG, "getTimeAndStationTalkback: -----------------------------------tempStr -" + stationAndTime);
        } else {
            stationAndTime = String.format(mContext.getString(mHiBoardManager.getStringId("talkback_flight_time_station_no_predict_time")), deptDate, deptStation
                    , destDate, destStation);
            LogTool.i(TAG, "getTimeAndStationTalkback: -----------------------------------tempStr -" + stationAndTime);
        }

        return stationAndTime;
    }

    /**
     * Adds a space after every letter so a screen reader spells the airline code but reads the
     * digits as a number. Example: "AB1234" becomes "A B 1234", and "AB" becomes "A B " with a
     * trailing space; null or empty gives "".
     */
    private String parseFlightNoForTalkback(String flightNo) {
        if (!TextUtils.isEmpty(flightNo)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < flightNo.length(); i++) {
                char c = flightNo.charAt(i);
                builder.append(c);
                if (Character.isLetter(c)) {
                    builder.append(" ");
                }
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Runs last in generate and overrides colours and images only in night mode; in day mode the
     * text colours stay as set earlier or as in the layout, and only the drawables' auto-mirroring
     * is applied.
     */
    private void refreshColorByNightMode() {
        if (NightModeUtils.isNightMode(mContext)) {//暗黑模式下文字需要高亮显示
            // The unary plus on the colour id leaves the value unchanged; the id is still turned
            // into a colour int by Context.getColor.
            mAirLineNameText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mFlightDateText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mStartStationText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mEndStationText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mCheckInCounterText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mBoardingGateText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mCkiopenTimeText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            // Seat number and baggage carousel use the second, brighter dark-mode colour; every
            // other value and label uses the first.
            mSeatNoText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK)));
            mBaggageGateText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_SEATS_TEXT_COLOR_DARK)));

            mRealStartTimeText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mRealEndTimeText.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            // The dotted separator is replaced as a background resource, so any background from
            // the layout is dropped in night mode.
            mSeparateLine.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE_DARK));

            mCheckInCounterTextLabel.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mBoardingGateTextLabel.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mCkiopenTimeTextLabel.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
            mSeatNoTextLabel.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));

            mBaggageGateTextLabel.setTextColor(mContext.getColor(+mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_TEXT_COLOR_DARK)));
        }

        // All three icons must be found, otherwise the whole block is skipped; auto-mirroring
        // flips them in right-to-left layouts in both modes.
        if (mLeftIcon != null && mRightIcon != null && mFlightIcon != null) {
            if (NightModeUtils.isNightMode(mContext)) {
                mLeftIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_START_ICON_DARK));
                mRightIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_END_ICON_DARK));
                mFlightIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_IMG_BG_UMETIP_FLIGHTCARD_FLIGHT_ICON_DARK));
            }

            mLeftIcon.getDrawable().setAutoMirrored(true);
            mRightIcon.getDrawable().setAutoMirrored(true);
            mFlightIcon.getDrawable().setAutoMirrored(true);
        }

        // Only guarded for a missing view; the dark image is set before mirroring so the mirroring
        // flag goes on the drawable that is actually shown.
        if (mMiddleIV != null) {
            if (NightModeUtils.isNightMode(mContext)) {
                mMiddleIV.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IMG_DARK));
            }
            mMiddleIV.getDrawable().setAutoMirrored(true);

        }

        // Depends on mFirstBtnType, so it must run after the button setup in generate. With type
        // -1 no dark icon is chosen and the layout icon stays.
        if (mCheckInIcon != null) {
            if (NightModeUtils.isNightMode(mContext)) {//暗黑模式
                if (mFirstBtnType == FIRST_BTN_TYPE_BOARDINGPASS) {//登机牌
                    mCheckInIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON_DARK));
                } else if (mFirstBtnType == FIRST_BTN_TYPE_CHECKIN) {//值机
                    mCheckInIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON_DARK));
                }
            }
            mCheckInIcon.getDrawable().setAutoMirrored(true);
        }


    }

    /**
     * Sets the spoken descriptions for the info, time and check-in areas and the three buttons.
     * Each value is compared with what its TextView now shows: if generate displayed "--", the
     * "not updated" string is spoken instead of the bean value. Example: an empty boarding gate
     * shows "--", so its not-updated string is read. It must therefore run after those views are
     * filled.
     */
    private void setTalkBackContentDescription(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.d(TAG, "flight bean is null return");
            return;
        }

        // ========================================飞行信息========================================
        mFlightInfoLayout.setContentDescription(parseFlightNoForTalkback(bean.getFlightNo())//航班号
                + bean.getFlightStatus()//状态
                + bean.getAirlineName()//航司
                + bean.getFlightDate()
                + mContext.getString(mHiBoardManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));//跳转UT详情）


        // ========================================时间地址信息========================================(如果有预计飞行时间则需要上传预计飞行时间)
        if (1 == bean.getVersion() && null != mFlightTimeInfoLayoutNew) {
            // The new time container is used only for version 1 and only if the layout has it;
            // otherwise the description goes on the old time container. Predicted times are spoken
            // only when both etd and eta are non-empty.
            mFlightTimeInfoLayoutNew.setContentDescription(getTimeAndStationTalkback(bean, !TextUtils.isEmpty(bean.getEtd()) && !TextUtils.isEmpty(bean.getEta()))
                    + mContext.getString(mHiBoardManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));//跳转UT详情）
        } else {
            mFlightTimeInfoLayout.setContentDescription(getTimeAndStationTalkback(bean, !TextUtils.isEmpty(bean.getEtd()) && !TextUtils.isEmpty(bean.getEta()))
                    + mContext.getString(mHiBoardManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details")));//跳转UT详情）
        }


        // ========================================航程信息========================================
        mFlightCheckinInfoLayout
                .setContentDescription(mContext.getString(mHiBoardManager.getStringId("jovi_advice_flight_check_in_counter_new"))//值机柜台
                        + (TextUtils.equals(mCheckInCounterText.getText(), "--") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_flight_data_not_update")) : bean.getCheckinCounter())
                        + mContext.getString(mHiBoardManager.getStringId("flight_train_boarding_gate"))//登机口
                        + (TextUtils.equals(mBoardingGateText.getText(), "--") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_flight_data_not_update")) : bean.getBoardingGate())
                        + mContext.getString(mHiBoardManager.getStringId("norsabex_flight_ckiopen_time"))//登机时间
                        + (TextUtils.equals(mCkiopenTimeText.getText(), "--") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_flight_data_not_update")) : bean.getBoardingOpenTime())
                        + mContext.getString(mHiBoardManager.getStringId("train_seat_num"))//座位号
                        + (TextUtils.equals(mSeatNoText.getText(), "--") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_flight_data_not_update")) : bean.getSeatNum())
                        + mContext.getString(mHiBoardManager.getStringId("norsabex_flight_baggage_label"))//行李提取转盘
                        + (TextUtils.equals(mBaggageGateText.getText(), "--") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_flight_data_not_update")) : bean.getCarousel())
                        + mContext.getString(mHiBoardManager.getStringId("umetripsdk_talkback_doubleclick_jump_norsabex_details"))//跳转UT详情）
                );


        // ========================================底部三个按钮的信息========================================
        String cardBtnContent = "";
        // 值机/登机牌
        if (!bean.isUserCheckinStatus()) {//未值机
            // Not yet checked in: the spoken text is the button label, a generic button phrase
            // and, only if the app is installed, the hint for the check-in and seat target.
            cardBtnContent = mCheckInText.getText() + "  " +
                    mContext.getString(mHiBoardManager.getStringId("talkback_flight_btn_text")) + "  " +
                    (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                            mContext.getString(mHiBoardManager.getStringId("talkback_card_longclick_jump_norsabex_check_seat")) : "");
        } else {
            // Checked in: same pattern, but the installed-app hint names the electronic boarding
            // pass target.
            cardBtnContent = mCheckInText.getText() + "  " +
                    mContext.getString(mHiBoardManager.getStringId("talkback_flight_btn_text")) + "  " +
                    (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                            mContext.getString(mHiBoardManager.getStringId("talkback_card_longclick_jump_norsabex_electronic_board_seat")) : "");
        }
        // Reads mCheckInText's current label, so the label has to be set before this call.
        mCheckInText.setContentDescription(cardBtnContent);

        //保险
        cardBtnContent = mInsuranceText.getText() + "  " +
                mContext.getString(mHiBoardManager.getStringId("talkback_flight_btn_text")) + "  " +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_card_longclick_jump_norsabex_insurance")) : "");
        // The insurance hint is added only when the app is installed; otherwise only the label and
        // the button phrase are spoken.
        mInsuranceText.setContentDescription(cardBtnContent);
        //详情
        cardBtnContent = mDetailText.getText() + "  " +
                mContext.getString(mHiBoardManager.getStringId("talkback_flight_btn_text")) + "  " +
                (CommonUtils.isAppInstall(mContext, "com.norsabex.android.msky.app") ?
                        mContext.getString(mHiBoardManager.getStringId("talkback_card_longclick_jump_norsabex_detail")) : "");
        // Same pattern for the detail button.
        mDetailText.setContentDescription(cardBtnContent);

    }


    /**
     * Returns the passed view if there is one, otherwise a newly inflated layout, after binding
     * and filling every field from the bean. The bean must be non-null because its version is read
     * first. If inflation fails, null is returned and no field changes except the stored bean.
     */
    public View generateHiBoardView(NorsabexFlightBean bean, View view) {
        // Stored before any view work so the listener and helpers read this bean.
        mNorsabexFlightBean = bean;
        View rootView = view;

        // A reused view keeps its layout even if the bean's version would choose the other one;
        // the version is still used below for the branch logic.
        if (rootView == null) {
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                rootView = mHiBoardManager.inflateVieyById(RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT_NEW, mContext);
            } else {
                rootView = mHiBoardManager.inflateVieyById(RESOURCE_NORSABEX_FLIGHTCARD_LAYOUT, mContext);
            }
        }

        // Everything below assumes the root was found or inflated; a null root skips binding,
        // talkback and night-mode handling.
        if (rootView != null) {
            mLeftIcon = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_LEFT_ICON);
            mRightIcon = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_RIGHT_ICON);
            mFlightIcon = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_FLIGHT_ICON);

            mMiddleIV = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_TRAVEL_IV);
            // The middle image is optional, unlike most views below, which are used without a null
            // check.
            if (mMiddleIV != null) {
                NightModeUtils.setNightMode(mMiddleIV, 0);
            }

            mFlightNoText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_FLIGHTNO);
            mFlightNoText.setText(bean.getFlightNo());
            NightModeUtils.setNightMode(mFlightNoText, 0);

            // Applies the flight-number typeface to the view; the result is not assigned, so any
            // effect happens inside TypefaceUtils.
            TypefaceUtils.getFlightNumberTypeface(this.mContext, mFlightNoText);

            mAirLineNameText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_AIRLINE);
            mAirLineNameText.setText(bean.getAirlineName());
            NightModeUtils.setNightMode(mAirLineNameText, 0);
            // The integer passed to getHanYiTypeface is the weight variant used here: 75 for
            // airline and old-UI date, 65 for status and stations, 55 for the new-UI date.
            mAirLineNameText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));
            final TextView flightStatusText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_STATUS);
            // The raw status decides visibility and colours, while the shown text comes from
            // FlightBeanUtils.getFlightCardStatus, so the two can differ.
            String flightStatus = bean.getFlightStatus();
            if (!TextUtils.isEmpty(flightStatus)) {
                flightStatusText.setVisibility(View.VISIBLE);
                String flightSatus = FlightBeanUtils.getFlightCardStatus(mNorsabexFlightBean);
                flightStatusText.setText(flightSatus);
                // Delay or cancel: red status text (brighter in night mode), red number background
                // and white number text, in both layouts.
                if (flightStatus.equals(ACTION_DELAY) ||
                        flightStatus.equals(ACTION_CANCEL)) {
                    if (NightModeUtils.isNightMode(mContext)) {
                        flightStatusText.setTextColor(mContext.getColor(mHiBoardManager.getColorId("color_FFEF5F5A")));
                    } else {
                        flightStatusText.setTextColor(mContext.getColor(mHiBoardManager.getColorId("color_FFED4D47")));
                    }
                    mFlightNoText.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_RED));
                    mFlightNoText.setTextColor(mContext.getColor(mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE)));
                } else {
                    // Any other non-empty status gets the same status colour in both modes; only
                    // the number background changes with version and night mode.
                    flightStatusText.setTextColor(mContext.getColor(mHiBoardManager.getColorId("color_80000000")));
                    if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                        if (NightModeUtils.isNightMode(mContext)) {
                            mFlightNoText.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN_DARK));
                        } else {
                            mFlightNoText.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_GREEN));
                        }

                    } else {
                        mFlightNoText.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL));
                    }

                    mFlightNoText.setTextColor(mContext.getColor(mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_WHITE)));
                }
                flightStatusText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 65));
            } else {
                // No status: the status view is removed from layout and the number drops its
                // coloured background, with dark text chosen by night mode.
                flightStatusText.setVisibility(View.GONE);
                mFlightNoText.setBackgroundResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_BG_NORMAL));
                if (NightModeUtils.isNightMode(mContext)) {
                    mFlightNoText.setTextColor(mContext.getColor(mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NO_TEXT_COLOR_DARK)));
                } else {
                    mFlightNoText.setTextColor(mContext.getColor(mHiBoardManager.getColorId(RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_NUM_TEXTCOLOR_BALCK)));
                }
            }

            ImageView companyLogo = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_COMPANYLOGO);
            boolean isDarkMode = NightModeUtils.isNightMode(mContext);
            // The logo is chosen from the airline name and the current mode;
            // NightModeUtils.setNightMode(companyLogo, 0) is then applied to the logo as to the
            // text views.
            int iconId = mHiBoardManager.getAirlineIcon(bean.getAirlineName(), isDarkMode);
            companyLogo.setImageResource(iconId);
            NightModeUtils.setNightMode(companyLogo, 0);

            mFlightDateText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_FLIGHT_DATE);
            // New UI: when the device zone matches the zone from getBeijingTimeZone, the departure
            // day is formatted in that zone; otherwise month and day are formatted in the device's
            // default zone. The old UI formats with the bean's departure time zone instead.
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    mFlightDateText.setText(CalendarUtils.getDateDayString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean), CalendarUtils.getBeijingTimeZone()));
                } else {
                    mFlightDateText.setText(CalendarUtils.getDataMDString(FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean), TimeZone.getDefault()));
                }
                mFlightDateText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55));

            } else {
                mFlightDateText.setText(CalendarUtils.getDateString(mContext, bean.getDeptTimeZone(),
                        FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)));

                mFlightDateText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75));

            }
            NightModeUtils.setNightMode(mFlightDateText, 0);

            mStartStationText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_START_STATION);
            mStartStationText.setText(AssistantCardUtils.getRectifyAirportName(bean.getDeptAirportName(), bean.getDeptTerminal(), bean.getDeptCityName()));
            NightModeUtils.setNightMode(mStartStationText, 0);
            mStartStationText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 65));


            // New UI: the planned duration is arrival minus departure in millis. Example:
            // 9,000,000 ms is 2 h 30 min, formatted by convertTimeMillisToHourAndMinsICUFormat. In
            // the matching zone every "h" and then every "m" in that text is replaced with the
            // localized hour and minute strings.
            mDurationTime = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_DURATION_TIME);
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                // Both planned times must be positive; otherwise the duration is hidden with
                // INVISIBLE, which keeps its space in the layout.
                if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean) > 0) {
                    String duratontime = FlightBeanUtils.convertTimeMillisToHourAndMinsICUFormat(FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)
                            - FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean));
                    //北京时区时，将h、m替换为本地化的时、分单位
                    if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                        duratontime = duratontime.replace("h", mContext.getString(getResId("screen_time_hour", RES_STRING_TYPE)))
                                .replace("m", mContext.getString(getResId("timer_card_min", RES_STRING_TYPE)));
                    }

                    mDurationTime.setText(duratontime);

                    mDurationTime.setVisibility(View.VISIBLE);
                } else {
                    mDurationTime.setVisibility(View.INVISIBLE);
                }
            } else {
                // The old UI shows a duration only when departure and arrival zones differ and
                // both planned times are positive; same-zone flights get INVISIBLE.
                if (!TextUtils.equals(bean.getDeptTimeZone(), bean.getDestTimeZone())
                        && FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean) > 0) {
                    mDurationTime.setText(FlightBeanUtils.convertTimeMillisToHourAndMins(FlightBeanUtils.getFlightPlanDestTimeInMillis(mNorsabexFlightBean)
                            - FlightBeanUtils.getFlightPlanDepartTimeInMillis(mNorsabexFlightBean)));
                    mDurationTime.setVisibility(View.VISIBLE);
                } else {
                    mDurationTime.setVisibility(View.INVISIBLE);
                }
            }


            mEndStationText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_END_STATION);
            mEndStationText.setText(AssistantCardUtils.getRectifyAirportName(bean.getDestAirportName(), bean.getDestTerminal(), bean.getDestCityName()));
            NightModeUtils.setNightMode(mEndStationText, 0);
            mEndStationText.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 65));


            // Empty values show "--"; setTalkBackContentDescription relies on that exact
            // placeholder.
            mCheckInCounterText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER);
            mCheckInCounterTextLabel = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_COUNTER_LABEL);
            mCheckInCounterText.setText(!TextUtils.isEmpty(bean.getCheckinCounter()) ? bean.getCheckinCounter() : "--");
            NightModeUtils.setNightMode(mCheckInCounterText, 0);
            NightModeUtils.setNightMode(mCheckInCounterTextLabel, 0);

            mBoardingGateText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE);
            mBoardingGateTextLabel = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BOARDING_GATE_LABEL);
            // A gate equal to the literal in the check is treated like an empty one and shown as
            // "--".
            mBoardingGateText.setText((!TextUtils.isEmpty(bean.getBoardingGate()) && !TextUtils.equals("待定", bean.getBoardingGate())) ? bean.getBoardingGate() : "--");
            NightModeUtils.setNightMode(mBoardingGateText, 0);
            NightModeUtils.setNightMode(mBoardingGateTextLabel, 0);

            mBaggageGateText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE);
            mBaggageGateTextLabel = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BAGGAGE_LABEL);
            // Same rule for the baggage carousel: empty or that same literal shows "--".
            mBaggageGateText.setText((!TextUtils.isEmpty(bean.getCarousel()) && !TextUtils.equals("待定", bean.getCarousel())) ? bean.getCarousel() : "--");
            NightModeUtils.setNightMode(mBaggageGateText, 0);
            NightModeUtils.setNightMode(mBaggageGateTextLabel, 0);

            mSeparateLine = mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_SEPARATE_LINE);
            NightModeUtils.setNightMode(mSeparateLine, 0);


            // Example: an offset of 1 shows "+1" with a wrap-content width. An offset of 0 or less
            // sets the width to 0 to collapse the view, and its old text is not cleared.
            TextView flightOffSetTimeView = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_OFFSET_TIME);
            ViewGroup.LayoutParams layoutParams = flightOffSetTimeView.getLayoutParams();
            int offsetDays = FlightBeanUtils.getOffsetDays(mNorsabexFlightBean);
            LogTool.d(TAG, "generateHiBoardView: offsetTime = " + offsetDays);
            if (offsetDays > 0) {
                String strOffsetTime = "+" + offsetDays;

                // In right-to-left locales the string is built by concatenation, which keeps ASCII
                // digits; otherwise String.format with the default locale is used, which can give
                // locale digits.
                if (CommonUtils.isRtl()) {//阿拉伯语，数字没有镜像
                    flightOffSetTimeView.setText(strOffsetTime);
                } else {
                    flightOffSetTimeView.setText(String.format(Locale.getDefault(), "+%d", offsetDays));
                }

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = 0;
            }

            flightOffSetTimeView.setLayoutParams(layoutParams);

            //日期加+号，屏幕大，显示不下，重置最大宽度
            if (mContext.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE && offsetDays > 0) {
                mFlightDateText.setMaxWidth(DimenUtils.dp2px(mContext, 50.0f));
            }

            // New UI: when etd and eta are both present and either differs from the plan, the
            // large times show the estimates and the small lines show the scheduled label plus the
            // plan. Example: plan 08:00 to 10:30, etd 08:40 and eta 10:30 give large 08:40 and
            // 10:30, small "label 08:00" and "label 10:30".
            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                TextView startTime = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_START_TIME);
                TextView endTime = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_END_TIME);
                mRealStartTimeText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME);
                mRealEndTimeText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME);

                TypefaceUtils.getBebasTypeface(mContext, startTime);
                TypefaceUtils.getBebasTypeface(mContext, endTime);
                if (!TextUtils.isEmpty(mNorsabexFlightBean.getEtd()) && !TextUtils.isEmpty(mNorsabexFlightBean.getEta())
                        && (!TextUtils.equals(mNorsabexFlightBean.getEtd(), mNorsabexFlightBean.getDeptTime()) || !TextUtils.equals(mNorsabexFlightBean.getEta(), mNorsabexFlightBean.getDestTime()))) {

                    startTime.setText(mNorsabexFlightBean.getEtd());
                    endTime.setText(mNorsabexFlightBean.getEta());

                    mRealStartTimeText.setText(mContext.getString(mHiBoardManager.getStringId("jovicard_flightcard_scheduled_time_start")) + " " + mNorsabexFlightBean.getDeptTime());
                    mRealEndTimeText.setText(mContext.getString(mHiBoardManager.getStringId("jovicard_flightcard_scheduled_time_end")) + " " + mNorsabexFlightBean.getDestTime());
                } else {
                    // No usable estimate: the large times show the plan and the small lines keep
                    // only the scheduled labels, with no time after them.
                    startTime.setText(mNorsabexFlightBean.getDeptTime());
                    endTime.setText(mNorsabexFlightBean.getDestTime());

                    mRealStartTimeText.setText(mContext.getString(mHiBoardManager.getStringId("jovicard_flightcard_scheduled_time_start")));
                    mRealEndTimeText.setText(mContext.getString(mHiBoardManager.getStringId("jovicard_flightcard_scheduled_time_end")));
                }

                //非ROM 14版本时使用固定字号
                if (!CommonUtils.isRom14Version()) {
                    // Outside the ROM 14 version the times are fixed at 35 sp and the flight
                    // number at 16 sp, overriding the layout sizes.
                    startTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    endTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    mFlightNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

            } else {
                // Old UI: the large times always show the plan, and the estimates appear only in
                // the extra lines below.
                TextView startTime = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_START_TIME);
                startTime.setText(bean.getDeptTime());
                TypefaceUtils.getBebasTypeface(mContext, startTime);

                TextView endTime = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_END_TIME);
                endTime.setText(bean.getDestTime());
                TypefaceUtils.getBebasTypeface(mContext, endTime);
                if (!CommonUtils.isRom14Version()) {
                    endTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    startTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                    mFlightNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                mRealStartTimeText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_REAL_START_TIME);
                mRealEndTimeText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_REAL_END_TIME);

                // Same condition as the new UI; if it fails, both estimate lines are GONE and take
                // no space.
                if (!TextUtils.isEmpty(mNorsabexFlightBean.getEtd()) && !TextUtils.isEmpty(mNorsabexFlightBean.getEta())
                        && (!TextUtils.equals(mNorsabexFlightBean.getEtd(), mNorsabexFlightBean.getDeptTime()) || !TextUtils.equals(mNorsabexFlightBean.getEta(), mNorsabexFlightBean.getDestTime()))) {
                    mRealStartTimeText.setVisibility(View.VISIBLE);
                    mRealStartTimeText.setText(String.format(mContext.getString(mHiBoardManager.getStringId("umetripsdk_hiboard_flight_predict_fly_time")), mNorsabexFlightBean.getEtd()));
                    mRealEndTimeText.setVisibility(View.VISIBLE);
                    mRealEndTimeText.setText(String.format(mContext.getString(mHiBoardManager.getStringId("umetripsdk_hiboard_flight_predict_arrive_time")), mNorsabexFlightBean.getEta()));
                } else {
                    mRealStartTimeText.setVisibility(View.GONE);
                    mRealEndTimeText.setVisibility(View.GONE);
                }
            }

            // Applied after either branch because both bind these two fields.
            NightModeUtils.setNightMode(mRealStartTimeText, 0);
            NightModeUtils.setNightMode(mRealEndTimeText, 0);

            mCkiopenTimeText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME);
            mCkiopenTimeTextLabel = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_CHECKIN_TIME_LABEL);
            NightModeUtils.setNightMode(mCkiopenTimeTextLabel, 0);
            // Only the part after the first space is shown. Example: "X 09:15" shows "09:15", a
            // value without a space is shown whole, and "X  09:15" splits into an empty second
            // part and shows "--".
            if (!TextUtils.isEmpty(bean.getBoardingOpenTime())) {
                String[] dateDetal = bean.getBoardingOpenTime().split(" ");
                if (dateDetal.length < 2) {
                    mCkiopenTimeText.setText(bean.getBoardingOpenTime());
                } else {
                    mCkiopenTimeText.setText(!TextUtils.isEmpty(dateDetal[1]) ? dateDetal[1] : "--");
                }
            } else {
                mCkiopenTimeText.setText("--");
            }


            mSeatNoText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_SEATNO);
            mSeatNoTextLabel = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_SEATNO_LABEL);
            // Empty seat shows "--", the placeholder the talkback text checks for.
            if (!TextUtils.isEmpty(bean.getSeatNum())) {
                mSeatNoText.setText(bean.getSeatNum());
            } else {
                mSeatNoText.setText("--");
            }
            NightModeUtils.setNightMode(mSeatNoText, 0);
            NightModeUtils.setNightMode(mSeatNoTextLabel, 0);

            // A click on the card body falls to the listener's last branch and opens the detail
            // link.
            rootView.setOnClickListener(mOnClickListener);

            if (JOVI_NEED_SHOW_FLIGHT_NEW_UI == bean.getVersion()) {
                // In the new UI only the icon gets the listener; a click on the text does not
                // reach it.
                mCheckInIcon = (ImageView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK_ICON);
                mCheckInText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK);
                if (mCheckInIcon != null && mCheckInText != null) {
                    mCheckInIcon.setOnClickListener(mOnClickListener);//点击事件，跳转UT值机/登机牌页面

                    // Not checked in: seat-selection text and icon, and the listener treats the
                    // button as check-in.
                    if (!mNorsabexFlightBean.isUserCheckinStatus()) {//若未值机，icon：展示值机／选座icon
                        // setText receives the int from getStringId, so TextView resolves it as a
                        // string resource.
                        mCheckInText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_CHECKIN_SEAT_SELECTION));

                        mCheckInIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_CHECKIN_SEAT_SECECTION_ICON));
                        mFirstBtnType = FIRST_BTN_TYPE_CHECKIN;//按钮变更为选座
                    } else {//若值机，icon：电子登机牌Icon
                        mCheckInText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_ELECTRONIC_BOARDINGPASS));


                        mCheckInIcon.setImageResource(mHiBoardManager.getImageResourceId(RESOURCE_UMETIP_FLIGHTCARD_ELECTRONIC_BOARDING_PASS_ICON));
                        mFirstBtnType = FIRST_BTN_TYPE_BOARDINGPASS;
                    }
                    // Mirroring is set after the image is chosen so it applies to the drawable
                    // shown.
                    mCheckInIcon.getDrawable().setAutoMirrored(true);
                }

            } else {
                // In the old UI the text itself is the button and carries the listener.
                mCheckInText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BTN_CHECKIN_OR_BOARDINGCHECK);
                mCheckInText.setOnClickListener(mOnClickListener);
                if (!mNorsabexFlightBean.isUserCheckinStatus()) {
                    mCheckInText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_CHECKIN));
                    mFirstBtnType = FIRST_BTN_TYPE_CHECKIN;
                    // Half alpha only dims the button; it stays clickable, and the listener's
                    // support check then ignores the click.
                    if (mNorsabexFlightBean.isSupportCheckin()) {
                        mCheckInText.setAlpha(1.0f);
                    } else {
                        mCheckInText.setAlpha(0.5f);
                    }
                } else {
                    mCheckInText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_BOARDINGPASS));//登机牌
                    mFirstBtnType = FIRST_BTN_TYPE_BOARDINGPASS;
                    if (mNorsabexFlightBean.isSupportBoardingPass()) {
                        mCheckInText.setAlpha(1.0f);
                    } else {
                        mCheckInText.setAlpha(0.5f);
                    }
                }
            }


            // The insurance button always shows the same label and always gets the listener.
            mInsuranceText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BTN_INSURANCE);
            mInsuranceText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_INSURANCE));
            mInsuranceText.setOnClickListener(mOnClickListener);

            // The detail button uses the same listener branch as the card root.
            mDetailText = (TextView) mHiBoardManager.findViewById(rootView, RESOURCE_NORSABEX_FLIGHTCARD_BTN_DETAIL);
            mDetailText.setText(mHiBoardManager.getStringId(RESOURCE_STRING_NORSABEX_FLIGHTCARD_BTN_DETAIL));
            mDetailText.setOnClickListener(mOnClickListener);


            // This loop fills the links that the click listener reads later. Keys are matched
            // exactly and unknown keys are ignored. If a key appears twice, the last entry wins. A
            // null list leaves every link empty.
            mJumpNorsabexDeeplinkCheckIn = "";
            mJumpNorsabexDeeplinkBoardingPass = "";
            mJumpNorsabexDeeplinkInsurance = "";
            mJumpNorsabexDeeplinkDetail = "";
            List<JumpBean> jumpBeans = mNorsabexFlightBean.getJumpUrlList();
            if (jumpBeans != null) {
                for (int i = 0; i < jumpBeans.size(); i++) {
                    JumpBean jumpBean = jumpBeans.get(i);
                    String key = jumpBean.getKey();
                    // TextUtils.equals handles a null key, which matches no branch and is skipped.
                    if (TextUtils.equals(key, KEY_JUMP_NORSABEX_CHECKIN)) {
                        mJumpNorsabexDeeplinkCheckIn = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_BOARDINGPASS)) {
                        mJumpNorsabexDeeplinkBoardingPass = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_INSURANCE)) {
                        mJumpNorsabexDeeplinkInsurance = jumpBean.getValue();
                    } else if (TextUtils.equals(key, KEY_JUMP_NORSABEX_DETAIL)) {
                        mJumpNorsabexDeeplinkDetail = jumpBean.getValue();
                    }
                }
            }

            // Looked up before the talkback call because that method writes to them; the new time
            // layout may be absent in the old layout.
            mFlightInfoLayout = (RelativeLayout) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_INFO_LAYOUT);
            mFlightTimeInfoLayout = (RelativeLayout) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT);
            mFlightTimeInfoLayoutNew = (RelativeLayout) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_TIME_INFO_LAYOUT_NEW);
            mFlightCheckinInfoLayout = (RelativeLayout) mHiBoardManager.findViewById(rootView, RESOURCE_UMETIP_FLIGHTCARD_FLIGHT_CHECKIN_INFO_LAYOUT);

            // Talkback runs after all texts, links and the button type are set, and the night-mode
            // refresh comes last so its colours override those set above.
            setTalkBackContentDescription(mNorsabexFlightBean);
            refreshColorByNightMode();
        }
        // The same instance the caller passed, a new inflated view, or null when inflation failed.
        return rootView;
    }


    /**
     * Resolves a resource id by name and type through ResTool and remembers it by name.
     */
    public int getResId(@NotNull String resName, int type) {
        // The cache is keyed by name only, so a later call with the same name but another type
        // gets the id found first.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName);
        }

        // An unknown type code leaves 0, and that 0 is cached like a real id.
        int realId = 0;
        switch (type) {
            case RES_ID_TYPE:
                realId = ResTool.getId(mContext, resName);
                break;
            case RES_STRING_TYPE:
                realId = ResTool.getStringId(mContext, resName);
                break;
            case RES_COLOR_TYPE:
                realId = ResTool.getColorId(mContext, resName);
                break;
            case RES_DRAWABLE_TYPE:
                realId = ResTool.getDrawableId(mContext, resName);
                break;
            case RES_LAYOUT_TYPE:
                realId = ResTool.getLayoutId(mContext, resName);
                break;
            default:
                break;
        }

        // Every result, including 0 from a failed lookup, is stored, so a name is resolved through
        // ResTool at most once per instance.
        mResMap.put(resName, realId);
        return realId;
    }

}

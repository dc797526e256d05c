/*
 * Builds the RemoteViews for one 4x2 flight card from a NorsabexFlightBean and wraps it in a
 * NorsabexUiView. initView must run first: it loads the layout id and resolves every child view id
 * through getResId, which caches each id in mResMap. innerGenerate42View then creates a new
 * RemoteViews and fills it in a fixed order. updateDetail writes the texts, visibilities and click
 * intents, and the progress image is set. Then either the minimal-mode or the night-mode colors
 * are applied on top. Last come the font bundles. The UI version read once in the constructor
 * picks between two layouts of times and tips throughout.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.JiJianModeUtils;
import com.norsabex.flightsdk.business.utils.NightModeUtils;
import com.norsabex.flightsdk.business.vector.VectorChildFinder;
import com.norsabex.flightsdk.business.vector.VectorDrawableCompat;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide singleton. All renders share the cached ids, the layout id and the current
 * mRemoteViews, so renders must not overlap.
 */
public class Widget42RemoteViewGenerate {
    /**
     * Type codes passed to getResId to choose which ResTool lookup resolves a resource name.
     */
    public static final int RES_ID_TYPE = 5;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_STRING_TYPE = 1;
    /**
     * Placeholder shown in a bottom info cell when the bean's value for it is empty.
     */
    public static final String HORIZONTAL_CHAR = "--";
    private static final String TAG = "Widget42RemoteViewGenerate";
    /**
     * Font file path put into each typeface bundle by setTextViewTypeface.
     */
    private static String VIVO_SANS_SC_VF = "/system/fonts/vivoSansSCVF.ttf";
    private static volatile Widget42RemoteViewGenerate sInstance;
    /**
     * Cache from resource name to resolved id, filled lazily by getResId. It is keyed by name
     * only, and ids of 0 are cached too.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();
    private Context mContext;

    /**
     * Rebuilt on every innerGenerate42View call, so no action or visibility from an earlier render
     * carries into the next one.
     */
    private RemoteViews mRemoteViews;
    private int mLayoutId;
    private int mTitleFlightNumberId;
    private int mTitleFlightDateId;
    private int mRunningTimeId;
    private int mFlightStateViewId;
    private int mPlanStartTimeId;
    private int mPlanEndTimeId;
    private int mPredictStartTimeId;
    private int mPredictEndTimeId;
    private int mTitleFlightCompanyIconId;
    private int mStartAirPortId;
    private int mEndAirportId;
    private int mMoreContentViewId;
    private int mBottomInfoContent1Id;
    private int mBottomInfoContent2Id;
    private int mBottomInfoContent3Id;
    private int mBottomInfo1Line;
    private int mBottomInfo2Line;
    private int mOffsetTimeViewId;
    private int mBottomInfoLable1Id;
    private int mBottomInfoLable2Id;
    private int mBottomInfoLable3Id;
    private int mElectronicBoardTextId;
    private int mCardProgressImg;
    private int mWidgetCardViewId;
    private int mCheckSeatId;
    private int mTitleFlightDelayTipsId;

    /**
     * UI version from the assistant's device abilities, read once in the constructor. 0 selects
     * the older card layout and any other value selects the newer one.
     */
    private int version;
    /**
     * Holds the last VectorChildFinder built for the progress image in minimal mode.
     */
    private VectorChildFinder vector;

    /**
     * Only the first caller's context is kept, because getInstance builds the object once. Every
     * later context passed to getInstance is ignored.
     */
    private Widget42RemoteViewGenerate(Context context) {
        mContext = context;
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getDevAbility().queryUIVersion();
    }

    /**
     * Double-checked lazy creation. The volatile sInstance makes the fully built object visible to
     * other threads, and the lock is the NorsabexController class object rather than this class.
     */
    public static Widget42RemoteViewGenerate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NorsabexController.class) {
                if (sInstance == null) {
                    sInstance = new Widget42RemoteViewGenerate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Resolves each child view id of the card layout once. Every update method relies on these
     * fields, so it must run before any of them. An id that ResTool cannot find stays 0.
     */
    private void initResId() {
        mWidgetCardViewId = getResId("kg_widget_card_view", RES_ID_TYPE);
        mTitleFlightNumberId = getResId("card_flight_number", RES_ID_TYPE);
        mTitleFlightCompanyIconId = getResId("card_flight_company_icon", RES_ID_TYPE);
        mTitleFlightDelayTipsId = getResId("card_flight_delay_tips", RES_ID_TYPE);
        mTitleFlightDateId = getResId("flight_middle_date", RES_ID_TYPE);
        mRunningTimeId = getResId("flight_running_time", RES_ID_TYPE);
        mFlightStateViewId = getResId("card_flight_status", RES_ID_TYPE);
        mOffsetTimeViewId = getResId("flight_offset_time", RES_ID_TYPE);
        mPlanStartTimeId = getResId("card_flight_start_time", RES_ID_TYPE);
        mPlanEndTimeId = getResId("card_flight_end_time", RES_ID_TYPE);
        mPredictStartTimeId = getResId("predict_departure_time", RES_ID_TYPE);
        mPredictEndTimeId = getResId("predict_arrival_time", RES_ID_TYPE);
        mStartAirPortId = getResId("card_flight_start_station", RES_ID_TYPE);
        mEndAirportId = getResId("card_flight_end_station", RES_ID_TYPE);

        mCheckSeatId = getResId("card_bottom_button_check_seat", RES_ID_TYPE);

        mBottomInfoContent1Id = getResId("bottom_info1_content", RES_ID_TYPE);
        mBottomInfoContent2Id = getResId("bottom_info2_content", RES_ID_TYPE);
        mBottomInfoContent3Id = getResId("bottom_info3_content", RES_ID_TYPE);
        mBottomInfoLable1Id = getResId("bottom_info1_lable", RES_ID_TYPE);
        mBottomInfoLable2Id = getResId("bottom_info2_lable", RES_ID_TYPE);
        mBottomInfoLable3Id = getResId("bottom_info3_lable", RES_ID_TYPE);
        mMoreContentViewId = getResId("card_more_content_area", RES_ID_TYPE);
        mElectronicBoardTextId = getResId("card_bottom_button_electronic_board", RES_ID_TYPE);
        mCardProgressImg = getResId("card_progress_img", RES_ID_TYPE);
        mBottomInfo1Line = getResId("bottom_info1_line", RES_ID_TYPE);
        mBottomInfo2Line = getResId("bottom_info2_line", RES_ID_TYPE);
    }

    /**
     * Picks the broadcast action from the view being wired. The board button and the seat button
     * each get their own action, and every other view, in practice the whole card, gets the card
     * action. The card id goes along as an extra so the receiver knows which flight was tapped.
     */
    private void setRemoteViewClick(int resId, NorsabexFlightBean norsabexFlightBean) {
        LogTool.d(TAG, "setRemoteViewClick : " + resId);
        Intent intent;
        if (resId == mElectronicBoardTextId) {
            intent = new Intent("action_click_widget_remoteview_board");
        } else if (resId == mCheckSeatId) {
            intent = new Intent("action_click_widget_remoteview_seat");
        } else {
            intent = new Intent("action_click_widget_remoteview_card");
        }

        intent.putExtra("key_flight_card_id", norsabexFlightBean.getCardId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        LogTool.d(TAG, "setRemoteViewClick intent : " + intent);
        // The request code is derived from the card id, so the system keeps one PendingIntent per
        // action and card. With FLAG_UPDATE_CURRENT, a new render of the same card replaces its
        // extras.
        int requestCode = String.valueOf(norsabexFlightBean.getCardId()).hashCode();
        // FLAG_IMMUTABLE stops the host that fires the intent from filling in or changing its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(resId, pendingIntent);
    }

    /**
     * Builds three font bundles that share the same file. normalBundle sets weight 400,
     * heavyBundle sets 600, and mediumBundle sets no variation, so the font's default weight
     * applies. Each bundle is handed to the view's textViewRemoteMethod through
     * RemoteViews.setBundle, which means the view class in the layout must provide that method
     * with a Bundle parameter.
     */
    private void setTextViewTypeface() {
        Bundle normalBundle = new Bundle();
        normalBundle.putString("method", "setTypeface");
        normalBundle.putString("typeface_path", VIVO_SANS_SC_VF);
        normalBundle.putString("font_variation_settings", "'wght' 400");

        Bundle mediumBundle = new Bundle();
        mediumBundle.putString("method", "setTypeface");
        mediumBundle.putString("typeface_path", VIVO_SANS_SC_VF);

        Bundle heavyBundle = new Bundle();
        heavyBundle.putString("method", "setTypeface");
        heavyBundle.putString("typeface_path", VIVO_SANS_SC_VF);
        heavyBundle.putString("font_variation_settings", "'wght' 600");

        // Primary values such as flight number, airports, statuses and bottom contents use medium.
        // Scheduled times and the day offset use heavy. Labels, tips, dates and predicted times
        // use normal.
        mRemoteViews.setBundle(mTitleFlightNumberId, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mTitleFlightDelayTipsId, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mFlightStateViewId, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mStartAirPortId, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mTitleFlightDateId, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mEndAirportId, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mPlanStartTimeId, "textViewRemoteMethod", heavyBundle);
        mRemoteViews.setBundle(mPredictStartTimeId, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mOffsetTimeViewId, "textViewRemoteMethod", heavyBundle);
        mRemoteViews.setBundle(mPlanEndTimeId, "textViewRemoteMethod", heavyBundle);
        mRemoteViews.setBundle(mPredictEndTimeId, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mBottomInfoLable1Id, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mBottomInfoContent1Id, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mBottomInfoLable2Id, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mBottomInfoContent2Id, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mBottomInfoLable3Id, "textViewRemoteMethod", normalBundle);
        mRemoteViews.setBundle(mBottomInfoContent3Id, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", mediumBundle);
        mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", mediumBundle);
    }

    /**
     * Fills all text, visibility and click state for one flight. A null bean only logs and leaves
     * the fresh RemoteViews unchanged. Any exception thrown inside is caught by
     * innerGenerate42View, so a partly filled card is still shown.
     */
    private void updateDetail(NorsabexFlightBean scenesFlightItemInfo) {
        if (scenesFlightItemInfo == null) {
            LogTool.w(TAG, "updateDetail scenesFlightItemInfo==null ");
            return;
        }

        // Version 0 shows a delay tip only when the card status is "延误" (delayed), and it never
        // shows the running time.
        if (version == 0) {
            String displayMsg = FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo);
            if ("延误".equals(displayMsg)) {
                this.mRemoteViews.setTextViewText(mTitleFlightDelayTipsId, mContext.getResources().getString(ResTool.getStringId(mContext, "notranslate_suggest_norsabex_delay_tips")));
                this.mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.VISIBLE);
            } else {
                this.mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.GONE);
            }
            this.mRemoteViews.setViewVisibility(mRunningTimeId, View.GONE);
        } else {
            // Newer versions show a statement tip when flightStatusIfAfterQF holds, and they show
            // the scheduled flight duration.
            if (FlightBeanUtils.flightStatusIfAfterQF(scenesFlightItemInfo)) {
                this.mRemoteViews.setTextViewText(mTitleFlightDelayTipsId, mContext.getResources().getString(ResTool.getStringId(mContext, "flight_suggest_statement")));
                this.mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.VISIBLE);
            } else {
                this.mRemoteViews.setViewVisibility(mTitleFlightDelayTipsId, View.GONE);
            }
            // Both planned times must be positive. Otherwise the duration field turns INVISIBLE,
            // not GONE, so the row keeps its space.
            if (FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo) > 0 && FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) > 0) {
                String timeRun = FlightBeanUtils.convertTimeMillisToHourAndMins(FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo) - FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo));
                // When the device time zone matches the Beijing zone from CalendarUtils, every 'h'
                // and 'm' character in the converted duration is replaced by the localized hour
                // and minute strings. Any other zone keeps the raw text.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    timeRun = timeRun.replace("h", mContext.getString(getResId("hour", RES_STRING_TYPE)))
                            .replace("m", mContext.getString(getResId("voice_sport_time_minute", RES_STRING_TYPE)));
                }
                this.mRemoteViews.setTextViewText(mRunningTimeId, timeRun);
                this.mRemoteViews.setViewVisibility(mRunningTimeId, View.VISIBLE);
            } else {
                this.mRemoteViews.setViewVisibility(mRunningTimeId, View.INVISIBLE);
            }
        }

        // The status pill is hidden when the status text is empty. "延误" (delayed) and "取消"
        // (cancelled) both get the shaded cancel background and label color. Any other status gets
        // the normal background and keeps the layout's text color until a mode pass recolors it.
        if (TextUtils.isEmpty(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))) {
            this.mRemoteViews.setViewVisibility(mFlightStateViewId, View.GONE);
        } else if ("延误".equals(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))) {
            this.mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource", ResTool.getDrawableId(mContext, "widget_flight_status_cancel_dock_button_shade_background"));
            this.mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "dianping_label_content_color")));
            this.mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo));
        } else {
            if ("取消".equals(FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo))) {
                this.mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource", ResTool.getDrawableId(mContext, "widget_flight_status_cancel_dock_button_shade_background"));
                this.mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "dianping_label_content_color")));
            } else {
                this.mRemoteViews.setInt(mFlightStateViewId, "setBackgroundResource", ResTool.getDrawableId(mContext, "widget_flight_status_normal_dock_button_shade_background"));
            }
            this.mRemoteViews.setTextViewText(mFlightStateViewId, FlightBeanUtils.getFlightCardStatus(scenesFlightItemInfo));
        }


        mRemoteViews.setTextViewText(mTitleFlightDateId, CalendarUtils.convertDate(scenesFlightItemInfo.getDeptDate()));

        String predictDepartTime = scenesFlightItemInfo.getEtd();
        String predictArriveTime = scenesFlightItemInfo.getEta();
        // The plan-time-change flag is used together with the non-empty predicted times to choose
        // what the large and small time fields show.
        boolean isPlanTimeChange = AssistantCardUtils.isFlightPlanTimeChange(scenesFlightItemInfo);
        LogTool.d(TAG, "isPlanTimeChange: " + isPlanTimeChange);
        //计划起飞降落时间
        if (version == 0) {
            mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDeptTime());
            mRemoteViews.setTextViewText(mPlanEndTimeId, scenesFlightItemInfo.getDestTime());
        } else {
            if (isPlanTimeChange && !TextUtils.isEmpty(predictDepartTime) && !TextUtils.isEmpty(predictArriveTime)) {
                mRemoteViews.setTextViewText(mPlanStartTimeId, predictDepartTime);
                mRemoteViews.setTextViewText(mPlanEndTimeId, predictArriveTime);
            } else {
                mRemoteViews.setTextViewText(mPlanStartTimeId, scenesFlightItemInfo.getDeptTime());
                mRemoteViews.setTextViewText(mPlanEndTimeId, scenesFlightItemInfo.getDestTime());
            }
        }


        //预估起飞时间降落时间
        if (version == 0) {
            if (isPlanTimeChange && !TextUtils.isEmpty(predictDepartTime) && !TextUtils.isEmpty(predictArriveTime)) {
                this.mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
                this.mRemoteViews.setViewVisibility(mPredictEndTimeId, View.VISIBLE);
                this.mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_predict_fly_time", RES_STRING_TYPE)), predictDepartTime));
                this.mRemoteViews.setTextViewText(mPredictEndTimeId, String.format(mContext.getString(getResId("flight_predict_arrive_time", RES_STRING_TYPE)), predictArriveTime));
            } else {
                this.mRemoteViews.setViewVisibility(mPredictStartTimeId, View.GONE);
                this.mRemoteViews.setViewVisibility(mPredictEndTimeId, View.GONE);
            }
        } else {
            if (isPlanTimeChange && !TextUtils.isEmpty(scenesFlightItemInfo.getDeptTime()) && !TextUtils.isEmpty(scenesFlightItemInfo.getDestTime())) {
                this.mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), scenesFlightItemInfo.getDeptTime()));
                this.mRemoteViews.setTextViewText(mPredictEndTimeId, String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), scenesFlightItemInfo.getDestTime()));
            } else {
                this.mRemoteViews.setTextViewText(mPredictStartTimeId, String.format(mContext.getString(getResId("flight_plan_start_time", RES_STRING_TYPE)), ""));
                this.mRemoteViews.setTextViewText(mPredictEndTimeId, String.format(mContext.getString(getResId("flight_plan_end_time", RES_STRING_TYPE)), ""));
            }
            this.mRemoteViews.setViewVisibility(mPredictStartTimeId, View.VISIBLE);
            this.mRemoteViews.setViewVisibility(mPredictEndTimeId, View.VISIBLE);
        }

        //offset
        int offsetDays = FlightBeanUtils.getOffsetDays(scenesFlightItemInfo);
        if (offsetDays > 0) {
            String text = CommonUtils.isRtl() ? ("+" + offsetDays) : String.format(Locale.getDefault(), "+%d", offsetDays);
            this.mRemoteViews.setTextViewText(mOffsetTimeViewId, text);
            this.mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.VISIBLE);
        } else {
            this.mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.INVISIBLE);
        }

        //航班号
        mRemoteViews.setTextViewText(mTitleFlightNumberId, scenesFlightItemInfo.getFlightNo());
        //机场城市
        mRemoteViews.setTextViewText(mStartAirPortId, AssistantCardUtils.getRectifyAirportName(scenesFlightItemInfo.getDeptAirportName(), scenesFlightItemInfo.getDeptTerminal(), scenesFlightItemInfo.getDeptCityName()));
        // Empty bean values become HORIZONTAL_CHAR so that no cell renders blank. The boarding
        // time is taken from CommonUtils as is, with no placeholder substitution.
        mRemoteViews.setTextViewText(mEndAirportId, AssistantCardUtils.getRectifyAirportName(scenesFlightItemInfo.getDestAirportName(), scenesFlightItemInfo.getDestTerminal(), scenesFlightItemInfo.getDestCityName()));
        String mCounterGetOn = TextUtils.isEmpty(scenesFlightItemInfo.getBoardingGate()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getBoardingGate();
        String mBoardTime = CommonUtils.getBoardTimeStandardInfo(scenesFlightItemInfo);
        String mCounterBoarding =
                TextUtils.isEmpty(scenesFlightItemInfo.getCheckinCounter()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getCheckinCounter();
        String mTurntable =
                TextUtils.isEmpty(scenesFlightItemInfo.getCarousel()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getCarousel();
        String mSeat = TextUtils.isEmpty(scenesFlightItemInfo.getSeatNum()) ? HORIZONTAL_CHAR : scenesFlightItemInfo.getSeatNum();

        // Once boarding is closed ("结束登机"), the user has boarded, or the departure time has
        // passed, the card shows only seat number and baggage carousel. The third cell and the
        // second divider are hidden. Because mRemoteViews is new for each render, the other
        // branches need not make them visible again.
        if ("结束登机".equals(scenesFlightItemInfo.getBoardingStatus()) || scenesFlightItemInfo.isUserBoardingStatus() || System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo)) {
            mRemoteViews.setTextViewText(mBottomInfoLable1Id, "座位号");
            mRemoteViews.setTextViewText(mBottomInfoLable2Id, "行李转盘");
            mRemoteViews.setViewVisibility(mBottomInfoLable3Id, View.GONE);
            mRemoteViews.setViewVisibility(mBottomInfo2Line, View.GONE);
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, mSeat);
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, mTurntable);
            mRemoteViews.setViewVisibility(mBottomInfoContent3Id, View.GONE);
        } else {
            // If check-in is closed ("已截止") or security check is done, the cells show boarding
            // gate, boarding time and seat. Otherwise they show check-in counter, boarding gate
            // and boarding time.
            if ("已截止".equals(scenesFlightItemInfo.getCheckinStatus()) || scenesFlightItemInfo.isSecurityCheckStatus()) {
                mRemoteViews.setTextViewText(mBottomInfoLable1Id, "登机口");
                mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机时间");
                mRemoteViews.setTextViewText(mBottomInfoLable3Id, "座位号");
                mRemoteViews.setTextViewText(mBottomInfoContent1Id, mCounterGetOn);
                mRemoteViews.setTextViewText(mBottomInfoContent2Id, mBoardTime);
                mRemoteViews.setTextViewText(mBottomInfoContent3Id, mSeat);
            } else {
                mRemoteViews.setTextViewText(mBottomInfoLable1Id, "值机口");
                mRemoteViews.setTextViewText(mBottomInfoLable2Id, "登机口");
                mRemoteViews.setTextViewText(mBottomInfoLable3Id, "登机时间");
                mRemoteViews.setTextViewText(mBottomInfoContent1Id, mCounterBoarding);
                mRemoteViews.setTextViewText(mBottomInfoContent2Id, mCounterGetOn);
                mRemoteViews.setTextViewText(mBottomInfoContent3Id, mBoardTime);
            }
        }

        // The buttons follow the same stages. Past departure, both are hidden. After check-in
        // closes, security check or the user's own check-in, only the boarding-pass button shows.
        // Before that, only the seat-selection button shows.
        if (System.currentTimeMillis() > FlightBeanUtils.getDepartTimeInMillis(scenesFlightItemInfo)) {
            //起飞时间后
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        } else if ("已截止".equals(scenesFlightItemInfo.getCheckinStatus()) || scenesFlightItemInfo.isSecurityCheckStatus() || scenesFlightItemInfo.isUserCheckinStatus()) {
            mRemoteViews.setViewVisibility(mCheckSeatId, View.GONE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(mCheckSeatId, View.VISIBLE);
            mRemoteViews.setViewVisibility(mElectronicBoardTextId, View.GONE);
        }
        // Click intents are attached even to hidden buttons, so each one works as soon as the view
        // is shown.
        setRemoteViewClick(mElectronicBoardTextId, scenesFlightItemInfo);
        setRemoteViewClick(mCheckSeatId, scenesFlightItemInfo);
        setRemoteViewClick(mWidgetCardViewId, scenesFlightItemInfo);
        // Newer versions tint both buttons green. In minimal mode, updateJiJianView runs later and
        // records its own gradient color on the same views after this one.
        if (version != 0) {
            Bundle btnBundle = new Bundle();
            btnBundle.putString("method", "setGradientDrawableColor");
            btnBundle.putInt("color", Color.parseColor("#32BF55"));
            mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", btnBundle);
            mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", btnBundle);
        }
    }

    /**
     * Recolors the card for minimal mode. It returns early only when a config is given and it does
     * not support minimal mode, so a null config still gets the recolor. getForeColor(false)
     * colors primary values, dividers and buttons, and getForeColor(true) colors labels and
     * secondary text.
     */
    private void updateJiJianView(EnvironmentConfig config) {
        if (config != null && !config.isSupportMin()) {
            LogTool.d(TAG, "updateJiJianView don't support min");
            return;
        }
        mRemoteViews.setTextColor(mTitleFlightNumberId, JiJianModeUtils.getForeColor(false));//航班号/FlightNumber
        mRemoteViews.setTextColor(mPlanStartTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanEndTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mOffsetTimeViewId, JiJianModeUtils.getForeColor(false));

        mRemoteViews.setTextColor(mTitleFlightDelayTipsId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mTitleFlightDateId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mRunningTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mFlightStateViewId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictStartTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictEndTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mStartAirPortId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mEndAirportId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable3Id, JiJianModeUtils.getForeColor(true));

        mRemoteViews.setInt(mBottomInfo1Line, "setBackgroundColor", JiJianModeUtils.getForeColor(false));
        mRemoteViews.setInt(mBottomInfo2Line, "setBackgroundColor", JiJianModeUtils.getForeColor(false));

        Bundle btnBundle = new Bundle();
        btnBundle.putString("method", "setGradientDrawableColor");
        btnBundle.putInt("color", JiJianModeUtils.getForeColor(false));
        mRemoteViews.setBundle(mCheckSeatId, "textViewRemoteMethod", btnBundle);
        mRemoteViews.setBundle(mElectronicBoardTextId, "textViewRemoteMethod", btnBundle);

        // The progress image is recolored by loading its vector drawable, filling named paths and
        // setting the result as a bitmap. That bitmap replaces the resource image set just before
        // it. Version 0 fills the three main-color paths from the mode params and two foreground
        // paths. Newer versions fill four foreground paths and the background path.
        if (version == 0) {
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress"));
            vector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress"));
            LogTool.d(TAG, "vector ： " + vector);
            VectorDrawableCompat.VFullPath pathOne = vector.findPathByName("maincolorOne");
            VectorDrawableCompat.VFullPath pathTwo = vector.findPathByName("maincolorTwo");
            VectorDrawableCompat.VFullPath pathThree = vector.findPathByName("maincolorThree");

            VectorDrawableCompat.VFullPath forcpathOne = vector.findPathByName("forecolor1");
            VectorDrawableCompat.VFullPath forcpathTwo = vector.findPathByName("forecolor2");
            LogTool.d(TAG, "colorOne ： " + pathOne);
            pathOne.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            pathTwo.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            pathThree.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());

            forcpathOne.setFillColor(JiJianModeUtils.getForeColor(false));
            forcpathTwo.setFillColor(JiJianModeUtils.getForeColor(false));
            VectorDrawableCompat outVectorCompat = vector.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(outVectorCompat));
        } else {
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress_new"));
            vector = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_flight_progress_new"));
            VectorDrawableCompat.VFullPath forcpathOne = vector.findPathByName("forecolor1");
            VectorDrawableCompat.VFullPath forcpathTwo = vector.findPathByName("forecolor2");
            VectorDrawableCompat.VFullPath forcpathThree = vector.findPathByName("forecolor3");
            VectorDrawableCompat.VFullPath forcpathFour = vector.findPathByName("forecolor4");
            VectorDrawableCompat.VFullPath backcolorOne = vector.findPathByName("backColor1");

            forcpathOne.setFillColor(JiJianModeUtils.getForeColor(false));
            forcpathTwo.setFillColor(JiJianModeUtils.getForeColor(false));
            forcpathThree.setFillColor(JiJianModeUtils.getForeColor(false));
            forcpathFour.setFillColor(JiJianModeUtils.getForeColor(false));

            // The background path is filled only when mode params exist. If they are null, its
            // fill color stays as the vector drawable loaded it.
            if (JiJianModeUtils.getJijianModeParams() != null) {
                backcolorOne.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
            }
            VectorDrawableCompat outVectorCompat = vector.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(outVectorCompat));
        }
    }

    /**
     * Night mode keeps the same split as minimal mode. Primary values and the status text turn
     * white, labels, tips, dates, predicted times and dividers take the font color resource, and
     * airport names use white at 80%. Each color is resolved on every call instead of through
     * mResMap.
     */
    private void updateNightModeView() {
        mRemoteViews.setTextColor(mTitleFlightNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));//航班号/FlightNumber
        mRemoteViews.setTextColor(mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanEndTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mOffsetTimeViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));

        mRemoteViews.setTextColor(mTitleFlightDelayTipsId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mFlightStateViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mTitleFlightDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mRunningTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictEndTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mStartAirPortId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mEndAirportId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable3Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));

        mRemoteViews.setInt(mBottomInfo1Line, "setBackgroundColor", mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setInt(mBottomInfo2Line, "setBackgroundColor", mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
    }

    /**
     * Returns the cached id when the name has been resolved before, whatever type is passed this
     * time. Otherwise it resolves the name by type and caches the result, even 0 for an unknown
     * type or a missing resource. Because the map is unsynchronized, concurrent calls could race
     * on it.
     */
    public int getResId(@NotNull String key, int type) {
        if (mResMap.containsKey(key)) {
            return mResMap.get(key);
        }
        int id = 0;
        switch (type) {
            case RES_STRING_TYPE:
                id = ResTool.getStringId(mContext, key);
                break;
            case RES_COLOR_TYPE:
                id = ResTool.getColorId(mContext, key);
                break;
            case RES_DRAWABLE_TYPE:
                id = ResTool.getDrawableId(mContext, key);
                break;
            case RES_LAYOUT_TYPE:
                id = ResTool.getLayoutId(mContext, key);
                break;
            case RES_ID_TYPE:
                id = ResTool.getId(mContext, key);
                break;
            default:
                break;
        }
        mResMap.put(key, id);
        return id;
    }

    /**
     * Must run before innerGenerate42View. It stores the layout id that each render reuses and
     * fills the view id fields. The RemoteViews built here is replaced on the first render.
     */
    public void initView() {
        LogTool.d(TAG, "initView");
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_norsabex_42card");
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        initResId();
    }

    /**
     * Produces the final UI view. The layout id and view ids come from initView, and the mode
     * checks are made fresh on every call.
     */
    public NorsabexUiView innerGenerate42View(NorsabexFlightBean scenesFlightItemInfo, EnvironmentConfig config) {
        NorsabexUiView uiView = new NorsabexUiView();
        ArrayList<RemoteViews> remoteViewList = new ArrayList<>();
        LogTool.d(TAG, "sendFlightNotification innerGenerate42View");

        // Starting from a new RemoteViews discards every action from the previous card, so
        // visibility defaults come from the layout again.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        try {
            updateDetail(scenesFlightItemInfo);
        } catch (Exception | Error error) {
            LogTool.w(TAG, "updateDetail mFlightBigStatus Error : " + error.getMessage());
        }

        LogTool.d(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());
        // Newer versions set the standard progress image first. Minimal mode may then overwrite it
        // with its recolored bitmap.
        if (version != 0){
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "ic_suggest_flight_progress_new"));
        }
        // Minimal mode takes precedence over night mode, so at most one color pass runs.
        if (JiJianModeUtils.isJijianMode()) {
            updateJiJianView(config);
        } else if (NightModeUtils.isNightMode(mContext)) {
            updateNightModeView();
        }

        // The typeface bundles are added after the color passes, and a failure while adding them
        // is only logged, so the card is still returned.
        try {
            setTextViewTypeface();
        } catch (Exception e) {
            LogTool.e(TAG, "setTextViewTypeface error:" + e.getMessage());
        }

        remoteViewList.add(mRemoteViews);
        uiView.setCardId(scenesFlightItemInfo.getCardId());
        uiView.setTimestamp(System.currentTimeMillis());
        uiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(scenesFlightItemInfo));
        // Priority flag 1 is set from is4hFlight on the planned departure time, and flag 16 is set
        // when that departure is not in the future.
        uiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo)), 1);
        uiView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo)), 16);
        uiView.setRemoteViews(remoteViewList);
        return uiView;
    }

}

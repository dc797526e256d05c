/*
 * Inflates and fills one copilot train card per instance. createCardView first records the history
 * flag and the bean. It then calls initViews to inflate the layout by name and cache widget
 * references in fields, and fills the texts with "--" fallbacks. History cards are recolored
 * afterwards, and only non-history cards get a click listener. A click reports a "card_click"
 * event and asks the dev ability of the COPILOT business wrapper to open the schedule page for the
 * card's recognizeId. Because widgets and the bean live in fields, each instance should build only
 * one card.
 */
package com.dorrelix.trainsdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.ResTool;

import org.json.JSONObject;

/**
 * copilot模式下的卡片展示
 */
public class CopilotCardView {
    protected String TAG = "CopilotCardView";
    public static final String CN_TIME_ZONE = "GMT+08:00";

    public static final String HORIZONTAL_CHAR = "--";

    // 跳转详情页时传递的行程类型和入口来源
    private static final String KEY_ENTER_TYPE = "TRAIN";

    /**
     * Sent together with recognizeId to jumpToScheduleAllActivity as the trip type and entry
     * source.
     */
    private static final String KEY_ENTER_FROM = "COPILOT";
    protected TextView mTranState;

    protected TextView mDateTime;

    protected TextView mTrainNo;

    protected TextView mStartStation;

    protected TextView mArriveStation;

    protected TextView mStartTime;

    protected TextView mArriveTime;

    protected TextView mCheckIn;

    protected TextView mTrainSeat;

    protected TextView mOffsetTime;

    protected TextView mCheckInMark;

    protected TextView mTrainSeatMark;

    protected ImageView mTrainIcon;

    protected LinearLayout mContentLayout;

    protected LinearLayout mCardHeaderLayout;

    protected LinearLayout mTranStateBg;

    protected LinearLayout mTrainNoBg;

    private Context mContext;

    private CopilotUtils mCopilotUtils;

    private CrgecentTrainBean mTrain;

    /**
     * Set by createCardView before setClickListener reads it, which is how history cards end up
     * without a click action.
     */
    private boolean mIsHistory = false;

    public CopilotCardView(Context context) {
        mContext = context;
        mCopilotUtils = CopilotUtils.getInstance(mContext);
    }

    /**
     * Looks up the COPILOT wrapper at every call. If none is registered, the event is dropped
     * silently.
     */
    private void clickDataReport(String eventId, String cardId, String cardType) {
        DefaultBusinessWrapper businessWrapperByType
                = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.COPILOT);
        if (businessWrapperByType == null) {
            return;
        }
        businessWrapperByType.callbackDataReport(new DataReportBean(eventId, cardId, cardType));
    }

    /**
     * initViews
     *
     * @return 卡片布局
     */
    private View initViews() {
        // Inflation goes through CopilotUtils by layout name. If it returns null, no widget field
        // is assigned, so createCardView must stop before touching them.
        String layoutId = "rv_item_order_train_sdk";
        View view = mCopilotUtils.inflateVieyById(layoutId, mContext);
        if (view == null) {
            return view;
        }

        // 卡片控件
        mTrainIcon = view.findViewById(
                ResTool.getId(mContext, "order_train_iv_travel_icon_sdk"));
        mContentLayout = view.findViewById(
                ResTool.getId(mContext, "order_train_ll_content_sdk"));
        // The header is found through CopilotUtils by name and cast to LinearLayout. The other
        // widgets are resolved through ResTool ids.
        mCardHeaderLayout = (LinearLayout) mCopilotUtils.findViewById(view, "order_card_header_ll");
        // mTrainNoBg and mTranStateBg below both resolve "order_train_tv_info_bg_sdk", so the two
        // fields refer to the same view.
        mTrainNoBg = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_info_bg_sdk"));
        mTrainNo = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_train_no_sdk"));
        // Night-mode handling is applied to most text widgets here. mTranState and mOffsetTime are
        // not passed to it.
        NightModeUtils.setNightMode(mTrainNo, 0);
        mTranStateBg = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_info_bg_sdk"));
        mTranState = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_train_status_sdk"));
        mDateTime = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_date_start_sdk"));
        NightModeUtils.setNightMode(mDateTime, 0);
        mStartStation = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_start_station_sdk"));
        NightModeUtils.setNightMode(mStartStation, 0);
        mArriveStation = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_end_station_sdk"));
        NightModeUtils.setNightMode(mArriveStation, 0);
        mStartTime = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_start_time_sdk"));
        NightModeUtils.setNightMode(mStartTime, 0);
        mOffsetTime = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_cross_sdk"));
        mArriveTime = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_end_time_sdk"));
        NightModeUtils.setNightMode(mArriveTime, 0);
        mCheckIn = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_check_in_counter_sdk"));
        NightModeUtils.setNightMode(mCheckIn, 0);
        mTrainSeat = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_train_seat_sdk"));
        NightModeUtils.setNightMode(mTrainSeat, 0);
        mCheckInMark = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_check_in_counter_mark_sdk"));
        NightModeUtils.setNightMode(mCheckInMark, 0);
        mTrainSeatMark = view.findViewById(
                ResTool.getId(mContext, "order_train_tv_train_seat_mark_sdk"));
        NightModeUtils.setNightMode(mTrainSeatMark, 0);
        return view;
    }

    /**
     * History cards return early and get no click behavior at all.
     */
    private void setClickListener(CrgecentTrainBean train) {
        if (mIsHistory) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before the wrapper and dev-ability checks, so the event is
                // sent even when the jump cannot happen.
                clickDataReport("card_click", train.recognizeId, "卡片");

                // 跳转到详情页面
                DefaultBusinessWrapper businessWrapperByType = BusinessWrapperFactory
                        .getBusinessWrapperByBusinessType(BusinessType.COPILOT);
                // If there is no COPILOT wrapper or it exposes no dev ability, the click does
                // nothing beyond the report.
                if (businessWrapperByType == null) {
                    return;
                }
                ICrgtDevAbility crgtDevAbility = businessWrapperByType.getDevAbility();
                if (crgtDevAbility == null) {
                    return;
                }
                crgtDevAbility.jumpToScheduleAllActivity(
                        train.recognizeId, KEY_ENTER_TYPE, KEY_ENTER_FROM);
            }
        });
    }

    /**
     * createCardView
     *
     * @param train 卡片数据结构
     * @return 卡片视图
     */
    public View createCardView(CrgecentTrainBean train, boolean isHistory) {
        // Both fields must be set before initViews and setClickListener, because later steps read
        // them.
        mIsHistory = isHistory;
        mTrain = train;
        View view = initViews();
        // A failed inflation returns null to the caller, and the card is not filled.
        if (view == null) {
            return view;
        }

        // 车次号
        mTrainNo.setText(train.trainNumber);

        // 车次状态
        String trainStatus = TrainTicketHelper.getTrainStatus(train);
        // A null status or exactly "正常" hides the status label and also clears its text. Any other
        // status is shown as is.
        if (trainStatus == null || TextUtils.equals("正常", trainStatus)) {
            mTranState.setVisibility(View.GONE);
            mTranState.setText("");
        } else {
            mTranState.setVisibility(View.VISIBLE);
            mTranState.setText(trainStatus);
        }

        // 出发日期
        String deptDayStr;
        // When the device zone differs from Beijing time, the date is prefixed with a localized
        // local-time label and a space. For example, a device in another zone shows that label,
        // then the space, then the date text from getHiboardTrainData.
        boolean isTimeZoneSame = CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone());
        deptDayStr = TrainBeanUtils.getHiboardTrainData(
                mContext, TrainBeanUtils.getDepartTimeInMillis(train), 0);
        if (!isTimeZoneSame) {
            String localTimeText = mContext.getString(
                    ResTool.getStringId(mContext, "flight_china_local_time")) + " ";
            deptDayStr = localTimeText + deptDayStr;
        }
        mDateTime.setText(deptDayStr);

        // 出发站
        mStartStation.setText(TextUtils.isEmpty(train.departureStationName)
                ? HORIZONTAL_CHAR : train.departureStationName);

        // 到达站
        mArriveStation.setText(TextUtils.isEmpty(train.arrivalStationName)
                ? HORIZONTAL_CHAR : train.arrivalStationName);

        // 出发时间
        String departureTime = TrainBeanUtils.getTicketDepartureTime(train, CN_TIME_ZONE);
        mStartTime.setText(TextUtils.isEmpty(departureTime) ? HORIZONTAL_CHAR : departureTime);

        // 跨天
        int offsetDays = TrainTicketHelper.getOffsetDays(train);
        // With offsetDays 1 the label reads "+1". Otherwise INVISIBLE is used instead of GONE, so
        // the label keeps its place in the layout.
        if (offsetDays > 0) {
            String offsetTime = "+" + offsetDays;
            mOffsetTime.setText(offsetTime);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setText("");
            mOffsetTime.setVisibility(View.INVISIBLE);
        }

        // 到达时间
        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(train, CN_TIME_ZONE);
        mArriveTime.setText(TextUtils.isEmpty(arrivalTime) ? HORIZONTAL_CHAR : arrivalTime);

        // 检票口
        String trainGate = TextUtils.isEmpty(train.checkPoint) ? HORIZONTAL_CHAR
                : TrainTicketHelper.getFormatSeatOrGateInfo(train.checkPoint);
        // checkPoint is formatted only when non-empty, so the helper is never called with empty
        // input.
        mCheckIn.setText(trainGate);

        // 座位号
        String trainSeat = HORIZONTAL_CHAR;
        // The seat text is built when either the carriage or the seat number is present. Only when
        // both are empty does "--" remain.
        if (!TextUtils.isEmpty(train.carriageNumber) || !TextUtils.isEmpty(train.seatNumber)) {
            trainSeat = TrainBeanUtils.getTrainSeatNo(train);
        }
        mTrainSeat.setText(trainSeat);
        mTrainSeatMark.setText(mContext.getString(
                mCopilotUtils.getStringId("string_order_seat_view_sdk")));
        mCheckInMark.setText(mContext.getString(
                mCopilotUtils.getStringId("string_order_check_in_sdk")));

        // 历史行程
        if (mIsHistory) {
            // History styling swaps the train icon and the train-number background. It also sets
            // the header to half opacity (alpha 0.5) and recolors every text field with the
            // history colors.
            mTrainIcon.setImageResource(mCopilotUtils.getImageResourceId("ic_train_history"));
            mCardHeaderLayout.setAlpha(0.5f);
            mTrainNoBg.setBackgroundResource(mCopilotUtils.getImageResourceId(
                    "shape_order_history_bg_number"));
            mTrainNo.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text_number")));
            mTranState.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mDateTime.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mStartStation.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mArriveStation.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mStartTime.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mArriveTime.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mOffsetTime.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mCheckIn.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mCheckInMark.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mTrainSeat.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
            mTrainSeatMark.setTextColor(mContext.getColor(
                    mCopilotUtils.getColorId("cl_order_histoty_text")));
        }
        // The listener is attached last, after all fields are filled and mIsHistory is set, and
        // setClickListener skips history cards.
        setClickListener(train);
        return view;
    }
}

/*
 * Builds a train ticket card for the assistant and fills it with ticket data, with a subclass
 * supplying the layout. createCardView reads the UI version and asks the subclass to inflate the
 * root for a position string. It then finds the shared child views and applies font scaling,
 * night-mode colour, typefaces chosen by version and accessibility descriptions. bindViewByData
 * later writes a ticket's number, date, status, station times (through the subclass), gate and
 * seat into the same view fields, so it must follow createCardView on the same instance. The
 * version field and the ticket's seat count choose between parallel layouts and styles throughout.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrelix.trainsdk.business.api.ICardViewHolder;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.DisplayChangeUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.utils.TypefaceUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the root view for a position, the station and time binding, and the view that
 * carries the combined departure/arrival spoken text.
 */
public abstract class AbstractCardViewHolder implements ICardViewHolder {

    private static final String TAG = "AbstractCardViewHolder";

    /**
     * Position keys passed as pos. Only ASSISTANT_SEC is compared in this class: in version 0 it
     * hides the departure date, and in every version it drops the date from the title description.
     */
    public static final String ASSISTANT_MAIN = "assistant_main";
    public static final String ASSISTANT_SEC = "assistant_sec";
    public static final String ASSISTANT_NOR_DEV = "assistant_nor_dev"; //普通设备
    public static final String ASSISTANT_FOLD_DEV = "assistant_fold_dev"; //可折叠设备

    /**
     * Shown when the ticket has no check point. getTrainSeatNo's result is compared with it to
     * choose the "seat not available" talkback.
     */
    public static final String HORIZONTAL_CHAR = "- -";
    public static final String ADD_CHAR = "-";
    /**
     * Joins the parts of the title's content description and the gate/seat talkback.
     */
    public static final String SPLIT_CHAR = ";";

    public static final String CN_TIME_ZONE = "GMT+08:00";

    /**
     * Set in createCardView. Every other method resolves resources through it, so nothing here
     * works before that call.
     */
    protected Context mContext;

    protected RelativeLayout mTrainTitleView;
    protected LinearLayout mTrainGateAndSeatLayout;
    protected LinearLayout mNormalStationTimeLayout;
    protected LinearLayout mNexStationTimeLayout;
    protected LinearLayout mSingleSeatLayout;
    protected LinearLayout mMultiSeatLayout;
    protected TextView mTrainNum;
    protected TextView mDepartureDate;
    protected TextView mDepartureTime;
    protected TextView mArrivalTime;

    /**
     * Counterparts of mDepartureTime and mArrivalTime, found under the Nex station-time layout
     * with the same child ids.
     */
    protected TextView mNexDepartureTime;
    protected TextView mNexArrivalTime;

    protected TextView mDepartureStation;
    protected TextView mArrivalStation;
    protected TextView mRunningTime;
    protected TextView mGate;
    protected TextView mSeat;
    protected TextView mGateLabel;
    protected TextView mSeatLabel;
    /**
     * Assigned only when the ticket given at creation has at most one seat, so it may stay null.
     */
    protected View mSeatUnderlineOfSingle;
    protected TextView mStateChanged;
    protected ImageView mTrainProgressBarImageView;

    protected TextView mDataSources;
    protected LinearLayout mTrainDataSourceLayout;
    protected ImageView mTravelRightArrow;

    protected RelativeLayout mDirectionLayout;
    protected TextView mOffsetTime;
    protected TextView mSelectStation;

    /**
     * UI version reported by the assistant business wrapper. A value of 0 selects the first set of
     * date text, typefaces and sizes; any other value selects the second.
     */
    public int version;
    protected View mCurrentView;

    @Override
    public View bindViewByData(String pos, View view, CrgecentTrainBean trainDetailBean, boolean isPlaySuccessAnim) {
        showTrainCard(pos, view, trainDetailBean);
        refreshUIByPos(pos, isPlaySuccessAnim);
        return view;
    }

    private  void refreshUIByPos(String pos, boolean isPlaySuccessAnim) {
        // For version 0 the secondary position hides the date and any other pos shows it. Other
        // versions leave visibility as the layout set it.
        if (version == 0) {
            mDepartureDate.setVisibility(TextUtils.equals(pos, ASSISTANT_SEC) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null result makes createCardView return null before any lookup. The root must be a
     * ViewGroup, because setSystemFontChange casts it.
     */
    public abstract View inflateViewByPos(String pos);

    @Override
    public View createCardView(Context context, String pos, CrgecentTrainBean ticket) {
        mContext = context;
        // version is set before inflating, so inflateViewByPos and every later step can branch on
        // it.
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                .getDevAbility().queryUIVersion();
        LogTool.d(TAG, "ui version=" + version);
        mCurrentView = inflateViewByPos(pos);
        if (mCurrentView == null) {
            LogTool.d(TAG, "createCardView view is null");
            return null;
        }
        // Order matters: views must be found before the styling steps use them, and initView tags
        // the time views before font scaling walks the tree.
        initView(ticket);
        setSystemFontChange();
        setNightMode();
        setStationAndTimeTypeface();
        setTalkBackContent(pos, ticket);
        return mCurrentView;
    }

    /**
     * Receives the departure/arrival text built by the private setTalkBackContent overload.
     */
    public abstract void setTalkBackContent(String timeTalkback);

    public void initView(CrgecentTrainBean crgecentTrainBean) {
        mTrainTitleView = mCurrentView.findViewById(ResTool.getId(mContext, "train_title_layout"));

        mTrainNum = mCurrentView.findViewById(ResTool.getId(mContext, "tv_train_number"));
        mDepartureDate = mCurrentView.findViewById(ResTool.getId(mContext, "tv_train_departure_date"));
        mStateChanged = mCurrentView.findViewById(ResTool.getId(mContext, "tv_train_status"));
        mTrainProgressBarImageView = mCurrentView.findViewById(ResTool.getId(mContext, "train_progress_bar"));

        mTrainGateAndSeatLayout = mCurrentView.findViewById(ResTool.getId(mContext, "train_gate_and_seat_info"));
        mNormalStationTimeLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_superx_station_time_normal_layout"));
        mNexStationTimeLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_superx_station_time_nex_layout"));
        mSingleSeatLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_superx_passenger_single_seat_layout"));
        mMultiSeatLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_superx_passenger_multi_seat_layout"));

        // Both time layouts contain departure_time and arrival_time. Looking them up inside each
        // layout, not from the root, yields both copies.
        mDepartureTime = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext, "departure_time"));
        mNexDepartureTime = mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "departure_time"));
        mArrivalTime = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext, "arrival_time"));
        mNexArrivalTime = mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "arrival_time"));

        mDataSources = mCurrentView.findViewById(ResTool.getId(mContext, "data_sources"));
        mTrainDataSourceLayout = mCurrentView.findViewById(ResTool.getId(mContext, "train_data_source_layout"));
        mTravelRightArrow = mCurrentView.findViewById(ResTool.getId(mContext, "travel_right_arrow"));

        // These tags are set here so they are in place when setSystemFontChange passes the root to
        // DisplayChangeUtils.
        mDepartureTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mArrivalTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mNexDepartureTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mNexArrivalTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);

        // The seat count of this ticket decides which layout the gate and seat fields point into.
        // showTrainCard and setTalkBackContent count seats again on their own ticket, so later
        // tickets must fall on the same side of this count for the visible layout to be filled.
        if (TrainTicketHelper.getSeatCount(crgecentTrainBean.seatNumber) > 1) {
            //多个座位
            mGate = mMultiSeatLayout.findViewById(ResTool.getId(mContext, "gate"));
            mSeat = mMultiSeatLayout.findViewById(ResTool.getId(mContext, "seat"));
            mGateLabel = mMultiSeatLayout.findViewById(ResTool.getId(mContext, "gate_label"));
            mSeatLabel = mMultiSeatLayout.findViewById(ResTool.getId(mContext, "seat_label"));
        } else {
            //单个座位
            mGate = mSingleSeatLayout.findViewById(ResTool.getId(mContext, "gate"));
            mSeat = mSingleSeatLayout.findViewById(ResTool.getId(mContext, "seat"));
            mGateLabel = mSingleSeatLayout.findViewById(ResTool.getId(mContext, "gate_label"));
            mSeatLabel = mSingleSeatLayout.findViewById(ResTool.getId(mContext, "seat_label"));
            mSeatUnderlineOfSingle = mSingleSeatLayout.findViewById(ResTool.getId(mContext, "seat_underline"));
        }
    }

    /**
     * Called by showTrainCard after the date is set, to fill station names and times for pos.
     */
    public abstract void bindStationTimeLayout(String pos, CrgecentTrainBean trainDetailBean);

    private void showTrainCard(String pos, View convertView, @NonNull CrgecentTrainBean ticket){
        LogTool.d(TAG, "showTrainCard,ticket = " + ticket.recognizeId);

        // An empty train number leaves the view's existing text in place.
        if (!TextUtils.isEmpty(ticket.trainNumber)) {
            mTrainNum.setText(ticket.trainNumber);
        }

        // Three cases. Version 0 uses TrainBeanUtils' departure date. If the device zone matches
        // Beijing's, getDateDayString formats in that zone. Otherwise getDataMDString formats in
        // the device's default zone, so a device outside Beijing time shows the date as its local
        // clock sees it.
        if (version == 0) { //只展示出发日期
            mDepartureDate.setText(TrainBeanUtils.getTrainDepartureDate(mContext, ticket));
        } else if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
            mDepartureDate.setText(CalendarUtils.getDateDayString(ticket.departureTime, CalendarUtils.getBeijingTimeZone()));
        } else {
            mDepartureDate.setText(CalendarUtils.getDataMDString(ticket.departureTime, TimeZone.getDefault()));
        }

        bindStationTimeLayout(pos, ticket);

        // A status that is empty or equal to "正常" hides the view; any other text, such as a delay,
        // is shown.
        String trainStatus = TrainTicketHelper.getTrainStatus(ticket);
        if (TextUtils.isEmpty(trainStatus) || TextUtils.equals(trainStatus, "正常")) {
            //行程状态
            mStateChanged.setVisibility(View.GONE);
        } else {
            mStateChanged.setText(trainStatus);
            mStateChanged.setVisibility(View.VISIBLE);
        }

        // More than one seat shows the multi-seat layout, and zero or one shows the single-seat
        // layout. Each setter hides the other layout.
        if (TrainTicketHelper.getSeatCount(ticket.seatNumber) > 1) {
            //多个座位
            setMultiSeatLayout(ticket);
        } else {
            //单个座位
            setSingleSeatLayout(ticket);
        }

        // Shown on every bind, whatever the ticket holds.
        mTrainDataSourceLayout.setVisibility(View.VISIBLE);
    }

    private void setSingleSeatLayout(@NotNull CrgecentTrainBean ticket) {
        LogTool.d(TAG, "setSingleSeatLayout,mTripNumber = " + ticket.seatNumber);
        mMultiSeatLayout.setVisibility(View.GONE);
        mSingleSeatLayout.setVisibility(View.VISIBLE);
        // An empty check point shows the "- -" placeholder; otherwise the helper's formatted value
        // is shown.
        String gate = TextUtils.isEmpty(ticket.checkPoint) ? HORIZONTAL_CHAR : TrainTicketHelper.getFormatSeatOrGateInfo(ticket.checkPoint);
        mGate.setText(gate);
        mSeat.setText(TrainBeanUtils.getTrainSeatNo(ticket));
        // The underline follows whether the raw seatNumber is empty, not the seat text shown above
        // it. The null check covers the multi-seat case, where initView never assigns it.
        int visible = TextUtils.isEmpty(ticket.seatNumber) ? View.GONE : View.VISIBLE;
        if (mSeatUnderlineOfSingle != null) {
            mSeatUnderlineOfSingle.setVisibility(visible);
        }
    }

    private void setMultiSeatLayout(@NotNull CrgecentTrainBean ticket) {
        LogTool.d(TAG, "setMultiSeatLayout,mTripNumber = " + ticket.seatNumber);
        mSingleSeatLayout.setVisibility(View.GONE);
        mMultiSeatLayout.setVisibility(View.VISIBLE);
        String gate = TextUtils.isEmpty(ticket.checkPoint) ? HORIZONTAL_CHAR : TrainTicketHelper.getFormatSeatOrGateInfo(ticket.checkPoint);
        mGate.setText(gate);
        mSeat.setText(TrainBeanUtils.getTrainSeatNo(ticket));
        // Only the multi-seat labels are recoloured. Single-seat labels keep their layout colour.
        mGateLabel.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "railway_arrow_icon_bg")));
        mSeatLabel.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "railway_arrow_icon_bg")));
    }

    private void setSystemFontChange() {
        // Level 5 is applied to every descendant of the root. This cast fails unless
        // inflateViewByPos returned a ViewGroup.
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) mCurrentView, 5);
    }

    private void setNightMode() {
        // Applies NightModeUtils' handling with 0 first. In night mode the train number is then
        // set to white, which overrides any colour from that call.
        NightModeUtils.setNightMode(mTrainNum, 0);
        if (NightModeUtils.isNightMode(mContext)) {
            mTrainNum.setTextColor(mContext.getColor(ResTool.getColorId(mContext, "white")));
        }
    }

    private void setStationAndTimeTypeface() {
        // Each call passes a per-element weight number and the ROM version, except gate and seat,
        // which pass 1.0F. One catch covers the whole branch: if a view is null, for example a
        // station view that initView never looks up, the first failing call throws and every style
        // after it is skipped, leaving only the log.
        try {
            if (version == 0) {
                //出发日期及车站设置hanyi字体75
                mDepartureDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        75, AssistantCardUtils.queryRomVersion()));

                mDepartureStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        75, AssistantCardUtils.queryRomVersion()));
                mArrivalStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        75, AssistantCardUtils.queryRomVersion()));
                mSelectStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        75, AssistantCardUtils.queryRomVersion()));

                //车次状态(延误等)设置hanyi字体85
                mStateChanged.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        85, AssistantCardUtils.queryRomVersion()));
                //数据来源设置hanyi字体55
                mDataSources.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        55, AssistantCardUtils.queryRomVersion()));

                //车次号设置sans-serif-extrabold字体
                mTrainNum.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
                // The train number gets the same font, 14dp size and background in both branches.
                mTrainNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mTrainNum.setBackgroundResource(ResTool.getDrawableId(mContext, "title_train_blue_bg_os4"));

                mDepartureTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        80, AssistantCardUtils.queryRomVersion()));
                mNexDepartureTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        80, AssistantCardUtils.queryRomVersion()));
                // In version 0 only the normal-layout times get 28dp; the Nex times keep their
                // layout size. The other branch sizes all four.
                mDepartureTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mArrivalTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        80, AssistantCardUtils.queryRomVersion()));
                mArrivalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mNexArrivalTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        80, AssistantCardUtils.queryRomVersion()));

                // Version 0 uses larger gate and seat text (20dp, weight 70) than other versions
                // (14dp, weight 50).
                mGate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        70, 1.0F));
                mSeat.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        70, 1.0F));
                mGateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        55, AssistantCardUtils.queryRomVersion()));
                mSeatLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        55, AssistantCardUtils.queryRomVersion()));
            } else {
                //出发日期设置hanyi字体40
                mDepartureDate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        40, AssistantCardUtils.queryRomVersion()));

                //车站设置hanyi字体50
                mDepartureStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        50, AssistantCardUtils.queryRomVersion()));
                mArrivalStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        50, AssistantCardUtils.queryRomVersion()));
                mSelectStation.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        75, AssistantCardUtils.queryRomVersion()));

                //车次状态(延误等)设置hanyi字体85
                mStateChanged.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        85, AssistantCardUtils.queryRomVersion()));
                //数据来源设置hanyi字体40
                mDataSources.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        40, AssistantCardUtils.queryRomVersion()));

                //车次号设置sans-serif-extrabold字体
                mTrainNum.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
                mTrainNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mTrainNum.setBackgroundResource(ResTool.getDrawableId(mContext, "title_train_blue_bg_os4"));

                mDepartureTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        60, AssistantCardUtils.queryRomVersion()));
                mDepartureTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mNexDepartureTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        60, AssistantCardUtils.queryRomVersion()));
                mNexDepartureTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mArrivalTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        60, AssistantCardUtils.queryRomVersion()));
                mArrivalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                mNexArrivalTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        60, AssistantCardUtils.queryRomVersion()));
                mNexArrivalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

                mGate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mSeat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mGate.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        50, 1.0F));
                mSeat.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        50, 1.0F));
                mGateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        40, AssistantCardUtils.queryRomVersion()));
                mSeatLabel.setTypeface(TypefaceUtils.getHanYiTypeface(mContext,
                        40, AssistantCardUtils.queryRomVersion()));
            }
        } catch (Exception e) {
            LogTool.e(TAG, "setStationAndTimeTypeface,e:", e);
        }
    }

    /**
     * Builds three spoken descriptions: one for the title, one for departure and arrival (handed
     * to the subclass), and one for the gate/seat area. Station names must be non-null, because
     * contains is called on them outside any catch.
     */
    private void setTalkBackContent(String pos, @NonNull CrgecentTrainBean ticket) {
        //车次标题的无障碍描述
        if (TextUtils.equals(ASSISTANT_SEC, pos)) {
            mTrainTitleView.setContentDescription(
                    ticket.trainNumber + SPLIT_CHAR
                            + mContext.getString(ResTool.getStringId(mContext, "touch_twice_enable_hint"))
                            + mContext.getString(ResTool.getStringId(mContext, "touch_twice_enable_funtion_window")));
        } else {
            mTrainTitleView.setContentDescription(TrainBeanUtils.getTrainDepartureDate(mContext, ticket)
                    + SPLIT_CHAR
                    + ticket.trainNumber + SPLIT_CHAR
                    + mContext.getString(ResTool.getStringId(mContext, "touch_twice_enable_hint"))
                    + mContext.getString(ResTool.getStringId(mContext, "touch_twice_enable_funtion_window")));
        }

        // Marker text appended to station names so they are spoken as written. A name that already
        // contains it is not appended twice.
        String stringNotranslate = mContext.getString(ResTool.getStringId(mContext, "notranslate_station"));

        // Two formatted resource strings joined by "-". Each takes a date in Beijing time and a
        // station with the marker. For a departure station "A" without the marker, the first part
        // is formatted with "A" plus the marker, and the arrival part follows after the "-".
        String timeTalkback = mContext.getString(
                ResTool.getStringId(mContext, "train_card_talkback_departure"),
                CalendarUtils.getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(ticket),
                        CalendarUtils.getBeijingTimeZone()),
                ticket.departureStationName.contains(stringNotranslate)?
                        ticket.departureStationName : ticket.departureStationName + stringNotranslate)
                + ADD_CHAR
                + mContext.getString(
                        ResTool.getStringId(mContext, "train_card_talkback_arrive"),
                        CalendarUtils.getDateString(TrainBeanUtils.getDestTimeInMillis(ticket),
                                CalendarUtils.getBeijingTimeZone()),
                ticket.arrivalStationName.contains(stringNotranslate)?
                        ticket.arrivalStationName : ticket.arrivalStationName + stringNotranslate);

        LogTool.d(TAG, "setTalkBackContent timeTalkback: " + timeTalkback);
        setTalkBackContent(timeTalkback);

        String gateTalkback;
        String seatTalkback;

        // With a check point, its raw value fills the gate string. Without one, the gate label is
        // followed by the not-updated phrase.
        if (!TextUtils.isEmpty(ticket.checkPoint)) {
            gateTalkback = mContext.getString(
                    ResTool.getStringId(mContext, "train_superx_talkback_gate"), ticket.checkPoint);
        } else {
            gateTalkback = mContext.getString(
                    ResTool.getStringId(mContext, "train_gate"))
                    + mContext.getString(
                            ResTool.getStringId(mContext, "talkback_flight_data_not_update"));
        }

        // A seat text other than "- -" is formatted into the seat string. The placeholder yields
        // the seat label plus the not-obtained phrase.
        if (!TextUtils.equals(TrainBeanUtils.getTrainSeatNo(ticket), HORIZONTAL_CHAR)) {
            seatTalkback = mContext.getString(
                    ResTool.getStringId(mContext, "train_superx_talkback_seat"),
                        TrainTicketHelper.getFormatSeatOrGateInfo(TrainBeanUtils.getTrainSeatNo(ticket)));
        } else {
            seatTalkback = mContext.getString(
                    ResTool.getStringId(mContext, "train_seat_num"))
                    + mContext.getString(ResTool.getStringId(mContext, "talkback_data_not_get"));
        }

        // Gate and seat are joined by "-" and end with the double-tap hint. The same text is set
        // on the wrapper and on whichever seat layout this ticket's count selects.
        String gateAndSeatTalkback = gateTalkback + ADD_CHAR + seatTalkback
                + mContext.getString(ResTool.getStringId(mContext, "touch_twice_enable_hint"));

        LogTool.d(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);

        mTrainGateAndSeatLayout.setContentDescription(gateAndSeatTalkback);
        if (TrainTicketHelper.getSeatCount(ticket.seatNumber) > 1) {
            // 多个座位
            mMultiSeatLayout.setContentDescription(gateAndSeatTalkback);
        } else {
            mSingleSeatLayout.setContentDescription(gateAndSeatTalkback);
        }
    }
}

/*
 * Builds and fills a lock-screen card for a train ticket. createCardView inflates the layout,
 * stores each child view in a field through initView, applies night style and a font-size level to
 * the whole tree, and writes accessibility descriptions from the ticket. The visible texts,
 * colours and seat block are filled afterwards by bindViewByData through initTrainInfo. The view
 * fields are the state shared between these steps, so createCardView must have returned a view
 * before bindViewByData runs. The single or multi seat block is chosen by the seat count from
 * TrainTicketHelper, and both setTalkBackContent and initTrainInfo use the same rule: more than
 * one seat selects the multi block.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.business.utils.DisplayChangeUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.utils.TypefaceUtils;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The fields below stay null until initView runs on a freshly inflated view; every other method
 * reads them without a null check.
 */
public class LockscreenCardViewHolder extends AbstractCardViewHolder {

    private static final String TAG = "LockscreenCardViewHolder";
    private RelativeLayout mTrainNumDateLayout;
    private TextView mTrainNumTv;
    private TextView mTrainStartDateTv;
    private TextView mTrainStatusTv;
    private RelativeLayout mStationAndTimeLayout;
    private TextView mDepartureStationTv;
    private TextView mArrivalStationTv;
    private TextView mDepartureTimeTv;
    private TextView mArrivalTimeTv;
    private TextView mRunningTime;
    private TextView mOffsetTime;
    private ImageView mProgressBar;
    private LinearLayout mGateAndSeatLinearLayout;
    private LinearLayout mSingleSeatLayout;
    private TextView mSingleGateTv;
    private TextView mSingleSeatTv;
    private TextView mSingleGateLabelTv;
    private TextView mSingleSeatLabelTv;
    private View mSeatUnderlineOfSingle;
    private LinearLayout mMultiSeatLayout;
    private TextView mMultiGateTv;
    private TextView mMultiSeatTv;
    private TextView mMultiGateLabelTv;
    private TextView mMultiSeatLabelTv;
    private LinearLayout mDataSourceLayout;
    private TextView mTrainDataSourceTv;
    private ImageView mCompanyIconIv;
    /**
     * Set only in createCardView and not read anywhere else in this class.
     */
    private CrgecentTrainBean mTrainTicket;

    /**
     * Order matters here: initView must see the inflated view, and the night style, font-size walk
     * and talkback texts all act on views that initView has just found. The pos argument only
     * reaches inflateViewByPos, which ignores it.
     */
    @Override
    public View createCardView(Context context, String pos, CrgecentTrainBean train) {
        this.mContext = context;
        // If inflation yields no view, the method returns null before any field is set, so the
        // card must not be bound afterwards.
        mCurrentView = inflateViewByPos(pos);
        if (mCurrentView == null) {
            LogTool.d(TAG, "createCardView view is null");
            return null;
        }
        // Keeps the ticket given here. initTrainInfo reads the train status from its own
        // argument, so the status text follows the data that bindViewByData binds.
        mTrainTicket = train;
        initView(train);
        // Both calls walk the whole view tree after initView, so the FORBID_FONT_CHANGE tags on
        // the two time views are already in place when the font-size level 5 is applied.
        NightModeUtils.setNightStyle((ViewGroup) mCurrentView);
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) mCurrentView, 5);
        // Needs the layout fields from initView. A null ticket only logs, and every content
        // description keeps its inflated value.
        setTalkBackContent(train);
        return mCurrentView;
    }

    @Override
    public View inflateViewByPos(String pos) {
        return LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext,
                "train_card_lockscreen_layout"), null);
    }

    @Override
    public void initView(CrgecentTrainBean data) {
        mTrainNumDateLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_number_date_info"));
        mTrainNumTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_number_ls"));
        mTrainStartDateTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_departure_date_ls"));
        mTrainStatusTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_status_ls"));
        mStationAndTimeLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_station_time_info"));
        mDepartureStationTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "departure_station_ls"));
        mArrivalStationTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "destination_station_ls"));
        mDepartureTimeTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "departure_time_ls"));
        mArrivalTimeTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "arrival_time_ls"));
        mRunningTime = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_running_time"));
        mOffsetTime = mCurrentView.findViewById(ResTool.getId(mContext,
                "offset_time"));
        mProgressBar = mCurrentView.findViewById(ResTool.getId(mContext,
                "iv_train_progress_bar"));
        mGateAndSeatLinearLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_gate_and_seat_info"));
        mSingleSeatLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_single_seat_ls_layout"));
        mSingleGateTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "single_gate_ls"));
        mSingleSeatTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "single_seat_ls"));
        mSingleGateLabelTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "gate_label"));
        mSingleSeatLabelTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "seat_label"));
        mSeatUnderlineOfSingle = mCurrentView.findViewById(ResTool.getId(mContext,
                "seat_underline"));
        mMultiSeatLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_multi_seat_ls_layout"));
        mMultiGateTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "multi_gate_ls"));
        mMultiSeatTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "multi_seat_ls"));
        mMultiGateLabelTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "multi_gate_label"));
        mMultiSeatLabelTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "multi_seat_label"));
        mDataSourceLayout = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_data_source_ls_layout"));
        mTrainDataSourceTv = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_data_source_ls"));
        mCompanyIconIv = mCurrentView.findViewById(ResTool.getId(mContext,
                "train_company_icon_ls"));
        // Fonts are set once here; initTrainInfo may override some of them later on newer ROM
        // versions.
        setNumberTypeface();
        mDepartureTimeTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mArrivalTimeTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
    }

    @Override
    public void setTalkBackContent(String mFlightTalkBackContent) {

    }

    /**
     * Builds spoken descriptions for three areas of the card: number and date, stations and times,
     * and gate and seat. Departure and arrival times are formatted in the fixed zone from
     * CalendarUtils.
     */
    private void setTalkBackContent(CrgecentTrainBean trainTicket) {
        if (trainTicket == null) {
            LogTool.w(TAG, "setTalkBackContent,trainTicket is null,return");
            return;
        }
        String trainDepartureTalkBack = CalendarUtils.getDateString(TrainBeanUtils
                .getTrainDepartTimeInMillis(trainTicket), CalendarUtils.getBeijingTimeZone());
        // The date string computed above is used twice: here before the train number, joined by
        // ";", and again in the departure phrase.
        mTrainNumDateLayout.setContentDescription(trainDepartureTalkBack + ";" + trainTicket.trainNumber);
        String noTranslateStation = mContext.getString(ResTool.getStringId(mContext,
                "notranslate_station"));
        String fromTemp = mContext.getString(ResTool.getStringId(mContext,
                "train_card_talkback_departure"));
        // The station suffix is added only when the name does not already contain it. A name "A"
        // becomes "A" plus the suffix, while a name that already holds the suffix is used as is,
        // so it is never doubled.
        String departurePattern = String.format(fromTemp, trainDepartureTalkBack, trainTicket.
                departureStationName.contains(noTranslateStation) ? trainTicket.departureStationName
                : trainTicket.departureStationName + noTranslateStation);
        String trainArriveTalkBack = CalendarUtils.getDateString(TrainBeanUtils
                .getTrainPlanDestTimeInMillis(trainTicket), CalendarUtils.getBeijingTimeZone());
        // The arrival phrase follows the departure phrase after a ";" separator, and the joined
        // text goes onto the station and time layout.
        String arrivalPattern = departurePattern + ";" + String.format(mContext.getString(ResTool.getStringId(mContext,
                "train_card_talkback_arrive")), trainArriveTalkBack, trainTicket.arrivalStationName.contains
                (noTranslateStation) ? trainTicket.arrivalStationName : trainTicket.arrivalStationName +
                noTranslateStation);
        mStationAndTimeLayout.setContentDescription(arrivalPattern);
        LogTool.d(TAG, "timeTalkback: " + arrivalPattern);
        String gateDescription;
        String seatDescription;
        // With a gate value, the gate template is filled with it. Otherwise the gate label is
        // followed by the not-got text, so the reader still names the field.
        if (!TextUtils.isEmpty(trainTicket.checkPoint)) {
            gateDescription = String.format(mContext.getString(ResTool.getStringId(mContext,
                    "train_superx_talkback_gate")), trainTicket.checkPoint);
        } else {
            gateDescription = mContext.getString(ResTool.getStringId(mContext, "train_gate")) +
                    mContext.getString(ResTool.getStringId(mContext, "talkback_data_not_get"));
        }
        // The seat number goes through the same formatter that setSingleSeatLayout uses for the
        // gate.
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            seatDescription = String.format(mContext.getString(ResTool.getStringId(mContext,
                    "train_superx_talkback_seat")), TrainTicketHelper.getFormatSeatOrGateInfo(
                    trainTicket.seatNumber));
        } else {
            seatDescription = mContext.getString(ResTool.getStringId(mContext, "train_seat_num")) +
                    mContext.getString(ResTool.getStringId(mContext, "talkback_data_not_get"));
        }
        // Gate and seat are joined with "-", giving "gateText-seatText".
        String gateAndSeatDescription = gateDescription + "-" + seatDescription;
        LogTool.d(TAG, "gateAndSeatTalkback: " + gateAndSeatDescription);
        mGateAndSeatLinearLayout.setContentDescription(gateAndSeatDescription);
        // The same text is also put on whichever seat block initTrainInfo makes visible. Both use
        // getSeatCount with the same threshold, so a count of 2 labels the multi block, and 0 or 1
        // labels the single block.
        if (TrainTicketHelper.getSeatCount(trainTicket.seatNumber) > 1) {
            mMultiSeatLayout.setContentDescription(gateAndSeatDescription);
        } else {
            mSingleSeatLayout.setContentDescription(gateAndSeatDescription);
        }
    }

    /**
     * Fills every visible text, the seat block and the colours. A null ticket only logs, and the
     * views keep their current content.
     */
    private void initTrainInfo(CrgecentTrainBean trainTicket) {
        if (trainTicket == null) {
            LogTool.d(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }
        LogTool.d(TAG, "initTrainInfo,trainTicket = " + trainTicket);
        mTrainNumTv.setText(trainTicket.trainNumber);
        String statusTxt = TrainTicketHelper.getTrainStatus(trainTicket);
        // The status line is shown only when the status is non-empty and differs from the escaped
        // literal. Otherwise it is GONE and takes no space. The same test picks the number
        // background further down.
        if (!TextUtils.isEmpty(statusTxt) && !"\u6b63\u5e38".equals(statusTxt)) {
            mTrainStatusTv.setVisibility(View.VISIBLE);
            mTrainStatusTv.setText(statusTxt);
        } else {
            mTrainStatusTv.setVisibility(View.GONE);
        }
        String trainDepartureDate = TrainBeanUtils.getTrainDepartureDate(mContext, trainTicket);
        mTrainStartDateTv.setText(trainDepartureDate);
        mDepartureStationTv.setText(trainTicket.departureStationName);
        // Both times are formatted in GMT+08:00, and an empty result shows the placeholder "- -".
        String departureTimeStr = TrainBeanUtils.getTicketDepartureTime(trainTicket,
                "GMT+08:00");
        mDepartureTimeTv.setText(TextUtils.isEmpty(departureTimeStr) ? "- -" : departureTimeStr);
        String arrivalTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        mArrivalTimeTv.setText(TextUtils.isEmpty(arrivalTimeStr) ? "- -" :
                arrivalTimeStr);
        mArrivalStationTv.setText(trainTicket.arrivalStationName);
        mArrivalTimeTv.setText(TextUtils.isEmpty(arrivalTimeStr) ? "- -" :
                arrivalTimeStr);
        // Only a positive day offset is shown, as "+N". With an offset of 1 both branches give
        // "+1". The non-RTL branch formats with the default locale, so digits follow that locale.
        // When the offset is 0 or less the view is INVISIBLE, not GONE, so it keeps its space in
        // the layout.
        int offsetTime = TrainTicketHelper.getOffsetDays(trainTicket);
        if (offsetTime > 0) {
            String offsetStr;
            if (CommonUtils.isRtl()) {
                offsetStr = "+" + String.valueOf(offsetTime);
            } else {
                offsetStr = String.format(Locale.getDefault(), "+%d", offsetTime);
            }
            mOffsetTime.setText(offsetStr);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.INVISIBLE);
        }
        // The running time is always hidden and the data source row always shows the same fixed
        // string.
        mRunningTime.setVisibility(View.GONE);
        mDataSourceLayout.setVisibility(View.VISIBLE);
        mTrainDataSourceTv.setText(mContext.getString(ResTool.getStringId(mContext,
                "railway_data_source")));
        // Counts of 0 and 1 both take the single block. Only counts of 2 or more take the multi
        // block.
        int seatCount = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        if (seatCount > 1) {
            setMultiSeatLayout(trainTicket, seatCount);
        } else {
            setSingleSeatLayout(trainTicket);
        }
        // On ROMs the check accepts, this replaces the number typeface and size chosen in
        // setNumberTypeface, sets gate and seat values to 16dp and the two times to 28dp. The
        // number background is red under the same status test as above and blue otherwise.
        if (CommonUtils.isAboveRom14Version(AssistantCardUtils.queryRomVersion())) {
            mTrainNumTv.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            mTrainNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (!TextUtils.isEmpty(statusTxt) && !TextUtils.equals(statusTxt, "\u6b63\u5e38")) {
                mTrainNumTv.setBackgroundResource(ResTool.
                        getDrawableId(mContext, "title_train_red_bg_os4"));
            } else {
                mTrainNumTv.setBackgroundResource(ResTool.
                        getDrawableId(mContext, "title_train_blue_bg_os4"));
            }
            mSingleGateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mSingleSeatTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mMultiGateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mMultiSeatTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mDepartureTimeTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70,
                    AssistantCardUtils.queryRomVersion()));
            mDepartureTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            mArrivalTimeTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70,
                    AssistantCardUtils.queryRomVersion()));
            mArrivalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }

        // Colours change only in night mode. Outside it there is no branch, so the views keep the
        // colours from the inflated layout.
        if (NightModeUtils.isNightMode(mContext)) {
            mTrainStartDateTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "schedule_card_airport_color")));
            mDepartureStationTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mArrivalStationTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mDepartureTimeTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mArrivalTimeTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mSingleGateTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mSingleGateLabelTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mSingleSeatTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mSingleSeatLabelTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mMultiGateTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mMultiGateLabelTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mMultiSeatTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "white")));
            mMultiSeatLabelTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_train_station_color")));
            mTrainDataSourceTv.setTextColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_flight_source_color")));
            mGateAndSeatLinearLayout.setBackgroundColor(mContext.getColor(ResTool.getColorId(mContext,
                    "lock_screen_flight_info_are_color")));
        }
    }

    /**
     * Called once from initView. Each typeface helper takes the ROM version queried again on each
     * call. The integers passed are forwarded to TypefaceUtils as they stand.
     */
    private void setNumberTypeface() {
        TypefaceUtils.getFlightNumberTypeface(mContext, mTrainNumTv,
                AssistantCardUtils.queryRomVersion());
        TypefaceUtils.getBebasTypeface(mContext, mDepartureTimeTv,
                AssistantCardUtils.queryRomVersion());
        TypefaceUtils.getBebasTypeface(mContext, mArrivalTimeTv,
                AssistantCardUtils.queryRomVersion());
        mTrainStartDateTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                AssistantCardUtils.queryRomVersion()));
        mDepartureStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                AssistantCardUtils.queryRomVersion()));
        mArrivalStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                AssistantCardUtils.queryRomVersion()));
        mSingleGateTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD,
                AssistantCardUtils.queryRomVersion()));
        mSingleSeatTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD,
                AssistantCardUtils.queryRomVersion()));
        mSingleGateLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                AssistantCardUtils.queryRomVersion()));
        mSingleSeatLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                AssistantCardUtils.queryRomVersion()));
        mMultiGateTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD,
                AssistantCardUtils.queryRomVersion()));
        mMultiSeatTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70, Typeface.BOLD,
                AssistantCardUtils.queryRomVersion()));
        mMultiGateLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                AssistantCardUtils.queryRomVersion()));
        mMultiSeatLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                AssistantCardUtils.queryRomVersion()));
        mTrainDataSourceTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 65,
                AssistantCardUtils.queryRomVersion()));
    }

    /**
     * Shows the single block and hides the multi block. An empty gate shows "- -". The seat
     * underline becomes INVISIBLE, not GONE, when the seat number is empty, so the block keeps its
     * size.
     */
    private void setSingleSeatLayout(@NotNull CrgecentTrainBean trainTicket) {
        mSingleSeatLayout.setVisibility(View.VISIBLE);
        mMultiSeatLayout.setVisibility(View.GONE);
        String gateInfo;
        if (TextUtils.isEmpty(trainTicket.checkPoint)) {
            gateInfo = "- -";
        } else {
            gateInfo = TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.checkPoint);
        }
        mSingleGateTv.setText(gateInfo);
        mSingleSeatTv.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
        mSeatUnderlineOfSingle.setVisibility(TextUtils.isEmpty(trainTicket.seatNumber) ? View.INVISIBLE :
                View.VISIBLE);

    }

    /**
     * With more than 3 seats, the progress bar's top margin is set to 77dp and the gate and seat
     * area height to 163dp, both converted to pixels first. A count of 4 takes this path; counts
     * of 2 or 3 keep the layout's own sizes. Nothing here sets them back for a later smaller
     * count.
     */
    private void setMultiSeatLayout(@NotNull CrgecentTrainBean trainTicket, int seatCount) {
        if (seatCount > 3) {
            LogTool.e(TAG, "setMultiSeatLayout,seatCount = " + seatCount);
            adjustViewMarginTop(mProgressBar, DimenUtils.dp2px(mContext, 77.0F));
            adjustViewHeight(mGateAndSeatLinearLayout, DimenUtils.dp2px(mContext, 163.0F));
        }
        mSingleSeatLayout.setVisibility(View.GONE);
        mMultiSeatLayout.setVisibility(View.VISIBLE);
        String gateInfo;
        // Same gate rule as the single block: formatted value, or "- -" when empty.
        if (!TextUtils.isEmpty(trainTicket.checkPoint)) {
            gateInfo = TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.checkPoint);
        } else {
            gateInfo = "- -";
        }
        mMultiGateTv.setText(gateInfo);
        mMultiSeatTv.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
    }

    /**
     * Assumes the view sits in a RelativeLayout. A failed cast or null params throws, the
     * exception is logged, and the height stays unchanged. Calling setLayoutParams again is what
     * makes the new height take effect.
     */
    private void adjustViewHeight(View targetView, int height) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            layoutParams.height = height;
            targetView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e(TAG, "adjustViewHeight e:", e);
        }
    }

    /**
     * Same pattern as adjustViewHeight, applied to the top margin instead of the height.
     */
    private void adjustViewMarginTop(View targetView, int topMargin) {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            targetView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e(TAG, "adjustViewMarginTop e:", e);
        }
    }

    @Override
    public void bindStationTimeLayout(String pos, CrgecentTrainBean train) {

    }

    @Override
    public View bindViewByData(String pos, View view, CrgecentTrainBean data, boolean bindResult) {
        initTrainInfo(data);
        return view;
    }
}

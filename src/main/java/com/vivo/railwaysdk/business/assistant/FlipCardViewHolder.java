/*
 * Builds and fills the train-ticket card shown on the flip layout. inflateCardView stores the
 * context and inflates the layout, then initViews looks up every child view, and the method
 * applies night colours, accessibility descriptions and font-size rules before returning the root.
 * bindCardView then writes one ticket's values into those views through initTrainInfo. All methods
 * share the view fields, the context and mTrainBean, so inflateCardView must run before any bind
 * call. The bottom bar's click handler reads mTrainBean when tapped, so it opens the full schedule
 * for the most recently bound ticket.
 */
package com.vivo.railwaysdk.business.assistant;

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

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.DisplayChangeUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.business.utils.TypefaceUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;
import com.vivo.widget.common.AnimLinearLayout;

import java.lang.reflect.Method;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class FlipCardViewHolder extends AbstractCardViewHolder {

    /**
     * View handles found once by initViews inside mCardView and reused by every bind; they stay
     * null until inflateCardView has run.
     */
    public TextView mTrainNumberView;
    public TextView mDepartureDateView;
    public TextView mStatusView;
    public ImageView mProgressImage;
    public TextView mDepartureStationView;
    public TextView mDestinationStationView;
    public TextView mDepartureTimeView;
    public TextView mArrivalTimeView;
    public TextView mRunningTimeView;
    public TextView mOffsetDay;
    public RelativeLayout mStationTimeLayout;
    public RelativeLayout mSelectStationLayout;
    public LinearLayout mFlightCheckGateLayout;
    public LinearLayout mCheckGateLayout;
    public RelativeLayout mSeatNumberLayout;
    public TextView mGateView;
    public TextView mSeatView;
    public TextView mGateLabelView;
    public TextView mSeatLabelView;
    public View mSeatUnderlineView;
    public LinearLayout mBottomView;
    public TextView mMoreContentView;

    public ChinaRailwayBean mTrainBean;  // 火车票对象
    /**
     * Root of the inflated layout; initViews searches it, and inflateCardView returns it, or null
     * if inflation produced nothing.
     */
    public View mCardView;

    @Override
    public View bindCardView(String tag, View cardView, ChinaRailwayBean trainTicket, boolean isExpand) {
        // Writes into this holder's own view fields rather than searching cardView, so the
        // returned view shows the ticket only if it is the view this holder inflated.
        initTrainInfo(tag, cardView, trainTicket);
        return cardView;
    }

    @Override
    public View inflateCardView(Context context, String cardType, ChinaRailwayBean data) {
        // Set first because inflateCardLayout and every resource lookup below read this context.
        this.context = context;
        mCardView = inflateCardLayout(cardType);
        if (mCardView == null) {
            LogTool.d("FlipCardViewHolder", "createCardView view is null");
            return null;
        }

        // Stored before initViews so the bottom bar's click handler, which is created there, has a
        // ticket to read.
        this.mTrainBean = data;
        initViews(data);

        // Night styling runs after initViews so every child view already exists; the progress
        // image gets its own separate call.
        NightModeUtils.setNightStyle((ViewGroup) mCardView);
        NightModeUtils.setNightMode(mProgressImage, 0);

        // Accessibility text is built only after the views exist, and it reads the bottom label's
        // current text; a null ticket only logs and leaves the descriptions unset.
        setTalkBackContent(data);
        applyFontSettings(mCardView);
        return mCardView;
    }

    @Override
    public View inflateCardLayout(String cardType) {
        // Inflated without a parent, so the root's layout params are left to whoever attaches the
        // view.
        return LayoutInflater.from(context).inflate(ResTool.getLayoutId(context,
                "xflip_train_card_optimize_layout"), null);
    }

    @Override
    public void bindExtraData(String cardId, ChinaRailwayBean data) {

    }

    @Override
    public void initViews(ChinaRailwayBean data) {
        // Every lookup below resolves its id by name at runtime through ResTool and searches
        // mCardView, so inflateCardView must have set mCardView first.
        mTrainNumberView = mCardView.findViewById(
                ResTool.getId(context, "flip_train_number"));
        mDepartureDateView = mCardView.findViewById(
                ResTool.getId(context, "train_departure_date_flip"));
        mStatusView = mCardView.findViewById(
                ResTool.getId(context, "train_status_flip"));


        mProgressImage = mCardView.findViewById(
                ResTool.getId(context, "train_progress_bar_flip"));
        mDepartureStationView = mCardView.findViewById(
                ResTool.getId(context, "departure_station_flip"));
        mDestinationStationView = (TextView) mCardView.findViewById(
                ResTool.getId(context, "destination_station_flip"));
        mDestinationStationView.setVisibility(View.VISIBLE);

        mDepartureTimeView = mCardView.findViewById(
                ResTool.getId(context, "departure_time_flip"));
        mArrivalTimeView = mCardView.findViewById(
                ResTool.getId(context, "arrival_time_flip"));
        mRunningTimeView = mCardView.findViewById(
                ResTool.getId(context, "train_running_time"));
        mOffsetDay = mCardView.findViewById(
                ResTool.getId(context, "offset_time"));
        mStationTimeLayout = mCardView.findViewById(
                ResTool.getId(context, "train_station_time_layout_flip"));
        mSelectStationLayout = mCardView.findViewById(
                ResTool.getId(context, "select_station_layout"));
        mFlightCheckGateLayout = mCardView.findViewById(
                ResTool.getId(context, "flight_check_gate_layout_flip"));
        mCheckGateLayout = mCardView.findViewById(
                ResTool.getId(context, "flip_check_gate_layout"));
        mSeatNumberLayout = mCardView.findViewById(
                ResTool.getId(context, "flip_seat_number_layout"));
        mGateView = mCardView.findViewById(
                ResTool.getId(context, "gate_flip"));
        mSeatView = mCardView.findViewById(
                ResTool.getId(context, "seat_flip"));
        mGateLabelView = mCardView.findViewById(
                ResTool.getId(context, "gate_label_flip"));
        mSeatLabelView = mCardView.findViewById(
                ResTool.getId(context, "seat_label_flip"));
        mSeatUnderlineView = mCardView.findViewById(
                ResTool.getId(context, "seat_underline_flip"));
        // Typefaces are applied only here, after every view they touch has been looked up above.
        applyTypefaces();
        mBottomView = mCardView.findViewById(
                ResTool.getId(context, "bottom_view"));
        mMoreContentView = mCardView.findViewById(
                ResTool.getId(context, "more_content_text"));
        // Called after mBottomView is found because the reflective call targets that view.
        invokeMoreContentAnim();
        // The handler reads mTrainBean when tapped, so it uses the ticket from the latest bind; it
        // does nothing when no assistant wrapper or device ability is available.
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.d("FlipCardViewHolder", "mMoreContentView onclick : ");
                DefaultBusinessWrapper wrapper =
                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (wrapper != null) {
                    IChinaRailwayDevAbility api = wrapper.getDevAbility();
                    if (api != null) {
                        api.jumpToScheduleAllActivity(mTrainBean.recognizeId, "TRAIN","outside");
                    }
                }
            }
        });
        // Text colours are overridden only in night mode; in day mode the layout's own colours
        // stay.
        if (NightModeUtils.isNightMode(context)) {
            LogTool.d("FlipCardViewHolder", "set night mode");
            mDepartureDateView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "schedule_card_airport_color")));
            mDepartureStationView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "lock_screen_train_station_color")));
            mDestinationStationView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "lock_screen_train_station_color")));
            mDepartureTimeView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white")));
            mArrivalTimeView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white")));
            mGateView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white")));
            mGateLabelView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white_alpha_4")));
            mSeatView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white")));
            mSeatLabelView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "white_alpha_4")));
        }
    }

    @Override
    public void setTalkBackDescription(String talkBackText) {

    }
    /**
     * Builds spoken descriptions for three areas: the station and time block (departure, then
     * arrival, joined by ';'), the gate and seat block, and the bottom bar. Dates are formatted in
     * the Beijing time zone. depStation and arrStation must be non-null, because contains is
     * called on them.
     */
    public final void setTalkBackContent(ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            LogTool.d("FlipCardViewHolder", "setTalkBackContent trainTicket is null");
            return;
        }

        // 车票时间和站点
        String departureStation;
        String notranlateStation = context.getString(ResTool.getStringId(context, "notranslate_station"));
        String departureDateTage = CalendarUtils.getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(trainTicket),
                CalendarUtils.getBeijingTimeZone());
        // The station suffix is appended only when the name does not already contain it, so the
        // suffix is never doubled.
        if (trainTicket.depStation.contains(notranlateStation)) {
            departureStation = trainTicket.depStation;
        } else {
            departureStation = trainTicket.depStation + notranlateStation;
        }
        String stationTimeTalkBack = String.format(
                context.getString(ResTool.getStringId(context, "train_card_talkback_departure")),
                departureDateTage, departureStation);
        String arrivalStation;
        String arrivalDateTage = CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(trainTicket),
                CalendarUtils.getBeijingTimeZone());
        if (trainTicket.arrStation.contains(notranlateStation)) {
            arrivalStation = trainTicket.arrStation;
        } else {
            arrivalStation = trainTicket.arrStation + notranlateStation;
        }
        stationTimeTalkBack += ";" + String.format(
                context.getString(ResTool.getStringId(context, "train_card_talkback_arrive")),
                arrivalDateTage, arrivalStation);
        mStationTimeLayout.setContentDescription(stationTimeTalkBack);
        LogTool.d("FlipCardViewHolder", "timeTalkback: " + stationTimeTalkBack);

        // 车票检票口座位信息
        String gate = "";
        // A missing gate is spoken as the gate label followed by the talkback_data_not_get string
        // instead of an empty value; the seat below follows the same pattern, with its value
        // passed through the seat formatter.
        if (!TextUtils.isEmpty(trainTicket.gate)) {
            gate = String.format(context.getString(
                    ResTool.getStringId(context, "train_superx_talkback_gate")),
                    trainTicket.gate);
        } else {
            gate = context.getString(ResTool.getStringId(context, "train_gate"))
                    + context.getString(ResTool.getStringId(context, "talkback_data_not_get"));
        }
        String seatNumber = "";
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            seatNumber = String.format(context.getString(
                    ResTool.getStringId(context, "train_superx_talkback_seat")),
                    TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.seatNumber));
        } else {
            seatNumber = context.getString(ResTool.getStringId(context, "train_seat_num"))
                    + context.getString(ResTool.getStringId(context, "talkback_data_not_get"));
        }
        String gateAndSeatTalkBack = gate + ";" + seatNumber;
        LogTool.d("FlipCardViewHolder", "gateAndSeatTalkback: " + gateAndSeatTalkBack);
        mFlightCheckGateLayout.setContentDescription(gateAndSeatTalkBack);

        // Combines whatever text the bottom label holds at this moment with the
        // continue-on-inner-screen string.
        mBottomView.setContentDescription
                (mMoreContentView.getText() +
                        context.getString(ResTool.getStringId(context, "talkback_flight_continue_inner_screen")));
    }

    /**
     * Used when the ticket has more than one seat. Gives the gate container weight 3 and the seat
     * container weight 1, shows the seat underline, and fills the gate (or '- -' when empty) and
     * the seat text. The new params are LinearLayout ones, so both containers must sit in a
     * LinearLayout parent.
     */
    public final void showMultiSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
        mCheckGateLayout.setLayoutParams(params);
        LinearLayout.LayoutParams seatParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        mSeatNumberLayout.setLayoutParams(seatParams);
        mSeatUnderlineView.setVisibility(View.VISIBLE);
        String gate = "";
        if (TextUtils.isEmpty(trainTicket.gate)) {
            gate = "- -";
        } else {
            gate = TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.gate);
        }
        LogTool.d("FlipCardViewHolder", "gate: " + gate);
        mGateView.setText(gate);
        mSeatView.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
    }

    /**
     * Single-seat variant: it writes the same gate and seat text, leaves the containers' layout
     * params untouched, and hides the underline.
     */
    public final void showSingleSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        String gate = "";
        if (TextUtils.isEmpty(trainTicket.gate)) {
            gate = "- -";
        } else {
            gate = TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.gate);
        }
        mGateView.setText(gate);
        mSeatView.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
        mSeatUnderlineView.setVisibility(View.GONE);
    }

    /**
     * Looks up setAnimType(int) on AnimLinearLayout by reflection and calls it on mBottomView with
     * 4. Any failure, such as the method being absent or mBottomView not being an
     * AnimLinearLayout, is caught and only logged, and the bar keeps its animation as inflated.
     */
    public final void invokeMoreContentAnim() {
        try {
            final Class<?>[] paramTypes = {
                    int.class
            };
            final int animType = AnimLinearLayout.T;
            final Method setChangeContent = AnimLinearLayout.class.getMethod(
                    "setAnimType", paramTypes);
            setChangeContent.setAccessible(true);
            setChangeContent.invoke(mBottomView, 4);
        } catch (Exception e) {
            LogTool.e("FlipCardViewHolder", "invokeMoreContentAnim," + e);
        }
    }

    //字体适配
    public void applyFontSettings(View cardView) {
        // The four tags are set before the card-wide pass so those views already carry the forbid
        // marker when it runs; afterwards each of the four is passed to resetFontsizeIfneeded with
        // 4, instead of the 5 used for the rest of the card.
        mSeatView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG); // 座位不可设置大字体
        mDepartureTimeView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG); // 出发时间不可设置大字体
        mArrivalTimeView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG); // 达到时间不可设置大字体
        mGateView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG); // 检票口不可设置大字体
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) cardView, 5);
        DisplayChangeUtils.resetFontsizeIfneeded(mSeatView.getContext(), mSeatView, 4);
        DisplayChangeUtils.resetFontsizeIfneeded(mDepartureTimeView.getContext(), mDepartureTimeView, 4);
        DisplayChangeUtils.resetFontsizeIfneeded(mArrivalTimeView.getContext(), mArrivalTimeView, 4);
        DisplayChangeUtils.resetFontsizeIfneeded(mGateView.getContext(), mGateView, 4);
    }

    // 设置字体
    public final void applyTypefaces() {
        // Each call gets a typeface from a numeric argument and the ROM version: 60 for the two
        // times, 40 for the date, running time and labels, 75 for the station names, and 50 for
        // gate and seat. On ROM 14 and above, initTrainInfo later replaces the two time typefaces
        // with ones built from 70.
        TypefaceUtils.getFlightNumberTypeface(context, mTrainNumberView,
                AssistantCardUtils.queryRomVersion());

        mDepartureTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                60,
                AssistantCardUtils.queryRomVersion()));
        mArrivalTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                60,
                AssistantCardUtils.queryRomVersion()));
        mDepartureDateView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                40,
                AssistantCardUtils.queryRomVersion()));
        mRunningTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                40,
                AssistantCardUtils.queryRomVersion()));
        mDepartureStationView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                75,
                AssistantCardUtils.queryRomVersion()));
        mDestinationStationView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                75,
                AssistantCardUtils.queryRomVersion()));

        mGateView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                50,
                AssistantCardUtils.queryRomVersion()));
        mSeatView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                50,
                AssistantCardUtils.queryRomVersion()));

        mGateLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                40,
                AssistantCardUtils.queryRomVersion()));
        mSeatLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                40,
                AssistantCardUtils.queryRomVersion()));
    }


    /**
     * Copies one ticket into the views in a fixed order; a null ticket returns before any view
     * changes. It also replaces mTrainBean, so later taps on the bottom bar use this ticket.
     */
    public final void initTrainInfo(String tag, View cardView, ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            LogTool.d("FlipCardViewHolder", "initTrainInfo,trainTicket is null,return");
            return;
        }
        LogTool.d("FlipCardViewHolder", "initTrainInfo,trainTicket = " + trainTicket);
        mTrainBean = trainTicket;

        // 车次
        mTrainNumberView.setText(trainTicket.trainNo);

        // 车票状态处理
        String statusName = TrainTicketHelper.getCardStatusName(context, trainTicket);
        mStatusView.setVisibility(View.VISIBLE);
        // Status code Train_06_00 gets red status text and a red number badge. Any other non-empty
        // status name gets blue. With no name, the status view is hidden and the badge background
        // is left as it was.
        if (TextUtils.equals(trainTicket.statusCode, "Train_06_00")) {
            mStatusView.setText(statusName);
            mStatusView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "travel_abnormal_state_red_color")));
            mTrainNumberView.setBackgroundResource(ResTool.getDrawableId(
                    context, "title_train_red_bg_os4"));
        } else if (!TextUtils.isEmpty(statusName)) {
            mStatusView.setText(statusName);
            mStatusView.setTextColor(context.getColor(
                    ResTool.getColorId(context, "title_bg_color")));
            mTrainNumberView.setBackgroundResource(ResTool.getDrawableId(
                    context, "title_train_blue_bg_os4"));
        } else {
            mStatusView.setVisibility(View.GONE);
        }

        // 时间
        mDepartureDateView.setText(TrainBeanUtils.getTrainDepartureDate(context, trainTicket));

        // 出发站、到达站
        mDepartureStationView.setText(trainTicket.depStation); // 出发站
        mDestinationStationView.setText(trainTicket.arrStation); // 到达站

        // 出发时间
        String depTimeStr = TrainBeanUtils.getTicketDepartureTime(trainTicket, "GMT+08:00");
        // Times are formatted for GMT+08:00 whatever the device's zone is; an empty result shows
        // '- -'.
        mDepartureTimeView.setText(TextUtils.isEmpty(depTimeStr) ? "- -" : depTimeStr);

        // 达到时间
        String arrTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        mArrivalTimeView.setText(TextUtils.isEmpty(arrTimeStr) ? "- -" : arrTimeStr);

        mSelectStationLayout.setVisibility(View.GONE);

        // 偏移天数大于0时显示
        int offsetDay = TrainTicketHelper.getOffsetDays(trainTicket);
        // Shows the arrival day offset, for example offsetDay 1 becomes '+1'. RTL uses plain
        // concatenation, while other locales use String.format with the default locale. Zero or
        // negative values use INVISIBLE rather than GONE, so the space stays reserved.
        if (offsetDay > 0) {
            String offsetString;
            if (CommonUtils.isRtl()) {
                offsetString = "+" + offsetDay;
            } else {
                offsetString = String.format(Locale.getDefault(), "+%d", offsetDay);
            }
            mOffsetDay.setText(offsetString);
            mOffsetDay.setVisibility(View.VISIBLE);
        } else {
            mOffsetDay.setVisibility(View.INVISIBLE);
        }

        // 行程时长
        if (trainTicket.arrTime != 0 && trainTicket.depTime != 0) {
            String spendTime = TrainBeanUtils.convertTimeMillisToHourAndMins(trainTicket.arrTime - trainTicket.depTime);
            // Only when the device zone matches Beijing are every 'h' and 'm' in the converter's
            // output replaced with the localized hour and minute strings; otherwise the output is
            // shown as returned.
            if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                spendTime = spendTime.replace("h", context.getString(
                        ResTool.getStringId(context, "hour")));
                spendTime = spendTime.replace("m", context.getString(
                        ResTool.getStringId(context, "voice_sport_time_minute")));
            }
            mRunningTimeView.setText(spendTime);
            mRunningTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                    40,
                    AssistantCardUtils.queryRomVersion()));
            mRunningTimeView.setVisibility(View.VISIBLE);
        } else {
            mRunningTimeView.setVisibility(View.INVISIBLE);
        }

        // 多个座位与单个座位使用不同布局
        if (TrainTicketHelper.getSeatCount(trainTicket.seatNumber) > 1) {
            showMultiSeatLayout(trainTicket);  // 显示座位,检票口辅助框
        } else {
            showSingleSeatLayout(trainTicket);
        }

        // On ROM 14 and above these overrides run last, so they win over the typefaces and sizes
        // set earlier: an extrabold sans face at 12dp for the number, 14dp for gate and seat, and
        // 22dp times using the 70 typeface. Sizes are set in dip, so the user's font scale does
        // not enlarge them.
        if (CommonUtils.isAboveRom14Version(AssistantCardUtils.queryRomVersion())) {
            mTrainNumberView.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            mTrainNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            mGateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            mSeatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            mDepartureTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                    70,
                    AssistantCardUtils.queryRomVersion()));
            mDepartureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
            mArrivalTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context,
                    70,
                    AssistantCardUtils.queryRomVersion()));
            mArrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        }
    }

}

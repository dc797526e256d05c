/*
 * Builds the lock-screen train-ticket card: it inflates a layout, finds its child views, fills
 * them from a ChinaRailwayBean and sets spoken descriptions for accessibility. inflateCardView
 * stores the context, inflates the layout and calls initViews, which looks up every view field and
 * applies typefaces. It then applies night style and a font-size level, and sets content
 * descriptions through setTalkBackContent. bindCardView later fills text, colors and seat layouts
 * through initTrainInfo. The view fields, context and cardView are shared state, so initViews must
 * run before initTrainInfo, setTalkBackContent or the layout helpers; otherwise those methods
 * dereference null fields.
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

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.DimenUtils;
import com.vivo.railwaysdk.business.utils.DisplayChangeUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.business.utils.TypefaceUtils;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Card holder whose public view fields are assigned only in initViews and then read by every
 * binding method below.
 */
public class LockscreenCardViewHolder extends AbstractCardViewHolder {

    private static final String TAG = "LockscreenCardViewHolder";

    /**
     * Ticket kept from inflateCardView; bindCardView and initTrainInfo work on the ticket passed
     * to them, not on this field.
     */
    public ChinaRailwayBean trainTicket;
    public RelativeLayout numberDateInfoLayout;
    public TextView trainNumberView;
    public TextView departureDateView;
    public TextView statusView;

    public RelativeLayout stationTimeInfoLayout;
    public TextView departureStationView;
    public TextView destinationStationView;
    public TextView departureTimeView;
    public TextView arrivalTimeView;
    public TextView runningTimeView;
    public TextView offsetTimeView;

    public ImageView progressBarView;
    /**
     * Gate-and-seat area; it gets the combined gate and seat description and may be made taller
     * when a ticket has more than three seats.
     */
    public LinearLayout gateAndSeatLayout2;
    public LinearLayout singleSeatLayout2;
    public TextView singleGateView;
    public TextView singleSeatView;
    public TextView gateLabelView;
    public TextView seatLabelView;
    /**
     * Underline under the single seat value; shown only when the ticket has a seat number.
     */
    public View seatUnderline2;

    /**
     * Views for tickets with more than one seat; only one of the single or multi seat layouts is
     * visible at a time.
     */
    public LinearLayout multiSeatLayout2;
    public TextView multiGateView;
    public TextView multiSeatView;
    public TextView multiGateLabelView;
    public TextView multiSeatLabelView;

    public LinearLayout dataSourceLayout2;
    public TextView dataSourceView;
    public ImageView companyIconImage;

    @Override
    public View inflateCardView(Context context, String picInfo, ChinaRailwayBean ticket) {
        // The context must be set first because inflateCardLayout and every ResTool lookup read
        // it.
        this.context = context;
        cardView = inflateCardLayout(picInfo);
        // With no inflated view, nothing else can be looked up, so the method returns null before
        // any field is assigned.
        if (cardView == null) {
            LogTool.d(TAG, "createCardView view is null");
            return null;
        }
        this.trainTicket = ticket;
        initViews(trainTicket);

        // Night style and font-size level run after initViews, so the two time views already carry
        // FORBID_FONT_CHANGE_TAG when this pass walks the view tree.
        NightModeUtils.setNightStyle((ViewGroup) cardView);
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) cardView, 5);
        // Only accessibility text is set here; the visible text is filled later by bindCardView.
        setTalkBackContent(ticket);
        return cardView;
    }

    /**
     * Sets content descriptions on the number/date row, the station/time row and the gate/seat
     * area. A null ticket returns early and leaves the old descriptions in place.
     */
    public final void setTalkBackContent(ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            LogTool.w(TAG, "setTalkBackContent,trainTicket is null,return");
            return;
        }

        // The departure date is computed in the Beijing time zone; the row is described as
        // "date;trainNo".
        final String date = CalendarUtils.getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(trainTicket), CalendarUtils.getBeijingTimeZone());
        numberDateInfoLayout.setContentDescription(date + ";" + trainTicket.trainNo);

        // The station suffix resource is appended only when the name does not already contain it;
        // with suffix S, "X" becomes "XS" while "XS" stays "XS", so the suffix is never doubled.
        String notranslateStation = context.getString(ResTool.getStringId(context, "notranslate_station"));
        String departureStationTalkback = String.format(context.getString(ResTool.getStringId(context, "train_card_talkback_departure")),
                date, trainTicket.depStation.contains(notranslateStation)
                        ? trainTicket.depStation : trainTicket.depStation + notranslateStation);
        // The arrival date comes from the arrival time, not the departure time, so an overnight
        // trip announces the later day.
        String arrivalDate = CalendarUtils.getDateString(TrainBeanUtils.getArriveTimeInMillis(trainTicket), CalendarUtils.getBeijingTimeZone());
        String arrivalStationTalkback = String.format(context.getString(ResTool.getStringId(context, "train_card_talkback_arrive")),
                arrivalDate, trainTicket.arrStation.contains(notranslateStation)
                        ? trainTicket.arrStation : trainTicket.arrStation + notranslateStation);
        // Departure and arrival phrases are joined with ";" into one description for the whole
        // station/time row.
        String timeTalkback = departureStationTalkback + ";" + arrivalStationTalkback;
        stationTimeInfoLayout.setContentDescription(timeTalkback);
        LogTool.d(TAG, "timeTalkback: " + timeTalkback);

        String gateTalkback;
        String seatTalkback;
        // When no gate is known, the gate label is followed by the "data not obtained" text
        // instead of an empty value.
        if (!TextUtils.isEmpty(trainTicket.gate)) {
            gateTalkback = String.format(context.getString(ResTool.getStringId(context, "train_superx_talkback_gate")), trainTicket.gate);
        } else {
            gateTalkback = context.getString(ResTool.getStringId(context,"train_gate")) + context.getString(ResTool.getStringId(context,"talkback_data_not_get"));
        }

        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            // The seat number is formatted through the same helper used for the visible gate text
            // before it is put into the spoken phrase.
            String seat = TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.seatNumber);
            seatTalkback = String.format(context.getString(ResTool.getStringId(context, "train_superx_talkback_seat")), seat);
        } else {
            seatTalkback = context.getString(ResTool.getStringId(context,"train_seat_num")) + context.getString(ResTool.getStringId(context,"talkback_data_not_get"));
        }

        // Gate and seat phrases are joined with "-" and reused for both the outer area and the
        // seat sub-layout.
        String gateAndSeatTalkback = gateTalkback + "-" + seatTalkback;

        LogTool.d(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);
        gateAndSeatLayout2.setContentDescription(gateAndSeatTalkback);

        // The same seatCount > 1 test as initTrainInfo picks the sub-layout, so the description
        // lands on the sub-layout that will be shown.
        final int seatCount = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        if (seatCount > 1) {
            multiSeatLayout2.setContentDescription(gateAndSeatTalkback);
        } else {
            singleSeatLayout2.setContentDescription(gateAndSeatTalkback);
        }
    }

    @Override
    public View inflateCardLayout(String request) {
        return LayoutInflater.from(context).inflate(
                ResTool.getLayoutId(context, "train_12306_card_lockscreen_optimize_layout"), null);
    }

    @Override
    public void initViews(ChinaRailwayBean trainTicket) {
        // Every id is resolved by name through ResTool at run time rather than through generated
        // resource constants.
        numberDateInfoLayout = cardView.findViewById(ResTool.getId(context, "train_number_date_info"));
        trainNumberView = (TextView) cardView.findViewById(ResTool.getId(context, "train_number_ls"));
        departureDateView = (TextView) cardView.findViewById(ResTool.getId(context, "train_departure_date_ls"));
        statusView = (TextView) cardView.findViewById(ResTool.getId(context, "train_status_ls"));

        stationTimeInfoLayout = cardView.findViewById(ResTool.getId(context, "train_station_time_info"));
        departureStationView = (TextView) cardView.findViewById(ResTool.getId(context, "departure_station_ls"));
        destinationStationView = (TextView) cardView.findViewById(ResTool.getId(context, "destination_station_ls"));
        departureTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "departure_time_ls"));
        arrivalTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "arrival_time_ls"));
        runningTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "train_running_time"));
        offsetTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "offset_time"));

        progressBarView = cardView.findViewById(ResTool.getId(context, "iv_train_progress_bar"));
        gateAndSeatLayout2 = cardView.findViewById(ResTool.getId(context, "train_gate_and_seat_info"));
        singleSeatLayout2 = cardView.findViewById(ResTool.getId(context, "train_single_seat_ls_layout"));
        singleGateView = cardView.findViewById(ResTool.getId(context, "single_gate_ls"));
        singleSeatView = cardView.findViewById(ResTool.getId(context, "single_seat_ls"));
        gateLabelView = cardView.findViewById(ResTool.getId(context, "gate_label"));
        seatLabelView = cardView.findViewById(ResTool.getId(context, "seat_label"));
        seatUnderline2 = cardView.findViewById(ResTool.getId(context, "seat_underline"));
        multiSeatLayout2 = cardView.findViewById(ResTool.getId(context, "train_multi_seat_ls_layout"));
        multiGateView = cardView.findViewById(ResTool.getId(context, "multi_gate_ls"));
        multiSeatView = cardView.findViewById(ResTool.getId(context, "multi_seat_ls"));
        multiGateLabelView = cardView.findViewById(ResTool.getId(context, "multi_gate_label"));
        multiSeatLabelView = cardView.findViewById(ResTool.getId(context, "multi_seat_label"));
        dataSourceLayout2 = cardView.findViewById(ResTool.getId(context, "train_data_source_ls_layout"));
        dataSourceView = cardView.findViewById(ResTool.getId(context, "train_data_source_ls"));
        companyIconImage = cardView.findViewById(ResTool.getId(context, "train_company_icon_ls"));
        // Typefaces are applied only after all lookups, because applyTypefaces touches most of the
        // text views found above.
        applyTypefaces();

        // The tag is set on both time views before inflateCardView runs the font-size pass over
        // the tree.
        departureTimeView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);
        arrivalTimeView.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);
    }

    /**
     * Sets fonts for each text group, querying the ROM version on each call. The numeric argument
     * is 75 for date and stations, 70 with bold for gate and seat values, 55 for their labels and
     * 65 for the data source.
     */
    private void applyTypefaces() {
        TypefaceUtils.getFlightNumberTypeface(context, trainNumberView, AssistantCardUtils.queryRomVersion());
        TypefaceUtils.getBebasTypeface(context, departureTimeView, AssistantCardUtils.queryRomVersion());
        TypefaceUtils.getBebasTypeface(context, arrivalTimeView, AssistantCardUtils.queryRomVersion());
        departureDateView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 75, AssistantCardUtils.queryRomVersion()));
        departureStationView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 75, AssistantCardUtils.queryRomVersion()));
        destinationStationView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 75, AssistantCardUtils.queryRomVersion()));
        singleGateView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
        singleSeatView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
        gateLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 55, AssistantCardUtils.queryRomVersion()));
        seatLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 55, AssistantCardUtils.queryRomVersion()));
        multiGateView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
        multiSeatView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
        multiGateLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 55, AssistantCardUtils.queryRomVersion()));
        multiSeatLabelView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 55, AssistantCardUtils.queryRomVersion()));
        dataSourceView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 65, AssistantCardUtils.queryRomVersion()));
    }

    @Override
    public View bindCardView(String picUrl, View cardView, ChinaRailwayBean trainTicket, boolean isSaveFile) {
        initTrainInfo(trainTicket);
        return cardView;
    }

    /**
     * Fills every visible field from the ticket, picks the status style, the seat layout,
     * ROM-specific sizes and night colors. A null ticket returns without touching any view.
     */
    public final void initTrainInfo(ChinaRailwayBean trainTicket) {
        if (trainTicket == null) {
            LogTool.d(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }
        LogTool.d(TAG, "initTrainInfo,trainTicket = " + trainTicket);
        trainNumberView.setText(trainTicket.trainNo);
        String statusName = TrainTicketHelper.getCardStatusName(context, trainTicket);
        statusView.setVisibility(View.VISIBLE);
        // Status code "Train_06_00" shows its name in red with a red train-number background; any
        // other non-empty status name uses the title color and blue background; an empty name
        // hides the status view and leaves the background unchanged.
        if (TextUtils.equals(trainTicket.statusCode, "Train_06_00")) {
            statusView.setText(statusName);
            statusView.setTextColor(context.getColor(ResTool.getColorId(context, "travel_abnormal_state_red_color")));
            trainNumberView.setBackgroundResource(ResTool.getDrawableId(context, "title_train_red_bg_os4"));
        } else if (!TextUtils.isEmpty(statusName)) {
            statusView.setText(statusName);
            statusView.setTextColor(context.getColor(ResTool.getColorId(context, "title_bg_color")));
            trainNumberView.setBackgroundResource(ResTool.getDrawableId(context, "title_train_blue_bg_os4"));
        } else {
            statusView.setVisibility(View.GONE);
        }

        departureDateView.setText(TrainBeanUtils.getTrainDepartureDate(context, trainTicket));
        departureStationView.setText(trainTicket.depStation);
        // Times are formatted in GMT+08:00, and "- -" is shown when a time string comes back
        // empty.
        String time = TrainBeanUtils.getTicketDepartureTime(trainTicket, "GMT+08:00");
        departureTimeView.setText(TextUtils.isEmpty(time) ? "- -" : time);
        time = TrainBeanUtils.getTrainEndTimeStr(trainTicket, "GMT+08:00");
        arrivalTimeView.setText(TextUtils.isEmpty(time) ? "- -" : time);
        destinationStationView.setText(trainTicket.arrStation);
        arrivalTimeView.setText(!TextUtils.isEmpty(time) ? time : "- -");

        // A positive day offset shows "+N", so an arrival one day later shows "+1". In RTL plain
        // concatenation is used, while String.format with the default locale may render the digit
        // in that locale's numerals. INVISIBLE keeps the view's space when there is no offset.
        int dayLimit = TrainTicketHelper.getOffsetDays(trainTicket);
        if (dayLimit > 0) {
            String text = CommonUtils.isRtl() ? "+" + dayLimit : String.format(Locale.getDefault(), "+%d", dayLimit);
            offsetTimeView.setText(text);
            offsetTimeView.setVisibility(View.VISIBLE);
        } else {
            offsetTimeView.setVisibility(View.INVISIBLE);
        }
        // The running time is always hidden, and the data-source row always shows the fixed hint
        // string.
        runningTimeView.setVisibility(View.GONE);
        dataSourceLayout2.setVisibility(View.VISIBLE);
        String hintString = context.getString(ResTool.getStringId(context, "railway12306_new_card_hint"));
        dataSourceView.setText(hintString);
        int seatCount = TrainTicketHelper.getSeatCount(trainTicket.seatNumber);
        // More than one seat uses the multi layout; zero or one uses the single layout.
        if (seatCount > 1) {
            setMultiSeatLayout(trainTicket, seatCount);
        } else {
            showSingleSeatLayout(trainTicket);
        }

        // On ROM 14 and above this overrides fonts and sizes already set by applyTypefaces,
        // including the Bebas time fonts; sizes are given in dip.
        if (CommonUtils.isAboveRom14Version(AssistantCardUtils.queryRomVersion())) {
            trainNumberView.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            trainNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            singleGateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            singleSeatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            multiGateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            multiSeatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            departureTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, AssistantCardUtils.queryRomVersion()));
            departureTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

            arrivalTimeView.setTypeface(TypefaceUtils.getHanYiTypeface(context, 70, AssistantCardUtils.queryRomVersion()));
            arrivalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        }

        // Colors are set only in night mode; otherwise the views keep the colors from the layout
        // or from the status branch above.
        if (NightModeUtils.isNightMode(context)){
            departureDateView.setTextColor(context.getColor(ResTool.getColorId(context, "schedule_card_airport_color")));
            departureStationView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));
            destinationStationView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));
            departureTimeView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            arrivalTimeView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));

            singleGateView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            gateLabelView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));
            singleSeatView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            seatLabelView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));

            multiGateView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            multiGateLabelView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));
            multiSeatView.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            multiSeatLabelView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_train_station_color")));
            dataSourceView.setTextColor(context.getColor(ResTool.getColorId(context, "lock_screen_flight_source_color")));
            gateAndSeatLayout2.setBackgroundColor(context.getColor(ResTool.getColorId(context, "lock_screen_flight_info_are_color")));
        }
    }

    /**
     * Shows the multi-seat layout and hides the single one. Only above three seats, for example
     * four, the progress bar top margin becomes 77dp and the gate/seat area height 163dp; with two
     * or three seats the layout params are left as they are.
     */
    public final void setMultiSeatLayout(@NotNull ChinaRailwayBean trainTicket, int seatCount) {
        if (seatCount > 3) {
            LogTool.i(TAG, "setMultiSeatLayout,seatCount = " + seatCount);
            adjustViewMarginTop(progressBarView, DimenUtils.dp2px(context, 77));
            adjustViewHeight(gateAndSeatLayout2, DimenUtils.dp2px(context, 163));
        }
        singleSeatLayout2.setVisibility(View.GONE);
        multiSeatLayout2.setVisibility(View.VISIBLE);

        // The gate uses the same formatter as the talkback text, or "- -" when empty.
        final String gate = TextUtils.isEmpty(trainTicket.gate)
                ? "- -"
                : TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.gate);
        multiGateView.setText(gate);

        // The seat text comes from TrainBeanUtils rather than from the raw seatNumber field.
        final String seat = TrainBeanUtils.getTrainSeatNo(trainTicket);
        multiSeatView.setText(seat);
    }

    /**
     * Sets a view's height in pixels. It casts to RelativeLayout.LayoutParams, so a view with
     * other or missing params throws. The catch logs that and leaves the size unchanged, and
     * setLayoutParams applies the change.
     */
    public final void adjustViewHeight(View view, int height) {
        RelativeLayout.LayoutParams layoutParams;
        try {
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e(TAG, "adjustViewHeight e:", e);
        }
    }

    /**
     * Same pattern as adjustViewHeight for the top margin; a cast failure or a null view or params
     * is logged and ignored.
     */
    public final void adjustViewMarginTop(View view, int marginTop) {
        RelativeLayout.LayoutParams layoutParams;
        try {
            layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = marginTop;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e(TAG, "adjustViewMarginTop e:", e);
        }
    }

    /**
     * Shows the single-seat layout and hides the multi one, filling the gate with "- -" when it is
     * empty.
     */
    private void showSingleSeatLayout(@NotNull ChinaRailwayBean trainTicket) {
        singleSeatLayout2.setVisibility(View.VISIBLE);
        multiSeatLayout2.setVisibility(View.GONE);
        final String gate = TextUtils.isEmpty(trainTicket.gate)
                ? "- -"
                : TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.gate);
        singleGateView.setText(gate);
        String seat = TrainBeanUtils.getTrainSeatNo(trainTicket);
        singleSeatView.setText(seat);
        // INVISIBLE rather than GONE keeps the underline's space, so the seat row does not shift
        // when there is no seat number.
        final int seatUnderlineVisibility = TextUtils.isEmpty(trainTicket.seatNumber) ? View.INVISIBLE : View.VISIBLE;
        seatUnderline2.setVisibility(seatUnderlineVisibility);
    }

    /**
     * Left empty; descriptions are set through setTalkBackContent instead.
     */
    @Override
    public void setTalkBackDescription(String content) {
    }

    @Override
    public void bindExtraData(String url, ChinaRailwayBean extraData) {
        //DO NOTHING
    }
}

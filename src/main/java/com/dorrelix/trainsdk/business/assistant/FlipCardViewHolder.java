/*
 * Builds and fills a flip-style train ticket card view. createCardView inflates one of two layouts
 * chosen by the inherited version field, looks up every child view into fields through initView,
 * then applies night styling, accessibility descriptions and font sizing before returning the
 * root. bindViewByData then writes a ticket's number, status, date, stations, times, day offset,
 * running time, gate and seat into those same fields, so it relies on createCardView having
 * already run on this instance. The version field steers layout, typefaces, running-time display
 * and the seat underline throughout, and a separate ROM-version check in the bind path overrides
 * several typefaces and sizes. The ticket last passed in is kept in mTrainTicket for the bottom
 * view's click jump.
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

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.DisplayChangeUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.utils.TypefaceUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;
import com.vivo.widget.common.AnimLinearLayout;

import java.lang.reflect.Method;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * desc 翻牌车票模板
 */
public class FlipCardViewHolder extends AbstractCardViewHolder {
    private static final String TAG = "FlipCardViewHolder";

    /**
     * Passed as the last argument of jumpToScheduleAllActivity when the bottom view is clicked.
     */
    public static final String PAGE_FROM_FLIP_OUTSIDE = "outside";

    /**
     * Type key sent with the ticket's recognizeId in that same jump.
     */
    private static final String TYPE_KEY_TRAVEL_TRAIN = "TRAIN";

    private ImageView mTrainProgressBarImageView;
    private TextView mDepartureStationTv;
    private TextView mArrivalStationTv;
    private TextView mDepartureTimeTv;
    private TextView mArrivalTimeTv;
    private TextView mRunningTime;
    private TextView mOffsetTime;
    private TextView mGateTv;
    private TextView mGateLabelTv;
    private TextView mSeatTv;
    private TextView mSeatLabelTv;
    private View mSeatUnderline;
    private LinearLayout mGateAndSeatLinearLayout;
    private LinearLayout mCheckGateLayout;
    private RelativeLayout mSeatLayout;
    private RelativeLayout mStationAndTimeLayout;
    private RelativeLayout mSelectStationLayout;
    private LinearLayout mMoreContentView;
    private TextView mMoreContentViewText;
    /**
     * Ticket shown by the card: set by createCardView, replaced by every bindViewByData call with
     * a non-null ticket, and read when the bottom view is clicked.
     */
    private CrgecentTrainBean mTrainTicket;
    private TextView mTrainNumTv;
    private TextView mTrainStartDateTv;
    private TextView mTrainStatusTv;

    @Override
    public View createCardView(Context context, String pageFrom, CrgecentTrainBean trainTicket) {
        mContext = context;
        mCurrentView = inflateViewByPos(pageFrom);
        if (mCurrentView == null) {
            LogTool.d(TAG, "createCardView view is null");
            return null;
        }
        mTrainTicket = trainTicket;
        initView(mTrainTicket);
        NightModeUtils.setNightStyle((ViewGroup) mCurrentView);
        NightModeUtils.setNightMode(mTrainProgressBarImageView, 0);
        setTrainTalkBack(mTrainTicket);
        setFontSizeView(mCurrentView);
        return mCurrentView;
    }

    @Override
    public View bindViewByData(String pageFrom, View view, CrgecentTrainBean bean,
            boolean isOverseas) {
        setTrainCardInfo(pageFrom, view, bean);
        return view;
    }

    @Override
    public void bindStationTimeLayout(String pageFrom, CrgecentTrainBean bean) {
    }

    @Override
    public View inflateViewByPos(String pageFrom) {
        if (version == 0) {
            return LayoutInflater.from(mContext).inflate(
                    ResTool.getLayoutId(mContext, "xflip_train_card_layout"), null);
        } else {
            return LayoutInflater.from(mContext).inflate(
                    ResTool.getLayoutId(mContext, "xflip_train_card_optimize_layout"), null);
        }

    }

    @Override
    public void initView(CrgecentTrainBean bean) {
        mTrainNumTv = mCurrentView.findViewById(ResTool.getId(mContext, "flip_train_number"));
        mTrainStartDateTv = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_departure_date_flip"));
        mTrainStatusTv = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_status_flip"));
        mTrainProgressBarImageView = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_progress_bar_flip"));

        mDepartureStationTv = mCurrentView
                .findViewById(ResTool.getId(mContext, "departure_station_flip"));
        mArrivalStationTv = mCurrentView
                .findViewById(ResTool.getId(mContext, "destination_station_flip"));
        // The arrival station is forced visible whatever the layout declares.
        mArrivalStationTv.setVisibility(View.VISIBLE);
        mDepartureTimeTv = mCurrentView
                .findViewById(ResTool.getId(mContext, "departure_time_flip"));
        mArrivalTimeTv = mCurrentView.findViewById(ResTool.getId(mContext, "arrival_time_flip"));
        mRunningTime = mCurrentView.findViewById(ResTool.getId(mContext, "train_running_time"));
        mOffsetTime = mCurrentView.findViewById(ResTool.getId(mContext, "offset_time"));

        mStationAndTimeLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "train_station_time_layout_flip"));
        mSelectStationLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "select_station_layout"));
        mGateAndSeatLinearLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "flight_check_gate_layout_flip"));
        mCheckGateLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "flip_check_gate_layout"));
        mSeatLayout = mCurrentView
                .findViewById(ResTool.getId(mContext, "flip_seat_number_layout"));
        mGateTv = mCurrentView.findViewById(ResTool.getId(mContext, "gate_flip"));
        mSeatTv = mCurrentView.findViewById(ResTool.getId(mContext, "seat_flip"));
        mGateLabelTv = mCurrentView.findViewById(ResTool.getId(mContext, "gate_label_flip"));
        mSeatLabelTv = mCurrentView.findViewById(ResTool.getId(mContext, "seat_label_flip"));
        mSeatUnderline = mCurrentView.findViewById(ResTool.getId(mContext, "seat_underline_flip"));
        setNumberTypeface();

        mMoreContentView = (LinearLayout) mCurrentView
                .findViewById(ResTool.getId(mContext, "bottom_view"));
        mMoreContentViewText = (TextView) mCurrentView
                .findViewById(ResTool.getId(mContext, "more_content_text"));
        invokeMoreContentAnim();
        // The ticket is read from the field at click time, so the jump uses the ticket last set by
        // createCardView or bindViewByData. If no wrapper or ability is available, the click only logs.
        mMoreContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogTool.d(TAG, "mMoreContentView onclick : ");
                DefaultBusinessWrapper wrapper = BusinessWrapperFactory
                        .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (wrapper != null) {
                    ICrgtDevAbility ability = wrapper.getDevAbility();
                    if (ability != null) {
                        ability.jumpToScheduleAllActivity(mTrainTicket.recognizeId,
                                TYPE_KEY_TRAVEL_TRAIN, PAGE_FROM_FLIP_OUTSIDE);
                    }
                }
            }
        });

        // Night colors are applied only here, at creation time. They cover the date, stations,
        // times, gate, seat and both labels, and the labels use a separate color resource from the
        // values.
        if (NightModeUtils.isNightMode(mContext)) {
            LogTool.d(TAG, "set night mode");
            mTrainStartDateTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "schedule_card_airport_color")));
            mDepartureStationTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "lock_screen_train_station_color")));
            mArrivalStationTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "lock_screen_train_station_color")));
            mDepartureTimeTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white")));
            mArrivalTimeTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white")));
            mGateTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white")));
            mGateLabelTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white_alpha_4")));
            mSeatTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white")));
            mSeatLabelTv.setTextColor(mContext.getColor(
                    ResTool.getColorId(mContext, "white_alpha_4")));
        }
    }

    @Override
    public void setTalkBackContent(String tag) {

    }

    /* 设置字体大小 */
    public void setFontSizeView(View view) {
        mSeatTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mDepartureTimeTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mArrivalTimeTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        mGateTv.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE);
        DisplayChangeUtils
                .setIteratorFontSizeLevel((ViewGroup) view, 5);
        DisplayChangeUtils
                .resetFontsizeIfneeded(mSeatTv.getContext(), mSeatTv, 4);
        DisplayChangeUtils
                .resetFontsizeIfneeded(mDepartureTimeTv.getContext(), mDepartureTimeTv,
                        4);
        DisplayChangeUtils
                .resetFontsizeIfneeded(mArrivalTimeTv.getContext(), mArrivalTimeTv,
                        4);
        DisplayChangeUtils
                .resetFontsizeIfneeded(mGateTv.getContext(), mGateTv, 4);
    }

    /**
     * Calls AnimLinearLayout.setAnimType(4) through reflection. getMethod finds only public
     * methods, declared or inherited. If the method is missing, the view is not an
     * AnimLinearLayout, or the call throws, the exception is logged and creation continues.
     */
    private void invokeMoreContentAnim() {
        try {
            Method method = AnimLinearLayout.class
                    .getMethod("setAnimType", new Class[]{int.class});
            method.setAccessible(true);
            method.invoke(mMoreContentView, 4);
        } catch (Exception e) {
            LogTool.e(TAG, "invokeMoreContentAnim," + e);
        }
    }

    /**
     * Used when the ticket has more than one seat: it gives the gate container weight 3 and the
     * seat container weight 1, and always shows the seat underline. setSingleSeatLayout does not
     * reset these params, so a view rebound from a multi-seat ticket to a single-seat ticket keeps
     * this split.
     */
    private void setMultiSeatLayout(@NotNull CrgecentTrainBean trainTicket) {
        LinearLayout.LayoutParams checkGateInfoLayoutLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 3.f);
        mCheckGateLayout.setLayoutParams(checkGateInfoLayoutLayoutParams);

        LinearLayout.LayoutParams seatLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.f);
        mSeatLayout.setLayoutParams(seatLayoutParam);
        mSeatUnderline.setVisibility(View.VISIBLE);

        // An empty or null checkPoint shows the placeholder "- -"; otherwise the formatted value
        // is shown.
        String gateStr = TextUtils.isEmpty(trainTicket.checkPoint) ? "- -"
                : TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.checkPoint);
        LogTool.d(TAG, "gate: " + gateStr);
        mGateTv.setText(gateStr);
        mSeatTv.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
    }

    /**
     * Picks fonts by version. Version 0 uses the flight-number face for the train number and the
     * Bebas face for both times. Other values use the HanYi face for the times as well, and also
     * style the running-time view. The numeric arguments differ per view and per branch, and the
     * ROM version is queried on every call. The ROM check in setTrainCardInfo may later replace
     * the time and train-number faces.
     */
    private void setNumberTypeface() {
        if (version == 0) {
            TypefaceUtils
                    .getFlightNumberTypeface(mContext, mTrainNumTv, AssistantCardUtils.queryRomVersion());
            TypefaceUtils
                    .getBebasTypeface(mContext, mDepartureTimeTv, AssistantCardUtils.queryRomVersion());
            TypefaceUtils
                    .getBebasTypeface(mContext, mArrivalTimeTv, AssistantCardUtils.queryRomVersion());
            mTrainStartDateTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                    AssistantCardUtils.queryRomVersion()));
            mDepartureStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                    AssistantCardUtils.queryRomVersion()));
            mArrivalStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                    AssistantCardUtils.queryRomVersion()));
            mGateTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70,
                    Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
            mSeatTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 70,
                    Typeface.BOLD, AssistantCardUtils.queryRomVersion()));
            mGateLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                    AssistantCardUtils.queryRomVersion()));
            mSeatLabelTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 55,
                    AssistantCardUtils.queryRomVersion()));
        } else {
            TypefaceUtils
                    .getFlightNumberTypeface(mContext, mTrainNumTv, AssistantCardUtils.queryRomVersion());
            mDepartureTimeTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 60, AssistantCardUtils.queryRomVersion()));
            mArrivalTimeTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 60, AssistantCardUtils.queryRomVersion()));
            mTrainStartDateTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
            mRunningTime.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
            mDepartureStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                    AssistantCardUtils.queryRomVersion()));
            mArrivalStationTv.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 75,
                    AssistantCardUtils.queryRomVersion()));
            mGateTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 50, AssistantCardUtils.queryRomVersion()));
            mSeatTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 50, AssistantCardUtils.queryRomVersion()));
            mGateLabelTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
            mSeatLabelTv.setTypeface(
                    TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
        }
    }

    /**
     * Gate and seat text are set as in the multi-seat case. With version 0 the underline keeps its
     * space but is hidden when seatNumber is empty, and shown otherwise. Other versions remove it
     * entirely with GONE.
     */
    private void setSingleSeatLayout(@NotNull CrgecentTrainBean trainTicket) {
        String gateStr = TextUtils.isEmpty(trainTicket.checkPoint) ? "- -"
                : TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.checkPoint);
        mGateTv.setText(gateStr);
        mSeatTv.setText(TrainBeanUtils.getTrainSeatNo(trainTicket));
        if (version == 0) {
            mSeatUnderline.setVisibility(
                    TextUtils.isEmpty(trainTicket.seatNumber) ? View.INVISIBLE : View.VISIBLE);
        } else {
            mSeatUnderline.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing on a null ticket, so the previous content and mTrainTicket stay. Otherwise it
     * stores the ticket and fills the header and station rows, then the offset days, running time
     * and gate/seat area. The ROM-dependent overrides run last, so their typefaces and sizes
     * replace those set earlier by setNumberTypeface.
     */
    private void setTrainCardInfo(String pageFrom, View view, CrgecentTrainBean trainTicket) {
        if (trainTicket == null) {
            LogTool.d(TAG, "initTrainInfo,trainTicket is null,return");
            return;
        }
        LogTool.d(TAG, "initTrainInfo,trainTicket = " + trainTicket);
        mTrainTicket = trainTicket;

        mTrainNumTv.setText(trainTicket.trainNumber);
        String status = TrainTicketHelper.getTrainStatus(trainTicket);
        // The status row shows only for a non-empty status other than the literal "正常". The same
        // test picks the red or blue badge further down.
        if (!TextUtils.isEmpty(status) && !"正常".equals(status)) {
            mTrainStatusTv.setVisibility(View.VISIBLE);
            mTrainStatusTv.setText(status);
        } else {
            mTrainStatusTv.setVisibility(View.GONE);
        }
        mTrainStartDateTv
                .setText(TrainBeanUtils.getTrainDepartureDate(mContext, trainTicket));
        mDepartureStationTv.setText(trainTicket.departureStationName);
        mArrivalStationTv.setText(trainTicket.arrivalStationName);
        // Both times are formatted for the GMT+08:00 zone regardless of the device zone, and empty
        // results show "- -".
        String departureTimeStr = TrainBeanUtils
                .getTicketDepartureTime(trainTicket, "GMT+08:00");
        mDepartureTimeTv.setText(TextUtils.isEmpty(departureTimeStr) ? "- -" :
                departureTimeStr);
        String arrivalTimeStr = TrainBeanUtils.getTrainEndTimeStr(trainTicket,
                "GMT+08:00");
        mArrivalTimeTv.setText(TextUtils.isEmpty(arrivalTimeStr) ? "- -" :
                arrivalTimeStr);
        // The station picker row is always hidden on this card.
        mSelectStationLayout.setVisibility(View.GONE);

        // A positive offset shows as a plus sign and the day count, so 1 gives "+1". In RTL
        // layouts the string is concatenated, which keeps ASCII digits. Otherwise String.format
        // uses the default locale, which can render locale-specific digits. Zero or a negative
        // value hides the view but keeps its space.
        int offsetTime = TrainTicketHelper.getOffsetDays(trainTicket);
        if (offsetTime > 0) {
            String offsetTimeStr = CommonUtils.isRtl() ? "+" + (offsetTime) :
                    String.format(Locale.getDefault(), "+%d", offsetTime);
            mOffsetTime.setText(offsetTimeStr);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.INVISIBLE);
        }

        // Running time is shown only for a nonzero version. It needs both arrival and departure
        // times to be nonzero; otherwise the view is hidden but keeps its space.
        if (version == 0) {
            mRunningTime.setVisibility(View.GONE);
        } else {
            if (trainTicket.arrivalTime != 0 && trainTicket.departureTime != 0) {
                // Example: departure at 07:30 and arrival at 10:00 on the same clock give
                // 9,000,000 ms, which is two and a half hours; convertTimeMillisToHourAndMins then
                // turns that into text.
                long diffTime = trainTicket.arrivalTime - trainTicket.departureTime;
                String runningTime = TrainBeanUtils.convertTimeMillisToHourAndMins(diffTime);
                // The unit letters are localized only when the device zone matches the zone from
                // getBeijingTimeZone. String.replace swaps every 'h' and every 'm' in the text, so
                // any other occurrence of those letters would be replaced too.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    runningTime = runningTime.replace("h", mContext.getString(
                            ResTool.getStringId(mContext, "hour")));
                    runningTime = runningTime.replace("m", mContext.getString(
                            ResTool.getStringId(mContext, "voice_sport_time_minute")));
                }
                mRunningTime.setText(runningTime);
                mRunningTime.setTypeface(
                        TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
                mRunningTime.setVisibility(View.VISIBLE);
            } else {
                mRunningTime.setVisibility(View.INVISIBLE);
            }
        }

        // More than one seat, as counted by getSeatCount on the raw seatNumber, selects the
        // multi-seat layout; zero or one selects the single-seat layout.
        if (TrainTicketHelper.getSeatCount(trainTicket.seatNumber) > 1) {
            setMultiSeatLayout(trainTicket);
        } else {
            setSingleSeatLayout(trainTicket);
        }

        // Runs when isAboveRom14Version accepts the queried ROM version. The train number then
        // gets the system extra-bold sans face at 12dip and a status-dependent background, red for
        // an abnormal status and blue otherwise. Gate, seat and times get fixed dip sizes. When
        // bind follows creation, these sizes come after setFontSizeView and are the last ones
        // applied.
        if (CommonUtils.isAboveRom14Version(AssistantCardUtils.queryRomVersion())) {
            Typeface typeface = Typeface
                    .create("sans-serif-extrabold", Typeface.NORMAL);
            mTrainNumTv.setTypeface(typeface);
            mTrainNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "正常")) {
                mTrainNumTv.setBackgroundResource(
                        ResTool.getDrawableId(mContext, "title_train_red_bg_os4"));
            } else {
                mTrainNumTv.setBackgroundResource(
                        ResTool.getDrawableId(mContext, "title_train_blue_bg_os4"));
            }

            // Gate and seat use 16dip on version 0 and 14dip otherwise; both times use 22dip in
            // either case.
            if (version == 0) {
                mGateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mSeatTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                mGateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mSeatTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }

            mDepartureTimeTv.setTypeface(TypefaceUtils
                    .getHanYiTypeface(mContext, 70, AssistantCardUtils.queryRomVersion()));
            mDepartureTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            mArrivalTimeTv
                    .setTypeface(TypefaceUtils
                            .getHanYiTypeface(mContext, 70, AssistantCardUtils.queryRomVersion()));
            mArrivalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }
    }

    /**
     * Builds accessibility descriptions for three groups: the station/time block, the gate/seat
     * block and the bottom view. A null ticket skips all three. Dates come from getDateString in
     * the Beijing zone, and the parts of each group are joined with ';'.
     */
    private void setTrainTalkBack(CrgecentTrainBean trainTicket) {
        if (trainTicket == null) {
            LogTool.w(TAG, "setTalkBackContent trainTicket is null");
            return;
        }
        // A station name that already contains this suffix is used as is. Otherwise the suffix is
        // appended, so a name X without it becomes X followed by the suffix.
        String stationSuffix = mContext
                .getString(ResTool.getStringId(mContext, "notranslate_station"));
        String departDateStr = CalendarUtils
                .getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(trainTicket),
                        CalendarUtils.getBeijingTimeZone());
        String departTimeTalkBack = String
                .format(mContext.getString(ResTool.getStringId(mContext, "train_card_talkback_departure")), departDateStr,
                        trainTicket.departureStationName.contains(stationSuffix) ?
                                trainTicket.departureStationName :
                                trainTicket.departureStationName + stationSuffix);
        String arriveDateStr = CalendarUtils
                .getDateString(TrainBeanUtils.getTrainPlanDestTimeInMillis(trainTicket),
                        CalendarUtils.getBeijingTimeZone());
        String arriveTimeTalkBack = String
                .format(mContext.getString(ResTool.getStringId(mContext, "train_card_talkback_arrive")), arriveDateStr,
                        trainTicket.arrivalStationName.contains(stationSuffix) ?
                                trainTicket.arrivalStationName :
                                trainTicket.arrivalStationName + stationSuffix);

        String timeTalkback = departTimeTalkBack + ";" + arriveTimeTalkBack;
        mStationAndTimeLayout.setContentDescription(timeTalkback);
        LogTool.d(TAG, "timeTalkback: " + timeTalkback);

        String gateTalkBack;
        // The gate sentence formats the raw checkPoint, while the seat sentence below formats
        // seatNumber through getFormatSeatOrGateInfo. A missing value becomes the field's label
        // followed by the talkback_data_not_get string.
        if (!TextUtils.isEmpty(trainTicket.checkPoint)) {
            gateTalkBack = String.format(mContext.getString(
                    ResTool.getStringId(mContext, "train_superx_talkback_gate")),
                    trainTicket.checkPoint);
        } else {
            gateTalkBack = mContext.getString(
                    ResTool.getStringId(mContext, "train_gate"))
                    + mContext.getString(
                    ResTool.getStringId(mContext, "talkback_data_not_get"));
        }
        String seatTalkBack;
        if (!TextUtils.isEmpty(trainTicket.seatNumber)) {
            seatTalkBack = String.format(
                        mContext.getString(ResTool.getStringId(mContext, "train_superx_talkback_seat")),
                        TrainTicketHelper.getFormatSeatOrGateInfo(trainTicket.seatNumber));
        } else {
            seatTalkBack = mContext.getString(
                    ResTool.getStringId(mContext, "train_seat_num"))
                    + mContext.getString(
                    ResTool.getStringId(mContext, "talkback_data_not_get"));
        }
        String gateAndSeatTalkBack = gateTalkBack + ";" + seatTalkBack;
        LogTool.d(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkBack);
        mGateAndSeatLinearLayout.setContentDescription(gateAndSeatTalkBack);

        // Reads the bottom text as it stands at creation time and appends the
        // talkback_flight_continue_inner_screen string.
        mMoreContentView.setContentDescription(mMoreContentViewText.getText() +
                mContext.getString(
                        ResTool.getStringId(mContext, "talkback_flight_continue_inner_screen")));
    }
}

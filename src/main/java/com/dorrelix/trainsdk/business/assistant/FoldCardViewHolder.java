/*
 * Fills in the station-and-time area of a folded train assistant card. inflateViewByPos picks one
 * of two card layouts by version. initView first runs the superclass setup, then looks up the text
 * and image views inside mNexStationTimeLayout. bindStationTimeLayout then uses those views: it
 * shows that layout, hides the normal and direction layouts, and writes station names, times, day
 * offset and running time. initView therefore has to run before bindStationTimeLayout.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.utils.TypefaceUtils;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.Locale;

public class FoldCardViewHolder extends AbstractCardViewHolder {
    private static final String TAG = "FoldCardViewHolder";

    /**
     * The cast requires the view's parent to be a LinearLayout; a failed cast or null params is
     * caught and logged, and the margin stays as it was.
     */
    public static void adjustLinearLayoutMarginTop(View view, int topMagin) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMagin;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e(TAG, "adjustLinearLayoutMarginTop e:", e);
        }
    }

    @Override
    public void bindStationTimeLayout(String position, CrgecentTrainBean trainCalendar) {
        LogTool.d(TAG, "bindStationTimeLayout = " + trainCalendar.recognizeId);
        mNormalStationTimeLayout.setVisibility(View.GONE);
        mNexStationTimeLayout.setVisibility(View.VISIBLE);
        mDirectionLayout.setVisibility(View.GONE);
        // The trainGateAndSeat block is pushed down by 30dp to sit below the station-time layout
        // shown above.
        adjustLinearLayoutMarginTop(mTrainGateAndSeatLayout, DimenUtils.dp2px(mContext, 30.0F));

        // Version 0 uses its own progress icon; every other version value falls through to the
        // newer icon.
        if (version == 0) {
            mTrainProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, "ic_svg_train_card_progress_nex_icon"));
        } else {
            mTrainProgressBarImageView.setImageResource(ResTool.getDrawableId(mContext, "ic_svg_train_card_progress_icon_new"));
        }

        // departure station
        mDepartureStation.setText(
                TextUtils.isEmpty(trainCalendar.departureStationName) ? "- -" : trainCalendar.departureStationName);

        // departure time
        String departureTime = TrainBeanUtils.getTicketDepartureTime(trainCalendar, "GMT+08:00");
        // TextUtils.isEmpty covers both null and empty strings, so a missing time shows the "- -"
        // placeholder.
        mNexDepartureTime.setText(TextUtils.isEmpty(departureTime) ? "- -" : departureTime);

        // arrival station
        mArrivalStation.setVisibility(View.VISIBLE);
        mArrivalStation.setText(TextUtils.isEmpty(trainCalendar.arrivalStationName) ? "- -"
                : trainCalendar.arrivalStationName);

        // arrival time
        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(trainCalendar, "GMT+08:00");
        mNexArrivalTime.setText(TextUtils.isEmpty(arrivalTime) ? "- -" : arrivalTime);

        // offset days
        int offsetDays = TrainTicketHelper.getOffsetDays(trainCalendar);
        // An arrival two days after departure gives "+2". The RTL branch concatenates so the
        // digits stay ASCII, while String.format with the default locale may use that locale's
        // digits. INVISIBLE rather than GONE keeps the space the label would occupy.
        if (offsetDays > 0) {
            String timeOffset = CommonUtils.isRtl() ? ("+" + offsetDays)
                    : String.format(Locale.getDefault(), "+%d", offsetDays);
            mOffsetTime.setText(timeOffset);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.INVISIBLE);
        }

        // running time, hidden for version 0
        if (version != 0) {
            long departureTimeMillis = trainCalendar.departureTime;
            long arrivalTimeMillis = trainCalendar.arrivalTime;

            // A zero timestamp is treated as unset, so no duration is shown instead of a
            // meaningless difference.
            if (arrivalTimeMillis != 0 && departureTimeMillis != 0) {
                String runningTime = TrainBeanUtils.convertTimeMillisToHourAndMins(arrivalTimeMillis - departureTimeMillis);
                // When the device zone differs from getBeijingTimeZone(), the compact string is
                // shown as is; otherwise it gets localized unit words.
                if (!CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    mRunningTime.setText(runningTime);
                } else {
                    // String.replace swaps every "h" and "m" character in the string, not only the
                    // unit suffixes.
                    runningTime = runningTime.replace("h", mContext.getString(ResTool.getStringId(mContext, "hour")));
                    runningTime = runningTime.replace("m", mContext.getString(ResTool.getStringId(mContext, "voice_sport_time_minute")));
                    mRunningTime.setText(runningTime);
                }

                mRunningTime.setTypeface(
                        TypefaceUtils.getHanYiTypeface(mContext, 40, AssistantCardUtils.queryRomVersion()));
                mRunningTime.setVisibility(View.VISIBLE);
            } else {
                mRunningTime.setVisibility(View.INVISIBLE);
            }
        } else {
            // GONE drops the running-time space entirely for version 0, unlike the INVISIBLE cases
            // above.
            mRunningTime.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflateViewByPos(String pos) {
        // Version 0 gets the plain card layout; any other value gets the optimized layout.
        if (version == 0) {
            return LayoutInflater.from(mContext)
                    .inflate(ResTool.getLayoutId(mContext, "railway_assistant_card_layout"), null);
        } else {
            return LayoutInflater.from(mContext)
                    .inflate(ResTool.getLayoutId(mContext, "railway_assistant_card_optimize_layout"), null);
        }
    }

    @Override
    public void initView(CrgecentTrainBean trainCalendar) {
        // The lookups below search inside mNexStationTimeLayout, which this method never assigns,
        // so it must be ready after the superclass setup.
        super.initView(trainCalendar);

        mDepartureStation = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "departure_station"));
        mArrivalStation = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "destination"));
        mOffsetTime = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "offset_time"));
        mRunningTime = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "train_running_time"));
        mSelectStation = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "select_station"));
        mDirectionLayout =
                (RelativeLayout) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "direction_layout"));
        // Only version 1 looks up the departure date and progress bar here, and puts the progress
        // bar into night-mode handling.
        if (version == 1) {
            mDepartureDate = (TextView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "tv_train_departure_date"));
            mTrainProgressBarImageView = (ImageView) mNexStationTimeLayout.findViewById(ResTool.getId(mContext, "train_progress_bar"));
            NightModeUtils.setNightMode(mTrainProgressBarImageView, 0);
        }

    }

    @Override
    public void setTalkBackContent(String text) {
        // Screen readers announce this text for the whole station-time block rather than its
        // individual child views.
        mNexStationTimeLayout.setContentDescription(text);
    }
}

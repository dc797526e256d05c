/*
 * Fills the normal station-and-time layout of the main assistant train card from a ticket bean.
 * inflateViewByPos picks a layout based on the base-class field version. initView runs the base
 * initView and then finds child views inside mNormalStationTimeLayout. bindStationTimeLayout
 * writes stations, times, the day offset and the running time into those views, formatting times
 * in GMT+08:00. version also selects the progress icon and decides whether the running time is
 * shown.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.utils.TypefaceUtils;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.Locale;

/**
 * 小艺卡片视图
 */
public class AssistantCardViewHolder extends AbstractCardViewHolder {
    private static final String TAG = "AssistantCardViewHolder";

    @Override
    public void bindStationTimeLayout(String type, CrgecentTrainBean bean) {
        LogTool.d(TAG, "setNormalStationTimeLayout,orderId = " + bean.recognizeId);
        // Only the normal layout is shown; the next-station and direction layouts are hidden on
        // this card.
        mNormalStationTimeLayout.setVisibility(View.VISIBLE);
        mNexStationTimeLayout.setVisibility(View.GONE);
        mDirectionLayout.setVisibility(View.GONE);
        if (version == 0) {
            mTrainProgressBarImageView.setImageResource(
                    ResTool.getDrawableId(mContext, "ic_svg_train_card_progress_icon"));
        } else {
            mTrainProgressBarImageView.setImageResource(
                    ResTool.getDrawableId(mContext, "ic_svg_train_card_progress_icon_new"));
            NightModeUtils.setNightMode(mTrainProgressBarImageView, 0);
        }
        // Empty station names and times are shown as "- -".
        mDepartureStation.setText(TextUtils.isEmpty(bean.departureStationName) ? "- -" : bean.departureStationName);
        String departureTimeTxt = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        mDepartureTime.setText(TextUtils.isEmpty(departureTimeTxt) ? "- -" : departureTimeTxt);

        // 到达站信息显示
        mArrivalStation.setVisibility(View.VISIBLE);
        mArrivalStation.setText(TextUtils.isEmpty(bean.arrivalStationName) ? "- -" : bean.arrivalStationName);
        String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        mArrivalTime.setText(TextUtils.isEmpty(trainEndTimeStr) ? "- -" : trainEndTimeStr);

        // 显示跨天的天数差
        int offsetDays = TrainTicketHelper.getOffsetDays(bean);
        // A positive offset is shown as "+N", for example 1 gives "+1". The RTL path uses plain
        // concatenation, while the other path uses String.format with the default locale, which
        // may print that locale's digits. Zero or a negative offset hides the view with INVISIBLE,
        // so its space is kept.
        if (offsetDays > 0) {
            String text;
            if (CommonUtils.isRtl()) {
                text = "+" + offsetDays;
            } else {
                text = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            mOffsetTime.setText(text);
            mOffsetTime.setVisibility(View.VISIBLE);
        } else {
            mOffsetTime.setVisibility(View.INVISIBLE);
        }
        if (version == 0) {
            mRunningTime.setVisibility(View.GONE);
        } else {
            // Shown only when both times are non-zero. The running time is their difference in
            // millis; for example, 08:00 to 10:30 gives 9,000,000, which
            // convertTimeMillisToHourAndMins turns into text.
            if (bean.arrivalTime != 0 && bean.departureTime != 0) {
                long trainRuningTime = bean.arrivalTime - bean.departureTime;
                String hourAndMins = TrainBeanUtils.convertTimeMillisToHourAndMins(trainRuningTime);
                boolean sameTimeZone = CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone());
                // Every "h" and "m" in that text is replaced with localized hour and minute
                // strings, but only when the device time zone matches Beijing's; otherwise the raw
                // text is kept.
                if (sameTimeZone) {
                    hourAndMins = hourAndMins.replace("h", mContext.getString(ResTool.getStringId(mContext,
                            "hour"))).replace("m", mContext.getString(ResTool.getStringId(mContext,
                            "voice_sport_time_minute")));
                }
                mRunningTime.setText(hourAndMins);
                // Uses the same ROM-version lookup as the wrapper to choose the typeface for size
                // 40.
                mRunningTime.setTypeface(TypefaceUtils.getHanYiTypeface(mContext, 40,
                        AssistantCardUtils.queryRomVersion()));
                mRunningTime.setVisibility(View.VISIBLE);
            } else {
                mRunningTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View inflateViewByPos(String pos) {
        View view;
        // Inflates with a null parent, so the root's layout params come from whoever attaches the
        // view later.
        if (version == 0) {
            view = LayoutInflater.from(mContext)
                    .inflate(ResTool.getLayoutId(mContext, "railway_assistant_card_layout"), null);
        } else {
            view = LayoutInflater.from(mContext)
                    .inflate(ResTool.getLayoutId(mContext, "railway_assistant_card_optimize_layout"), null);
        }
        return view;
    }

    @Override
    public void initView(CrgecentTrainBean bean) {
        // super.initView runs first because every lookup below searches inside
        // mNormalStationTimeLayout.
        super.initView(bean);
        mDepartureStation = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext, "departure_station"));
        mArrivalStation = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext,
                "destination"));
        mOffsetTime = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext,
                "offset_time"));
        mRunningTime = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext,
                "train_running_time"));
        mSelectStation = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext,
                "select_station"));
        mDirectionLayout = mNormalStationTimeLayout.findViewById(ResTool.getId(mContext,
                "direction_layout"));
    }

    @Override
    public void setTalkBackContent(String contentDescription) {
        // The accessibility description is set on the normal station layout rather than on the
        // card root.
        mNormalStationTimeLayout.setContentDescription(contentDescription);
    }
}

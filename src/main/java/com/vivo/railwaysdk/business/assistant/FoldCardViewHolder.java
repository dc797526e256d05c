/*
 * Fills the fold-card variant of the assistant train card by reusing the base holder's views and
 * switching to their alternate station block. initViews runs the base lookups first, then finds
 * the station, time, duration and progress views inside nexStationLayout. bindExtraData later
 * hides the normal and header layouts, shows that block, and writes the ticket's stations, times,
 * gate, seat and day offset, with '- -' for anything empty. setTalkBackDescription puts the spoken
 * text on the same block.
 */
package com.vivo.railwaysdk.business.assistant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.DimenUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.Locale;

public class FoldCardViewHolder extends AbstractCardViewHolder {

    @Override
    public View inflateCardLayout(String cardType) {
        return LayoutInflater.from(context).inflate(ResTool.getLayoutId(context,
                "railway_12306_assistant_card_optimize_layout"), null);
    }

    @Override
    public void initViews(ChinaRailwayBean data) {
        // Runs first because the lookups below search nexStationLayout, which must already be set;
        // each cast assumes the view types found in the layout.
        super.initViews(data);

        // 下面区域位置
        departureStation = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "departure_station"));
        arrivalStation = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "destination"));
        dayTag = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "offset_time"));
        durationText = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "select_station"));
        headerLayout = (RelativeLayout) nexStationLayout.findViewById(
                ResTool.getId(context, "direction_layout"));
        remarkText = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "train_running_time"));
        dateText = (TextView) nexStationLayout.findViewById(
                ResTool.getId(context, "tv_train_departure_date"));
        progressBar = (ImageView) nexStationLayout.findViewById(
                ResTool.getId(context, "train_progress_bar"));
        NightModeUtils.setNightMode(progressBar, 0);
    }

    @Override
    public void bindExtraData(String cardId, ChinaRailwayBean data) {
        // data must be non-null, since its recognizeId is read before anything else.
        LogTool.d("FoldCardViewHolder", "bindStationTimeLayout = " + data.recognizeId);
        normalStationLayout.setVisibility(View.GONE);
        nexStationLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        // 调整上边距
        adjustLinearLayoutMarginTop(gateAndSeatLayout, DimenUtils.dp2px(context, 30.0f));

        progressBar.setImageResource(ResTool.getDrawableId(context,
                "ic_svg_train_card_progress_icon_new")); // 换一下图标
        // 出发站名称
        departureStation.setText(TextUtils.isEmpty(data.depStation) ? "- -" : data.depStation);


        // 出发时间
        String depTime = TrainBeanUtils.getTicketDepartureTime(data, "GMT+08:00");
        nexDepartureTime.setText(TextUtils.isEmpty(depTime) ? "- -" : depTime);

        // 到达站名称
        arrivalStation.setVisibility(View.VISIBLE);
        arrivalStation.setText(TextUtils.isEmpty(data.arrStation) ? "- -" : data.arrStation);

        //检票口 座位号
        gateText.setText(TextUtils.isEmpty(data.gate) ? "- -" : data.gate);
        seatText.setText(TextUtils.isEmpty(data.seatNumber) ? "- -" : data.seatNumber);

        // 到达时间
        String arrTime = TrainBeanUtils.getTrainEndTimeStr(data, "GMT+08:00");
        nexArrivalTime.setText(TextUtils.isEmpty(arrTime) ? "- -" : arrTime);

        // 偏移天数大于0时显示
        int offsetDay = TrainTicketHelper.getOffsetDays(data);
        // Same day-offset rule as the flip card: a positive value shows '+N', otherwise INVISIBLE
        // keeps the space reserved.
        if (offsetDay > 0) {
            String offsetString;
            if (CommonUtils.isRtl()) {
                offsetString = "+" + offsetDay;
            } else {
                offsetString = String.format(Locale.getDefault(), "+%d", offsetDay);
            }
            dayTag.setText(offsetString);
            dayTag.setVisibility(View.VISIBLE);
        } else {
            dayTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTalkBackDescription(String talkBackText) {
        nexStationLayout.setContentDescription(talkBackText);
    }

    /**
     * Works only when the view's params are LinearLayout.LayoutParams; any other type, or null,
     * throws, is caught and logged, and the margin stays unchanged. Setting the params again makes
     * the view lay out with the new margin.
     */
    public static void adjustLinearLayoutMarginTop(View view, int topMargin) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogTool.e("FoldCardViewHolder", "adjustLinearLayoutMarginTop e:", e);
        }
    }

}

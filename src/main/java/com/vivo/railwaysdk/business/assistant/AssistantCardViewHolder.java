/*
 * Fills the standard assistant card. It inflates one fixed layout, finds the station, time, date
 * and progress views inside the normal station section, and binds a train bean into them. Empty
 * fields show the placeholder "- -". Departure and arrival times are formatted for GMT+08:00. A +N
 * day tag appears when TrainTicketHelper.getOffsetDays is positive. The next-station and header
 * sections are hidden on each bind, so only the normal section shows.
 */
package com.vivo.railwaysdk.business.assistant;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.ResTool;

import java.util.Locale;

public class AssistantCardViewHolder extends AbstractCardViewHolder {

    @Override
    public View inflateCardLayout(String str) {
        // The view type argument is ignored: every type inflates the same layout. The null root
        // means the layout is inflated without a parent.
        return LayoutInflater.from(this.context).inflate(ResTool.getLayoutId(this.context, "railway_12306_assistant_card_optimize_layout"), null);
    }

    @Override
    public void initViews(ChinaRailwayBean chinaRailwayBean) {
        // super.initViews runs first. The lookups below all search inside normalStationLayout,
        // which this class reads but never assigns, so it has to be set by then.
        super.initViews(chinaRailwayBean);
        this.departureStation = (TextView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "departure_station"));
        this.arrivalStation = (TextView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "destination"));
        this.dayTag = (TextView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "offset_time"));
        this.durationText = (TextView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "select_station"));
        this.headerLayout = (RelativeLayout) this.normalStationLayout.findViewById(ResTool.getId(this.context, "direction_layout"));
        this.dateText = (TextView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "tv_train_departure_date"));
        this.progressBar = (ImageView) this.normalStationLayout.findViewById(ResTool.getId(this.context, "train_progress_bar"));
        NightModeUtils.setNightMode(this.progressBar, 0);
    }

    @Override // com.vivo.railwaysdk.business.assistant.AbstractCardViewHolder
    public void setTalkBackDescription(String str) {
        // TalkBack reads the content description of the whole normal station section, so one
        // string describes the card instead of each text view.
        this.normalStationLayout.setContentDescription(str);
    }

    @Override // com.vivo.railwaysdk.business.assistant.AbstractCardViewHolder
    public void bindExtraData(String str, ChinaRailwayBean chinaRailwayBean) {
        // Visibility is set on every bind, not once, so a holder bound again still ends with the
        // normal section shown and the other two gone.
        this.normalStationLayout.setVisibility(View.VISIBLE);
        this.nexStationLayout.setVisibility(View.GONE);
        this.headerLayout.setVisibility(View.GONE);
        this.progressBar.setImageResource(ResTool.getDrawableId(this.context, "ic_svg_train_card_progress_icon_new"));
        TextView textView = this.departureStation;
        String depStation = chinaRailwayBean.depStation;
        String emptyText = "- -";
        if (TextUtils.isEmpty(depStation)) {
            depStation = emptyText;
        }
        textView.setText(depStation);
        TextView textView2 = this.normalDepartureTime;
        // The time is formatted for the fixed zone GMT+08:00, whatever the device's zone is, and
        // an empty result falls back to the placeholder.
        String ticketDepartureTime = TrainBeanUtils.getTicketDepartureTime(chinaRailwayBean, "GMT+08:00");
        if (TextUtils.isEmpty(ticketDepartureTime)) {
            ticketDepartureTime = emptyText;
        }
        textView2.setText(ticketDepartureTime);
        this.arrivalStation.setVisibility(View.VISIBLE);
        TextView textView3 = this.arrivalStation;
        String arrStation = chinaRailwayBean.arrStation;
        if (TextUtils.isEmpty(arrStation)) {
            arrStation = emptyText;
        }
        textView3.setText(arrStation);
        TextView textView4 = this.gateText;
        String gate = chinaRailwayBean.gate;
        if (TextUtils.isEmpty(gate)) {
            gate = emptyText;
        }
        textView4.setText(gate);
        TextView textView5 = this.seatText;
        String seatNumber = chinaRailwayBean.seatNumber;
        if (TextUtils.isEmpty(seatNumber)) {
            seatNumber = emptyText;
        }
        textView5.setText(seatNumber);
        TextView textView6 = this.normalArrivalTime;
        String trainEndTimeStr = TrainBeanUtils.getTrainEndTimeStr(chinaRailwayBean, "GMT+08:00");
        // emptyText is replaced by the arrival time here, so after this point it no longer holds the
        // placeholder.
        if (!TextUtils.isEmpty(trainEndTimeStr)) {
            emptyText = trainEndTimeStr;
        }
        textView6.setText(emptyText);
        // Example: offsetDays 1 shows "+1". Zero or a negative value hides the tag with INVISIBLE,
        // which keeps its space in the layout, unlike GONE. In RTL the text is built by
        // concatenation, so the digits stay ASCII; otherwise String.format uses the default
        // locale, which can render localized digits.
        int offsetDays = TrainTicketHelper.getOffsetDays(chinaRailwayBean);
        if (offsetDays > 0) {
            if (CommonUtils.isRtl()) {
                str = "+" + offsetDays;
            } else {
                str = String.format(Locale.getDefault(), "+%d", Integer.valueOf(offsetDays));
            }
            this.dayTag.setText(str);
            this.dayTag.setVisibility(View.VISIBLE);
            return;
        }
        this.dayTag.setVisibility(View.INVISIBLE);
    }


}

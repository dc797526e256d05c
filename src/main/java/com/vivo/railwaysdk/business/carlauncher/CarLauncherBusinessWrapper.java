/*
 * Builds the car-launcher card for one train ticket. generateViews rejects a null bean, then
 * stores the result of createRailWayUiView under the key "RAILWAY_CAR_LAUNCHER_VIEW".
 * createRailWayUiView sets the title and departure time on a ChinaRailwayUiView, and attaches the
 * single card view from createItemView only when recognizeId is non-empty. createItemView inflates
 * a layout that ResTool looks up by name and fills each field from the bean. Empty values show
 * "--", or the localized "train" string for the title, and trip times are formatted for the fixed
 * GMT+08:00 zone.
 */
package com.vivo.railwaysdk.business.carlauncher;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.assistant.AssistantCardUtils;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.business.utils.TypefaceUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CarLauncherBusinessWrapper extends ClientBusinessWrapper {

    public CarLauncherBusinessWrapper(BusinessType type, IModuleCallback iModuleCallback, Context context, IChinaRailwayDevAbility iChinaRailwayDevAbility) {
        super(type, iModuleCallback, context, iChinaRailwayDevAbility);
        LogTool.d("CarLauncherBusinessWrapper", "CarLauncherBusinessWrapper");
    }

    /**
     * Inflates with a null parent, so the root's layout parameters are not applied until the
     * caller attaches the view. Every view id, string, colour and drawable is looked up by its
     * resource name through ResTool.
     */
    public final View createItemView(ChinaRailwayBean chinaRailwayBean) {
        int layoutId;
        LogTool.d("CarLauncherBusinessWrapper", "createItemView");
        layoutId = ResTool.getLayoutId(context, "layout_carlauncher_train_12306_card");
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvTitle = contentView.findViewById(ResTool.getId(context, "tv_title"));
        ImageView ivTitle = contentView.findViewById(ResTool.getId(context, "iv_title"));
        TextView tvSubTitle = contentView.findViewById(ResTool.getId(context, "tv_sub_title"));
        TextView tvStartTime = contentView.findViewById(ResTool.getId(context, "tv_start_time"));
        TextView tvEndTime = contentView.findViewById(ResTool.getId(context, "tv_end_time"));
        TextView tvStartStation = contentView.findViewById(ResTool.getId(context, "tv_start_station"));
        TextView tvEndStation = contentView.findViewById(ResTool.getId(context, "tv_end_station"));
        TextView tvStartDate = contentView.findViewById(ResTool.getId(context, "tv_start_date"));
        TextView tvDays = contentView.findViewById(ResTool.getId(context, "tv_days"));
        ImageView ivTrain = contentView.findViewById(ResTool.getId(context, "iv_train"));
        TextView tv12306Des = contentView.findViewById(ResTool.getId(context, "tv_12306_des"));
        // Only the description line gets this typeface. The ROM version from AssistantCardUtils is
        // passed along with the size argument.
        Typeface typeface = TypefaceUtils.getHanYiTypeface(context, 40, AssistantCardUtils.queryRomVersion());
        tv12306Des.setTypeface(typeface);
        ivTitle.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "ic_12306_icon")));
        if (TextUtils.isEmpty(chinaRailwayBean.trainNo)) {
            tvTitle.setText(context.getString(ResTool.getStringId(context, "train")));
        } else {
            tvTitle.setText(chinaRailwayBean.trainNo);
        }
        // Departure and arrival times are formatted against "GMT+08:00" whatever the device zone
        // is, and each shows "--" when the helper returns an empty string.
        String depTime = TrainBeanUtils.getTicketDepartureTime(chinaRailwayBean, "GMT+08:00");
        if (TextUtils.isEmpty(depTime)) {
            tvStartTime.setText("--");
        } else {
            tvStartTime.setText(depTime);
        }
        String endTime = TrainBeanUtils.getTrainEndTimeStr(chinaRailwayBean, "GMT+08:00");
        if (TextUtils.isEmpty(endTime)) {
            tvEndTime.setText("--");
        } else {
            tvEndTime.setText(endTime);
        }
        if (TextUtils.isEmpty(chinaRailwayBean.depStation)) {
            tvStartStation.setText("--");
        } else {
            tvStartStation.setText(chinaRailwayBean.depStation);
        }
        if (TextUtils.isEmpty(chinaRailwayBean.arrStation)) {
            tvEndStation.setText("--");
        } else {
            tvEndStation.setText(chinaRailwayBean.arrStation);
        }
        String day;
        // When CalendarUtils.isTimeZoneSame reports that the Beijing zone matches, the date is a
        // full yyyy/MM/dd string in that zone. Otherwise the month/day form from getDataMDString
        // is used in the device's default zone.
        if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
            day = CalendarUtils.getDateDayString(chinaRailwayBean.depTime, "yyyy/MM/dd", CalendarUtils.getBeijingTimeZone());
        } else {
            day = CalendarUtils.getDataMDString(chinaRailwayBean.depTime, TimeZone.getDefault());
        }
        if (TextUtils.isEmpty(day)) {
            tvStartDate.setText("--");
        } else {
            tvStartDate.setText(day);
        }
        ivTrain.setImageDrawable(context.getDrawable(ResTool.getDrawableId(context, "ic_svg_mid_train")));
        // The day badge is shown only for a positive offset, for example 1 gives "+1". Zero or a
        // negative value sets the badge to GONE so it takes no space in the layout.
        int offsetDays = TrainTicketHelper.getOffsetDays(chinaRailwayBean);
        if (offsetDays > 0) {
            String daysStr;
            // In RTL the badge is built by plain concatenation, which keeps ASCII digits.
            // Otherwise String.format uses the default locale, whose Formatter can render %d in
            // that locale's own digits.
            if (CommonUtils.isRtl()) {
                daysStr = "+" + offsetDays;
            } else {
                daysStr = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            tvDays.setText(daysStr);
            tvDays.setVisibility(View.VISIBLE);
        } else {
            tvDays.setVisibility(View.GONE);
        }
        // The red delay reminder appears only when statusCode equals "Train_06_00". Any other or
        // empty code hides the subtitle.
        if (!TextUtils.isEmpty(chinaRailwayBean.statusCode) && TextUtils.equals("Train_06_00", chinaRailwayBean.statusCode)) {
            tvSubTitle.setText(context.getString(ResTool.getStringId(context, "delay_remind")));
            tvSubTitle.setTextColor(context.getColor(ResTool.getColorId(context, "color_car_ope_subtitle_red")));
            tvSubTitle.setBackground(context.getDrawable(ResTool.getDrawableId(context, "bg_status_red")));
            tvSubTitle.setVisibility(View.VISIBLE);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * The title is set from recognizeId even when it is empty, but then setViews is never called
     * and the error is only logged. A caller can therefore get a view object with no card
     * attached.
     */
    public final ChinaRailwayUiView createRailWayUiView(ChinaRailwayBean chinaRailwayBean) {
        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        uiView.setTitle(chinaRailwayBean.recognizeId);
        uiView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(chinaRailwayBean));
        if (TextUtils.isEmpty(chinaRailwayBean.recognizeId)) {
            LogTool.e("CarLauncherBusinessWrapper", "createRailWayUiView error, recognizeId is null.");
        } else {
            List<View> viewList = new ArrayList<>();
            View view = createItemView(chinaRailwayBean);
            viewList.add(view);
            uiView.setViews(viewList);
        }
        return uiView;
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean chinaRailwayBean) {
        // A null bean yields a new empty map rather than null.
        if (null == chinaRailwayBean) {
            LogTool.d("CarLauncherBusinessWrapper", "generateView, bean is null, return.");
            return new HashMap<>();
        }
        LogTool.d("CarLauncherBusinessWrapper", "generateView bean:" + chinaRailwayBean.recognizeId);
        Map<String, ChinaRailwayUiView> viewMap = new HashMap<>();
        // Any exception thrown while building the card is caught and logged, leaving the map
        // empty. Callers must handle a missing key instead of an exception.
        try {
            viewMap.put("RAILWAY_CAR_LAUNCHER_VIEW", createRailWayUiView(chinaRailwayBean));
        } catch (Exception e) {
            LogTool.e("CarLauncherBusinessWrapper", "generateView Error" + e.getMessage());
        }
        return viewMap;
    }

}

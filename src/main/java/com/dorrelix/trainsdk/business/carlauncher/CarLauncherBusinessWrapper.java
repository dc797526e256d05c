/*
 * Builds the car-launcher train card for one ticket bean. generateView is the entry point: it
 * returns an empty map for a null bean, and otherwise stores the result of createRailWayUiView
 * under RAILWAY_KEY_CAR_LAUNCHER. Any exception is caught there, so a failed build leaves the map
 * empty. createRailWayUiView copies the identity, time and de-duplication fields onto a
 * RailwayUiView, and only inflates a card through createItemView when recognizeId is non-empty.
 * createItemView looks up the layout and widget ids by name through ResTool and fills each field,
 * showing "--" wherever the source text is missing.
 */
package com.dorrelix.trainsdk.business.carlauncher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 车机场景下，具体业务代码的实现类
 */
public class CarLauncherBusinessWrapper extends ClientBusinessWrapper {
    private static final String TAG = "CarLauncherBusinessWrapper";

    /**
     * 当前业务场景下创建的UI View的唯一标识
     */
    public static final String RAILWAY_KEY_CAR_LAUNCHER = "RAILWAY_CAR_LAUNCHER_VIEW";

    /**
     * Zone string handed to TrainBeanUtils when formatting the departure and arrival clock times;
     * GMT+08:00 is the China offset.
     */
    public static final String CN_TIME_ZONE = "GMT+08:00";

    /**
     * Placeholder shown in any text field whose source value is null or empty.
     */
    public static final String HORIZONTAL_CHAR = "--";

    /**
     * 构造方法，用于绑定构造此具体业务实现类的通用工厂类中持有的数据
     *
     * @param type explain businessType
     * @param call explain moduleCallback
     * @param context explain context
     * @param crgtDevAbility explain crgtDevAbility
     */
    public CarLauncherBusinessWrapper(BusinessType type, IModuleCallback call, Context context,
            ICrgtDevAbility crgtDevAbility) {
        super(type, call, context, crgtDevAbility);
        LogTool.d(TAG, "CarLauncherBusinessWrapper");
    }

    /**
     * The card is inflated with a null parent, so it stays detached until a caller adds it to a
     * container. Every layout and widget id is resolved by name at runtime, so these strings must
     * match the resource names.
     */
    private View createItemView(CrgecentTrainBean train) {
        LogTool.d(TAG, "createItemView");
        int resourceId = ResTool.getLayoutId(mContext, "layout_carlauncher_train_card");
        View carlauncherItemView = LayoutInflater.from(mContext).inflate(resourceId, null);
        TextView title = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_title"));
        ImageView titleIcon = carlauncherItemView.findViewById(ResTool.getId(mContext, "iv_title"));
        TextView subTitle = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_sub_title"));
        TextView startTime = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_start_time"));
        TextView endTime = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_end_time"));
        TextView startStation = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_start_station"));
        TextView endStation = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_end_station"));
        TextView startDate = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_start_date"));
        TextView days = carlauncherItemView.findViewById(ResTool.getId(mContext, "tv_days"));
        ImageView trainIcon = carlauncherItemView.findViewById(ResTool.getId(mContext, "iv_train"));

        // 设置标题
        titleIcon.setImageDrawable(mContext.getDrawable(
                ResTool.getDrawableId(mContext, "ic_svg_train")));
        // A missing train number falls back to a generic localized "train" label from resources.
        if (TextUtils.isEmpty(train.trainNumber)) {
            title.setText(mContext.getString(ResTool.getStringId(mContext, "train")));
        } else {
            title.setText(train.trainNumber);
        }

        // 出发时间 到达时间
        String departureTime = TrainBeanUtils.getTicketDepartureTime(train, CN_TIME_ZONE);
        startTime.setText(TextUtils.isEmpty(departureTime) ? HORIZONTAL_CHAR : departureTime);

        String arrivalTime = TrainBeanUtils.getTrainEndTimeStr(train, CN_TIME_ZONE);
        endTime.setText(TextUtils.isEmpty(arrivalTime) ? HORIZONTAL_CHAR : arrivalTime);

        // 出发站 到达站
        startStation.setText(TextUtils.isEmpty(train.departureStationName)
                ? HORIZONTAL_CHAR : train.departureStationName);
        endStation.setText(TextUtils.isEmpty(train.arrivalStationName)
                ? HORIZONTAL_CHAR : train.arrivalStationName);

        // 出发日期
        String deptDate = getFormatDeptDate(train);
        // getFormatDeptDate formats whatever getDepartTimeInMillis returns, and the empty check
        // keeps the same "--" rule as the other fields.
        startDate.setText(!TextUtils.isEmpty(deptDate) ? deptDate : HORIZONTAL_CHAR);

        // 设置火车icon
        trainIcon.setImageDrawable(mContext.getDrawable(
                ResTool.getDrawableId(mContext, "ic_svg_mid_train")));

        // 设置跨天天数
        int offsetDays = TrainTicketHelper.getOffsetDays(train);
        // For example, offsetDays 2 shows "+2". Zero or a negative value hides the label with
        // GONE, so it takes no layout space.
        if (offsetDays > 0) {
            // In RTL layouts the plus sign is concatenated as is. Otherwise String.format with the
            // default locale renders the number, and that can give locale-specific digits.
            String content = CommonUtils.isRtl() ? "+" + offsetDays :
                String.format(Locale.getDefault(), "+%d", offsetDays);
            days.setText(content);
            days.setVisibility(View.VISIBLE);
        } else {
            days.setVisibility(View.GONE);
        }

        // 设置副标题
        if (TextUtils.equals("正常", train.status)) {
            // Only the exact status "正常" hides the subtitle. Any other value, null included, is
            // shown as a red badge with red text.
            subTitle.setVisibility(View.GONE);
        } else {
            subTitle.setText(train.status);
            int red = ResTool.getColorId(mContext, "color_car_ope_subtitle_red");
            subTitle.setTextColor(mContext.getColor(red));
            subTitle.setBackground(mContext.getDrawable(
                    ResTool.getDrawableId(mContext, "bg_status_red")));
            subTitle.setVisibility(View.VISIBLE);
        }
        return carlauncherItemView;
    }

    /**
     * 接受车次票bean类，转化为所需要的View
     *
     * @param train 车次票bean类，数据源
     * @return 返回需求的View
     */
    private RailwayUiView createRailWayUiView(CrgecentTrainBean train) {
        // These fields are set before the recognizeId check, so even a card with no id still
        // carries its departure time, de-duplication keys and remove time.
        RailwayUiView uiView = new RailwayUiView();
        uiView.setCardId(train.recognizeId);
        uiView.setDepartureTime(TrainBeanUtils.getDepartTimeInMillis(train));
        uiView.setTrainNumberForRemoveDuplicates(train.trainNumber);
        uiView.setDepartureStationForRemoveDuplicates(train.departureStationName);
        uiView.setDepartureCityName(train.departureCityName);
        uiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(train));

        // 检查recognizeId
        if (TextUtils.isEmpty(train.recognizeId)) {
            // With no recognizeId the view is returned without any child views.
            LogTool.e(TAG, "createRailWayUiView error, recognizeId is null.");
            return uiView;
        }

        // 设置View
        List<View> viewList = new ArrayList<>();
        viewList.add(createItemView(train));
        uiView.setViews(viewList);
        return uiView;
    }

    /**
     * Formats the departure instant with the ICU skeleton "MMMd", so the locale chooses the order
     * and separators of month and day. The DateFormat uses the default time zone, not the
     * GMT+08:00 passed for the clock times.
     */
    @SuppressLint("DefaultLocale")
    private String getFormatDeptDate(CrgecentTrainBean bean) {
        long departTimeInMillis = TrainBeanUtils.getDepartTimeInMillis(bean);
        Date date = new Date(departTimeInMillis);
        return DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(date);
    }

    /**
     * 需要对车机场景下逻辑后，给出具体的View,可能返回多个View，用于多个不同场景
     *
     * @param trainBean 车机端端车票数据bean类
     * @return 当前车机场景下，多张车票卡片对应的多个View
     */
    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean trainBean) {
        LogTool.d(TAG, "generateView bean:" + trainBean);
        // A null bean yields a new empty map, not null, so callers can iterate the result without
        // a check.
        if (trainBean == null) {
            LogTool.d(TAG, "generateView, bean is null, return.");
            return new HashMap<>();
        }

        Map<String, RailwayUiView> viewMap = new HashMap<>();
        // The put runs only after createRailWayUiView returns. If building throws, the key is
        // never added and the exception is only logged.
        try {
            viewMap.put(RAILWAY_KEY_CAR_LAUNCHER, createRailWayUiView(trainBean));
        } catch (Exception e) {
            LogTool.e(TAG, "generateView Error" + e.getMessage());
        }
        return viewMap;
    }
}

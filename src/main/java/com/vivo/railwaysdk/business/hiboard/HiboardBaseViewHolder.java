/*
 * Builds and fills one train-trip card view. The constructor inflates the card layout and stores
 * its child views in public fields. bind then writes a ChinaRailwayBean's train number, status,
 * stations, times, gate and seat into those views. Click handling follows: buildOperations turns
 * the bean's buttons into OperationBean entries, using either a configured button group or a fixed
 * keyword scheme per status, and at most three of them are tied to the button views. Clicks open
 * the linked target through HiboardJumpUtils and report through the IModuleCallback. Accessibility
 * text and day/night colors are applied last, after the seat and gate views have been chosen.
 */
package com.vivo.railwaysdk.business.hiboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.DimenUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 火车行程卡片视图基类
 */

class HiboardBaseViewHolder {
    /**
     * Receives the data reports from reportAction and the two jump-failure notifications raised by
     * the click listeners; each listener checks it for null before use.
     */
    public final IModuleCallback callback;
    /**
     * Each keyword is matched by matchButton as a substring of a button's name, so any button
     * whose name merely contains the character or word is taken as that operation.
     */
    public final String mealKeyword = "\u9910"; // 餐
    public final String hotelKeyword = "\u9152\u5e97"; // 酒店
    public final String codeKeyword = "\u7801"; // 码
    public final String screenKeyword = "\u5c4f"; // 屏
    public final String carKeyword = "\u7ea6\u8f66"; // 约车
    public final String ticketKeyword = "\u7968"; // 票
    public final IChinaRailwayDevAbility ability;
    public String logTag = "HiboardBaseViewHolder";
    public RelativeLayout contentLayout;
    // 车次号
    public TextView trainNumberView;
    // 行程状态
    public TextView statusView;
    // 日期 + 时间
    public TextView dateTimeView;
    // 站点信息栏
    public RelativeLayout stationInfoContainer;
    // 出发站
    public TextView startStationView;
    // 耗时
    public TextView timeConsumeView;
    // 到达站
    public TextView arriveStationView;
    // 出发时间
    public TextView startTimeView;
    // 到站时间偏移
    public TextView offsetTimeView;
    // 到达时间
    public TextView arriveTimeView;
    // 值机口、座位信息栏
    public RelativeLayout checkinInfoContainer;
    // 值机口
    public TextView checkInCounterView;
    // 值机口
    public TextView checkInCounterKeyView;
    // 座位
    public TextView seatView;
    // 座位 key
    public TextView seatKeyView;
    // 12306 data source tip
    public TextView dataSourceTipsView;
    // button list
    public TextView button1View;
    public TextView button2View;
    public TextView button3View;
    // bg
    public ImageView trainIcon;
    public ImageView travelBackgroundIcon;
    /**
     * Used for every resource lookup through ResTool, for inflating the layout and for launching
     * jumps.
     */
    public Context context;
    public TextView separatorLine;
    public ViewGroup operationContainer;
    public View divider;
    /**
     * Root of the inflated card; every other view field is found inside it by bindViews.
     */
    public View cardView;
    /**
     * Only one of these two seat rows is visible at a time; bind picks the row from the seat count
     * and re-points seatView and checkInCounterView into it.
     */
    public RelativeLayout singleSeatItem;
    public LinearLayout multiSeatItem;

    /**
     * inflateLayout must run before bindViews, because bindViews reads cardView and would fail on
     * null. The version argument is only logged.
     */
    public HiboardBaseViewHolder(Context activity, IChinaRailwayDevAbility ability, IModuleCallback callback, int version) {
        this.context = activity;
        this.ability = ability;
        this.callback = callback;
        inflateLayout(version);
        bindViews();
    }

    /**
     * Picks the icon, background, dotted-line and color resources by night mode, then applies the
     * colors to the text views. It runs at the end of bind, so it colors the seat and gate views
     * that bind has just re-pointed to the visible seat row. The divider is optional in the
     * layout, so it is guarded for null.
     */
    public final void applyThemeColors(ChinaRailwayBean data) {
        int trainColor;
        int valueColor;
        int dataSourceColor;
        Drawable trainIconDrawable;
        Drawable bgIconDrawable;
        if (NightModeUtils.isNightMode(context)) {
            trainIconDrawable = context.getDrawable(ResTool.getDrawableId(context, "ic_jovi_travel_train_icon_dark"));
            bgIconDrawable = context.getDrawable(ResTool.getDrawableId(context, "ic_jovicard_traincard_travel_night"));
            separatorLine.setBackgroundResource(ResTool.getDrawableId(context, "shape_dotted_line_dark"));
            if (divider != null) {
                divider.setBackgroundColor(context.getColor(ResTool.getColorId(context, "color_26FFFFFF")));
            }
            trainColor = ResTool.getColorId(context, "first_level_color_night");
            valueColor = ResTool.getColorId(context, "color_first_level_text_night");
            dataSourceColor = ResTool.getColorId(context, "color_73FFFFFF");
        } else {
            trainIconDrawable = context.getDrawable(ResTool.getDrawableId(context, "ic_jovi_travel_train_icon"));
            bgIconDrawable = context.getDrawable(ResTool.getDrawableId(context, "ic_jovicard_traincard_travel"));
            separatorLine.setBackgroundResource(ResTool.getDrawableId(context, "shape_dotted_line"));
            if (divider != null) {
                divider.setBackgroundColor(context.getColor(ResTool.getColorId(context, "color_26000000")));
            }
            trainColor = ResTool.getColorId(context, "first_level_color");
            valueColor = ResTool.getColorId(context, "color_first_level_text");
            dataSourceColor = ResTool.getColorId(context, "second_level_color");
        }
        // Auto-mirroring lets the icons flip under right-to-left layout direction.
        trainIconDrawable.setAutoMirrored(true);
        bgIconDrawable.setAutoMirrored(true);
        startStationView.setTextColor(context.getColor(trainColor));
        arriveStationView.setTextColor(context.getColor(trainColor));
        dateTimeView.setTextColor(context.getColor(valueColor));
        startTimeView.setTextColor(context.getColor(valueColor));
        arriveTimeView.setTextColor(context.getColor(valueColor));
        offsetTimeView.setTextColor(context.getColor(valueColor));
        checkInCounterView.setTextColor(context.getColor(valueColor));
        seatView.setTextColor(context.getColor(valueColor));
        dataSourceTipsView.setTextColor(context.getColor(dataSourceColor));
        if (trainIcon != null) {
            trainIcon.setImageDrawable(trainIconDrawable);
        }
        if (travelBackgroundIcon != null) {
            travelBackgroundIcon.setImageDrawable(bgIconDrawable);
        }
    }

    /**
     * Builds spoken descriptions for the station row and the gate/seat row. The gate and seat
     * parts are read back from the text views bind has already filled, so this must run after
     * those setText calls. An empty gate or seat in the bean falls back to the talkback empty-hint
     * string. For example, an empty gate with a seat set gives "<gate label> <empty hint> <seat
     * label> <seat text>".
     */
    public void bindAccessibilityText(ChinaRailwayBean trainData) {
        String trainStartTime = CalendarUtils.getDateString(
                TrainBeanUtils.getTrainDepartTimeInMillis(trainData), CalendarUtils.getBeijingTimeZone());
        String arriveTime = CalendarUtils.getDateString(
                TrainBeanUtils.getArriveTimeInMillis(trainData), CalendarUtils.getBeijingTimeZone());
        String timeInfo;
        // Chooses the normal or late talkback template with the same status-text rules that color
        // the status badge in bind. Both templates take departure time, departure station, arrival
        // time and arrival station in that order.
        if (isTrainNormal(trainData)) {
            timeInfo = context.getString(ResTool.getStringId(context, "talkback_train_normal"),
                    trainStartTime, trainData.depStation, arriveTime, trainData.arrStation);
        } else {
            timeInfo = context.getString(ResTool.getStringId(context, "talkback_train_late"),
                    trainStartTime, trainData.depStation, arriveTime, trainData.arrStation);
        }
        stationInfoContainer.setContentDescription(timeInfo);
        String emptyHitText = context.getString(ResTool.getStringId(context, "talkback_ticket_empty"));
        String gate = emptyHitText;
        if (!TextUtils.isEmpty(trainData.gate)) {
            gate = checkInCounterView.getText().toString();
        }
        String seat = emptyHitText;
        if (!TextUtils.isEmpty(trainData.seatNumber)) {
            seat = seatView.getText().toString();
        }
        String gateString = context.getString(
                ResTool.getStringId(context, "train_check_in_gate"));
        String seatString = context.getString(
                ResTool.getStringId(context, "train_seat_num"));
        String gateInfo = gateString + " " + gate + " " + seatString + " " + seat;
        checkinInfoContainer.setContentDescription(gateInfo);
    }

    /**
     * Returns the first button, in list order, whose name contains the ticket keyword, relabeled
     * with the booking string. A null or empty list, or no match, is logged and gives null.
     */
    public final OperationBean ticketOperation(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationBean operationBean = null;
        if (buttons != null && !buttons.isEmpty()) {
            for (ChinaRailwayBeanUtil.Button button : buttons) {
                operationBean = matchButton(button, ticketKeyword);
                if (operationBean != null) {
                    operationBean.buttonText =
                            context.getString(ResTool.getStringId(context, "jovi_advice_ticket_state_booking"));
                    return operationBean;
                }
            }
            LogTool.w(logTag, String.format("ticketOperation > wtf undefined buttons %s", buttons));
            return null;
        }
        LogTool.w(logTag, "buttons is empty, " + buttons);
        return null;
    }

    /**
     * Fills the card for one trip and then, in this order, wires clicks, accessibility text and
     * theme colors. The later steps depend on view contents and view choices made here.
     */
    public void bind(ChinaRailwayBean trainData) {
        // 设置车次号、状态信息
        trainNumberView.setText(trainData.trainNo);
        // When the device zone differs from the Beijing zone, the date is prefixed with the
        // localized label for China local time, so the user knows the shown time is not in their
        // own zone.
        boolean notSameZone = !CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone());
        long startTimeInMillis = TrainBeanUtils.getDepartTimeInMillis(trainData);
        String date = formatDepartTime(context, startTimeInMillis);
        if (notSameZone) {
            date = "" + context.getString(ResTool.getStringId(context, "flight_china_local_time")) + " " + date;
        }
        dateTimeView.setText(date);
        String state = trainData.statusCode;
        LogTool.d(logTag, "state is " + state);
        String statusStr = getStatusText(trainData);
        // No status text hides the status view and gives the train number the normal badge, so a
        // previous abnormal badge is not left in place.
        if (TextUtils.isEmpty(statusStr)) {
            statusView.setVisibility(View.GONE);
            statusView.setText("");
            trainNumberView.setBackgroundResource(
                    ResTool.getDrawableId(context, "jovicard_tv_train_number_bg"));
        } else {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(statusStr);
            // Late, changed or suspended status text, or a suspended status code, gives red text
            // and the abnormal badge. Anything else gives the normal blue.
            if (!isStatusNormal(statusStr, state)) {
                statusView.setTextColor(context.getColor(
                        ResTool.getColorId(context, "color_FFED4D47")));
                trainNumberView.setBackgroundResource(
                        ResTool.getDrawableId(context, "jovicard_tv_travle_status_abnormal_bg_red"));
            } else {
                statusView.setTextColor(context.getColor(
                        ResTool.getColorId(context, "color_FF0F77FF")));
                trainNumberView.setBackgroundResource(
                        ResTool.getDrawableId(context, "jovicard_tv_train_number_bg"));
            }
        }
        // 设置出发、到达站点信息
        String startStation = TextUtils.isEmpty(trainData.depStation) ? "--" : trainData.depStation;
        startStationView.setText(startStation);
        String arriveStation = TextUtils.isEmpty(trainData.arrStation) ? "--" : trainData.arrStation;
        arriveStationView.setText(arriveStation);
        // Departure and arrival times are formatted in GMT+08:00, matching the Beijing-zone date
        // above. An empty result shows "--".
        String startTime = TrainBeanUtils.getTicketDepartureTime(trainData, "GMT+08:00");
        startTimeView.setText(TextUtils.isEmpty(startTime) ? "--" : startTime);
        String arriveTime = TrainBeanUtils.getTrainEndTimeStr(trainData, "GMT+08:00");
        arriveTimeView.setText(TextUtils.isEmpty(arriveTime) ? "--" : arriveTime);
        // A positive day offset shows as "+N" next to the arrival time; for example, arrival two
        // days after departure shows "+2". Zero or a negative value clears the text and sets the
        // width to 0, so the view takes no space.
        int offsetDays = TrainTicketHelper.getOffsetDays(trainData);
        ViewGroup.LayoutParams layoutParams = offsetTimeView.getLayoutParams();
        if (offsetDays > 0) {
            String offsetValue = "+" + offsetDays;
            offsetTimeView.setText(offsetValue);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            offsetTimeView.setText("");
            layoutParams.width = 0;
        }
        offsetTimeView.setLayoutParams(layoutParams);
        // 设置检票口、座位信息
        if (TrainTicketHelper.getSeatCount(trainData.seatNumber) > 1) {
            singleSeatItem.setVisibility(View.GONE);
            multiSeatItem.setVisibility(View.VISIBLE);
            seatView = (TextView) multiSeatItem.findViewById(ResTool.getId(context, "train_seat"));
            checkInCounterView = (TextView) multiSeatItem.findViewById(ResTool.getId(context, "check_in_counter"));
        } else {
            singleSeatItem.setVisibility(View.VISIBLE);
            multiSeatItem.setVisibility(View.GONE);
            seatView = (TextView) singleSeatItem.findViewById(ResTool.getId(context, "train_seat"));
            checkInCounterView = (TextView) singleSeatItem.findViewById(ResTool.getId(context, "check_in_counter"));
        }
        // An empty gate or seat shows "--". Otherwise the values pass through the helper
        // formatters before display.
        String gate = TextUtils.isEmpty(trainData.gate) ? "--" : TrainTicketHelper.getFormatSeatOrGateInfo(trainData.gate);
        checkInCounterView.setText(gate);
        String seat = TextUtils.isEmpty(trainData.seatNumber) ? "--" : TrainBeanUtils.getTrainSeatNo(trainData);
        seatView.setText(seat);
        // 针对放大显示大小的方案
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // A density above DENSITY_DEVICE_STABLE means the user has enlarged the display size. With
        // a day offset also shown, the date view is capped at 50dp so the row still fits.
        if (densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE && offsetDays > 0) {
            dateTimeView.setMaxWidth(DimenUtils.dp2px(context, 50.0F));
        }
        //跳转事件、按钮事件
        bindClickListeners(trainData);
        // 无障碍文本设置
        bindAccessibilityText(trainData);
        applyThemeColors(trainData);
    }

    /**
     * Sends one click report as a JSON string with the button name, jump type and target package.
     * A deep link's package takes priority over part1Pkg, and a null part1Pkg becomes an empty
     * string. If a put fails, the error is logged and the report is still sent with whatever
     * fields were added before it.
     */
    public final void reportAction(
            ChinaRailwayBeanUtil.DeepLink deepLink,
            String buttonName,
            String jumpType,
            String part1Pkg,
            String recognizeId) {
        JSONObject actionObject = new JSONObject();
        try {
            actionObject.put("button_name", buttonName);
            actionObject.put("jump_type", jumpType);
            if (deepLink != null) {
                actionObject.put("jump_package", deepLink.appPackage);
            } else {
                actionObject.put("jump_package", part1Pkg == null ? "" : part1Pkg);
            }
        } catch (JSONException error) {
            LogTool.e(logTag, "actionObject error", error);
        }
        DataReportBean report = new DataReportBean(actionObject.toString(), recognizeId, "", "", "");
        callback.reportData(report);
    }

    /**
     * Same first-match scan as ticketOperation, using the car keyword and the car operation label.
     */
    public final OperationBean carOperation(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationBean bean = null;
        if (buttons != null && !buttons.isEmpty()) {
            for (ChinaRailwayBeanUtil.Button button : buttons) {
                bean = matchButton(button, carKeyword);
                if (bean != null) {
                    bean.buttonText = context.getString(ResTool.getStringId(context, "train_operation_car"));
                    return bean;
                }
            }
            LogTool.w(logTag, String.format("carOperation > wtf undefined buttons %s", buttons));
            return null;
        }
        LogTool.w(logTag, "buttons is empty, " + buttons);
        return null;
    }

    /**
     * Needs the bean, its action button and a non-empty button list all present. Otherwise it logs
     * and returns null without looking at any button.
     */
    public final OperationBean buildCodeOperation(ChinaRailwayBean data) {
        // 码类操作
        // 种类：乘车码
        if (data != null && data.actionButton != null && data.buttons != null && !data.buttons.isEmpty()) {
            return matchCodeOperation(data.actionButton, data.buttons, codeKeyword);
        }
        LogTool.w(logTag, "code data is null");
        return null;
    }

    /**
     * Tries the single action button first. If its name contains the key, it becomes the operation
     * with the passenger-code label and its jump link and deep link. If not, it falls back to the
     * first legacy button whose name contains the key. A null action button returns null at once,
     * without trying the legacy list.
     */
    public final OperationBean matchCodeOperation(ChinaRailwayBeanUtil.ActionButton button, List<ChinaRailwayBeanUtil.Button> buttons, String key) {
        // 码类操作
        // 种类：乘车码
        OperationBean bean = null;
        if (button == null) {
            LogTool.w(logTag, "actionButton is null");
            return null;
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(button.name) && button.name.contains(key)) {
            bean = new OperationBean();
            bean.buttonText = context.getString(ResTool.getStringId(context, "passenger_code"));
            bean.jumpBean = button.jumpUrl;
            bean.jumpType = "2";
            if (button.jumpUrl != null) {
                bean.deepLink = button.jumpUrl.deepLink;
            }
            return bean;
        }
        LogTool.w(logTag, String.format("codeOperation > wtf undefined action button " + button + ", key=" + key));
        if (buttons == null) {
            return null;
        }
        for (ChinaRailwayBeanUtil.Button btn : buttons) {
            bean = matchButton(btn, key);
            if (bean != null) {
                bean.buttonText = context.getString(ResTool.getStringId(context, "passenger_code"));
                return bean;
            }
        }
        LogTool.w(logTag, String.format("codeOperation > wtf undefined buttons " + buttons));
        return null;
    }

    /**
     * For each configured button, in config order, it looks for a matching operation and appends
     * it to operationBeans with the config's text for the default locale. Configs with no match
     * are skipped. The result list can hold more than three entries.
     */
    public final void addConfiguredOperations(
            List<ChinaRailwayOperationBean.ButtonConfig> configList,
            ChinaRailwayBeanUtil.ActionButton actionButton,
            List<ChinaRailwayBeanUtil.Button> legacyButtons,
            List<OperationBean> operationBeans) {
        if (configList == null || configList.isEmpty()) {
            return;
        }
        for (ChinaRailwayOperationBean.ButtonConfig config : configList) {
            String buttonText = config.parseMultiLanguageText().getTextByLanguage(
                    Locale.getDefault().toString());
            String matchKey = config.getUrlKeyword();
            // The code-style match is tried first with the config's own URL keyword, not the fixed
            // code keyword, so any configured keyword can bind to the action button.
            OperationBean bean = matchCodeOperation(actionButton, legacyButtons, matchKey);
            if (bean != null) {
                bean.buttonText = buttonText;
                operationBeans.add(bean);
                continue;
            }
            if (legacyButtons == null || legacyButtons.isEmpty()) {
                continue;
            }
            // Only on this path is the matched legacy button removed from the caller's list, so a
            // later config cannot bind the same button. The loop breaks right after the removal,
            // so iteration does not continue over the changed list.
            for (ChinaRailwayBeanUtil.Button button : legacyButtons) {
                OperationBean buttonBean = matchButton(button, matchKey);
                if (buttonBean == null) {
                    continue;
                }
                buttonBean.buttonText = buttonText;
                operationBeans.add(buttonBean);
                legacyButtons.remove(button);
                break;
            }
        }
    }

    /**
     * Returns an empty string for a zero time or for any formatting exception. bind then shows an
     * empty date rather than failing.
     */
    public final String formatDepartTime(Context context, long timeInMillis) {
        // 日期 + 时间
        if (timeInMillis == 0) {
            LogTool.d(logTag, "getHiboardTrainData: time is 0");
            return "";
        }
        try {
            return CalendarUtils.formatDateDayTime(context,
                    timeInMillis, 131072,
                    true, "Asia/Shanghai");
        } catch (Exception e) {
            LogTool.d(logTag, "getHiboardTrainData: e = ", e);
            return "";
        }
    }

    /**
     * Maps the code from HiboardJumpUtils.getVCode to a localized status string for codes 0 to 6.
     * Any other code falls back to the bean's own statusName, which may be empty, and bind then
     * hides the status view.
     */
    public final String getStatusText(ChinaRailwayBean data) {
        if (data == null) {
            return "";
        }
        switch (HiboardJumpUtils.getVCode(data)) {
            case 1:
                return context.getString(ResTool.getStringId(context, "train_status_departure_remind"));
            case 0:
                return context.getString(ResTool.getStringId(context, "train_status_ready"));
            case 2:
                return context.getString(ResTool.getStringId(context, "train_status_train_plan_start"));
            case 3:
                return context.getString(ResTool.getStringId(context, "jovicard_flightcard_scheduled_time_end"));
            case 4:
                return context.getString(ResTool.getStringId(context, "train_status_check_remind"));
            case 5:
                return context.getString(ResTool.getStringId(context, "jovi_advice_doze_late"));
            case 6:
                return context.getString(ResTool.getStringId(context, "train_status_successful_refund"));
            default:
                return data.statusName;
        }
    }

    /**
     * Same first-match scan as ticketOperation, using the hotel keyword and the hotel operation
     * label.
     */
    public final OperationBean hotelOperation(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationBean bean = null;
        if (buttons != null && !buttons.isEmpty()) {
            for (ChinaRailwayBeanUtil.Button button : buttons) {
                bean = matchButton(button, hotelKeyword);
                if (bean != null) {
                    bean.buttonText =
                            context.getString(ResTool.getStringId(context, "train_operation_hotel"));
                    return bean;
                }
            }
            LogTool.w(logTag, String.format("hotelOperation > wtf undefined buttons %s", buttons));
            return null;
        }
        LogTool.w(logTag, "buttons is empty, " + buttons);
        return null;
    }

    /**
     * Inflates without a parent view, so the caller is responsible for attaching cardView to its
     * container.
     */
    public final void inflateLayout(int version) {
        LogTool.d(logTag, "content:" + context + " version : " + version);
        cardView = LayoutInflater.from(context).inflate(
                ResTool.getLayoutId(context, "jovicard_12306_traincard_container_layout_sdk"), null);
    }

    /**
     * Looks up each child view by resource name in cardView and applies the night-mode setting to
     * the themed ones. seatView and checkInCounterView start as the first matches in the tree, and
     * bind later re-points them to the chosen seat row.
     */
    public final void bindViews() {
        contentLayout = (RelativeLayout) cardView.findViewById(ResTool.getId(context, "content_layout"));

        trainNumberView = (TextView) cardView.findViewById(ResTool.getId(context, "train_no"));
        NightModeUtils.setNightMode(trainNumberView, 0);

        statusView = (TextView) cardView.findViewById(ResTool.getId(context, "tv_train_status"));

        dateTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "date_time_expand"));
        NightModeUtils.setNightMode(dateTimeView, 0);

        stationInfoContainer =
                (RelativeLayout) cardView.findViewById(ResTool.getId(context, "station_info_container"));

        startStationView = (TextView) cardView.findViewById(ResTool.getId(context, "start_station"));
        NightModeUtils.setNightMode(startStationView, 0);

        timeConsumeView = (TextView) cardView.findViewById(ResTool.getId(context, "time_consume"));

        arriveStationView = (TextView) cardView.findViewById(ResTool.getId(context, "arrive_station"));
        NightModeUtils.setNightMode(arriveStationView, 0);

        startTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "start_time"));
        NightModeUtils.setNightMode(startTimeView, 0);

        offsetTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "offset_time"));

        arriveTimeView = (TextView) cardView.findViewById(ResTool.getId(context, "arrive_time"));
        NightModeUtils.setNightMode(arriveTimeView, 0);

        checkinInfoContainer =
                (RelativeLayout) cardView.findViewById(ResTool.getId(context, "checkin_info_container"));

        checkInCounterView = (TextView) cardView.findViewById(ResTool.getId(context, "check_in_counter"));
        NightModeUtils.setNightMode(checkInCounterView, 0);

        checkInCounterKeyView =
                (TextView) cardView.findViewById(ResTool.getId(context, "check_in_counter_key"));

        seatView = (TextView) cardView.findViewById(ResTool.getId(context, "train_seat"));
        NightModeUtils.setNightMode(seatView, 0);

        singleSeatItem = (RelativeLayout) cardView.findViewById(ResTool.getId(context, "checkin_info_single_seat_item"));
        multiSeatItem = (LinearLayout) cardView.findViewById(ResTool.getId(context, "checkin_info_multi_seat_item"));

        seatKeyView = (TextView) cardView.findViewById(ResTool.getId(context, "train_seat_key"));

        dataSourceTipsView = (TextView) cardView.findViewById(ResTool.getId(context, "data_source_tips"));
        NightModeUtils.setNightMode(dataSourceTipsView, 0);

        button1View = (TextView) cardView.findViewById(ResTool.getId(context, "button1"));
        button2View = (TextView) cardView.findViewById(ResTool.getId(context, "button2"));
        button3View = (TextView) cardView.findViewById(ResTool.getId(context, "button3"));

        trainIcon = (ImageView) cardView.findViewById(ResTool.getId(context, "jovicard_traintcard_travel_icon"));
        NightModeUtils.setNightMode(trainIcon, 0);

        separatorLine = (TextView) cardView.findViewById(ResTool.getId(context, "separate_line"));
        NightModeUtils.setNightMode(separatorLine, 0);

        // The divider is looked up as optional, and every later use checks it for null.
        divider = cardView.findViewById(ResTool.getId(context, "divider"));
        if (divider != null) {
            NightModeUtils.setNightMode(divider, 0);
        }

        operationContainer= (ViewGroup) cardView.findViewById(ResTool.getId(context, "train_operation_container"));

        travelBackgroundIcon = (ImageView) cardView.findViewById(ResTool.getId(context, "jovicard_traincard_travel"));
        NightModeUtils.setNightMode(travelBackgroundIcon, 0);

    }

    /**
     * Works only when statusCode and the derived status text are non-null, because isStatusNormal
     * calls contains on both.
     */
    public final boolean isTrainNormal(ChinaRailwayBean data) {
        return isStatusNormal(getStatusText(data), data.statusCode);
    }

    public final boolean isStatusNormal(String statusStr, String state) {
        // The words for late and changed are checked in the shown status text, while the word for
        // suspended is checked in both the status text and the status code. Both arguments must be
        // non-null.
        return !statusStr.contains("晚点") && !statusStr.contains("停运") && !state.contains("停运")
                && !statusStr.contains("变更");
    }

    /**
     * Ties each non-null operation to its fixed slot, in order to button1, button2 and button3,
     * and copies buttonText into displayText for reporting. With all three null the whole
     * container is hidden and the button views are left as they are. Otherwise each slot is shown
     * or hidden according to whether it has an operation.
     */
    public final void bindOperationButtons(OperationBean button1Op, OperationBean button2Op, OperationBean button3Op) {
        if (button1Op != null) {
            button1Op.displayText = button1Op.buttonText;
            button1Op.buttonView = button1View;
        }
        if (button2Op != null) {
            button2Op.displayText = button2Op.buttonText;
            button2Op.buttonView = button2View;
        }
        if (button3Op != null) {
            button3Op.displayText = button3Op.buttonText;
            button3Op.buttonView = button3View;
        }
        if (button1Op == null && button2Op == null && button3Op == null) {
            if (operationContainer != null) {
                operationContainer.setVisibility(View.GONE);
            }
            return;
        } else {
            if (operationContainer != null) {
                operationContainer.setVisibility(View.VISIBLE);
            }
        }
        button1View.setVisibility(button1Op == null ? View.GONE : View.VISIBLE);
        button2View.setVisibility(button2Op == null ? View.GONE : View.VISIBLE);
        button3View.setVisibility(button3Op == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Assigns beans to the three button views by list position. Beans past index 2 get no view,
     * and bindClickListeners later skips them with a warning.
     */
    public final void showOperationList(List<OperationBean> operationBeans) {
        if (operationBeans == null || operationBeans.isEmpty()) {
            if (operationContainer != null) {
                operationContainer.setVisibility(View.GONE);
            }
            return;
        }
        int size = operationBeans.size();
        if (operationContainer != null) {
            operationContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            OperationBean operationBean = operationBeans.get(i);
            switch (i) {
                case 0:
                    operationBean.buttonView = button1View;
                    break;
                case 1:
                    operationBean.buttonView = button2View;
                    break;
                case 2:
                    operationBean.buttonView = button3View;
                    break;
                default:
                    break;
            }
            operationBean.displayText = operationBean.buttonText;
        }
        // With at least one bean, button1 always has an operation, so it is always shown and only
        // button2 and button3 are toggled. For example, a size of 2 shows button1 and button2 and
        // hides button3.
        button1View.setVisibility(View.VISIBLE);
        button2View.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
        button3View.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same first-match scan as ticketOperation, using the meal keyword and the meal operation
     * label.
     */
    public final OperationBean mealOperation(List<ChinaRailwayBeanUtil.Button> buttons) {
        OperationBean bean = null;
        if (buttons != null && !buttons.isEmpty()) {
            for (ChinaRailwayBeanUtil.Button button : buttons) {
                bean = matchButton(button, mealKeyword);
                if (bean != null) {
                    bean.buttonText = context.getString(ResTool.getStringId(context, "train_operation_meal"));
                    return bean;
                }
            }
            LogTool.w(logTag, String.format("mealOperation > wtf undefined buttons %s", buttons));
            return null;
        }
        LogTool.w(logTag, "buttons is empty, " + buttons);
        return null;
    }

    /**
     * Matches when the button's name contains the key as a substring. The new operation carries
     * the button's jump link, jump type "2" and, when a jump link exists, its deep link. A null
     * button, empty name or empty key gives null; a mismatch also gives null and is logged.
     */
    public final OperationBean matchButton(ChinaRailwayBeanUtil.Button button, String key) {
        if (button == null) {
            return null;
        }
        if (TextUtils.isEmpty(button.name) || TextUtils.isEmpty(key)) {
            return null;
        }
        if (button.name.contains(key)) {
            OperationBean bean = new OperationBean();
            bean.jumpBean = button.jumpUrl;
            bean.jumpType = "2";
            if (button.jumpUrl != null) {
                bean.deepLink = button.jumpUrl.deepLink;
            }
            return bean;
        } else {
            LogTool.v(logTag, "mismatched button " + button + ", key=" + key);
        }
        return null;
    }

    /**
     * Returns null only for null data. A configured button group for the derived notice type takes
     * priority and ends the method early, with its views already assigned by showOperationList.
     * Otherwise the status code picks which three keyword operations fill the slots, and
     * bindOperationButtons assigns their views.
     */
    public final List<OperationBean> buildOperations(ChinaRailwayBean data) {
        OperationBean mealOp = null;
        OperationBean carOp = null;
        OperationBean hotelOp = null;
        OperationBean screenOp = null;
        OperationBean ticketOp = null;
        OperationBean codeOp = null;
        if (data == null) {
            return null;
        }
        final List<OperationBean> operationBeans = new ArrayList<>(3);
        if (data.operationBean != null) {
            String noticeType = TrainTicketHelper.getNoticeType(data);
            // A notice type that differs from the raw status code is only logged; the derived type
            // still selects the button group.
            if (!TextUtils.equals(noticeType, data.statusCode)) {
                LogTool.w(logTag, "getNoticeType " + noticeType + " by " + data.statusCode + " & " + data.notificationType);
            }
            ChinaRailwayOperationBean.ButtonGroup buttonGroup = data.operationBean.getButtonGroupByState(noticeType);
            if (buttonGroup != null) {
                addConfiguredOperations(buttonGroup.getLiveButtons(),
                        data.actionButton, data.buttons, operationBeans);
                LogTool.d(logTag, "use live buttons!");
                showOperationList(operationBeans);
                return operationBeans;
            }
        }
        // Each case lists its operations in slot order, first slot first. Slots whose keyword
        // finds no button stay empty and their views are hidden.
        switch (HiboardJumpUtils.getVCode(data)) { // hiboard枚举
            case 1:
            case 4:
            case 5:
                codeOp = buildCodeOperation(data); // 乘车码
                mealOp = mealOperation(data.buttons); // 餐
                carOp = carOperation(data.buttons); // 约车
                bindOperationButtons(codeOp, mealOp, carOp);
                break;
            case 2:
                mealOp = mealOperation(data.buttons); // 餐
                screenOp = screenOperation(data.buttons);
                hotelOp = hotelOperation(data.buttons); // 酒店
                bindOperationButtons(mealOp, screenOp, hotelOp);
                break;
            case 3:
                carOp = carOperation(data.buttons); // 约车
                screenOp = screenOperation(data.buttons);
                hotelOp = hotelOperation(data.buttons); // 酒店
                bindOperationButtons(carOp, screenOp, hotelOp);
                break;
            case 0:
                mealOp = mealOperation(data.buttons); // 餐
                carOp = carOperation(data.buttons); // 约车
                hotelOp = hotelOperation(data.buttons); // 酒店
                bindOperationButtons(mealOp, carOp, hotelOp);
                break;
            case 6:
                ticketOp = ticketOperation(data.buttons);
                bindOperationButtons(ticketOp, null, null);
                break;
            default:
                LogTool.w(logTag, "undefined statusCode " + data.statusCode);
                // An unknown code with status "Train_09_00" gets the same meal, car and hotel
                // layout as code 0. Any other unknown code gets car, hotel and passenger code.
                if (Objects.equals(data.statusCode, "Train_09_00")) {
                    mealOp = mealOperation(data.buttons); // 餐
                    carOp = carOperation(data.buttons); // 约车
                    hotelOp = hotelOperation(data.buttons); // 酒店
                    bindOperationButtons(mealOp, carOp, hotelOp);
                } else {
                    carOp = carOperation(data.buttons); // 约车
                    hotelOp = hotelOperation(data.buttons); // 酒店
                    codeOp = buildCodeOperation(data); // 乘车码
                    bindOperationButtons(carOp, hotelOp, codeOp);
                }
                break;
        }
        // The list order here is fixed and differs from slot order. That is harmless because each
        // bean already holds its own buttonView; the list is only iterated to set labels and
        // listeners.
        if (mealOp != null) {
            operationBeans.add(mealOp);
        }
        if (carOp != null) {
            operationBeans.add(carOp);
        }
        if (hotelOp != null) {
            operationBeans.add(hotelOp);
        }
        if (codeOp != null) {
            operationBeans.add(codeOp);
        }
        if (screenOp != null) {
            operationBeans.add(screenOp);
        }
        if (ticketOp != null) {
            operationBeans.add(ticketOp);
        }
        return operationBeans;
    }

    /**
     * Same first-match scan as the other keyword operations, using the screen keyword and the
     * screen operation label.
     */
    public final OperationBean screenOperation(List<ChinaRailwayBeanUtil.Button> buttons) {
        if (buttons == null || buttons.isEmpty()) {
            LogTool.w(logTag, "buttons is empty, " + buttons);
            return null;
        }
        OperationBean bean = null;
        for (ChinaRailwayBeanUtil.Button button : buttons) {
            bean = matchButton(button, screenKeyword);
            if (bean != null) {
                bean.buttonText = context.getString(ResTool.getStringId(context, "train_operation_screen"));
                return bean;
            }
        }
        LogTool.w(logTag, String.format("screenOperation > wtf undefined buttons %s", buttons));
        return null;
    }

    /**
     * The card body always gets a listener that opens the trip's main jump link and reports a
     * click with jump type "4" and a fixed package. Button listeners are wired only when the bean
     * has a non-empty button list. With no buttons, buildOperations is never called, so the
     * operation container's visibility is left unchanged.
     */
    public final void bindClickListeners(ChinaRailwayBean trainData) {
        contentLayout.setOnClickListener(view -> {
            if (trainData == null) {
                return;
            }
            HiboardJumpUtils.jumpToAppWithDp(context, trainData.jumpLink,
                    () -> {
                        if (callback != null) {
                            callback.callbackNoInstallApp();
                        }
                        return null;
                    },
                    () -> {
                        if (callback != null) {
                            callback.callbackNotSupportedAppVersion();
                        }
                        return null;
                    }
            );
            reportAction(null,
                    context.getString(ResTool.getStringId(context, "card_other_area_nonsupport")),
                    "4",
                    "com.MobileTicket",
                    trainData.recognizeId);
        });
        if (trainData == null || trainData.buttons == null || trainData.buttons.isEmpty()) {
            return;
        }
        final List<OperationBean> operationBeans = buildOperations(trainData);
        if (operationBeans == null || operationBeans.isEmpty()) {
            LogTool.w(logTag, "operationBeans is empty, " + operationBeans);
            return;
        }
        // A bean without a view was not given a slot, such as a fourth configured button, so it is
        // skipped. Labels are set only when non-empty, which keeps the layout's default text
        // otherwise.
        for (OperationBean operationBean : operationBeans) {
            if (operationBean.buttonView == null) {
                LogTool.w(logTag, "wtf operationBean's buttonView is null! trainNo=" + trainData.trainNo + ", buttonName=" + operationBean.buttonText);
                continue;
            }
            if (!TextUtils.isEmpty(operationBean.buttonText)) {
                operationBean.buttonView.setText(operationBean.buttonText);
            }
            operationBean.buttonView.setOnClickListener(view -> {
                LogTool.d(logTag, "click jump to " + operationBean.jumpBean);
                HiboardJumpUtils.jumpToAppWithDp(context, operationBean.jumpBean,
                        () -> {
                            if (callback != null) {
                                callback.callbackNoInstallApp();
                            }
                            return null;
                        },
                        () -> {
                            if (callback != null) {
                                callback.callbackNotSupportedAppVersion();
                            }
                            return null;
                        });
                // The report uses displayText, which the binding methods copied from buttonText,
                // so it names the label the button actually showed.
                reportAction(operationBean.deepLink,
                        operationBean.displayText,
                        operationBean.jumpType,
                        null,
                        trainData.recognizeId);
            });
        }
    }

    /**
     * Data for one card button. buttonText is the label chosen by the matching method, displayText
     * is that label as bound for reporting, jumpBean is the link handed to HiboardJumpUtils,
     * deepLink supplies the reported package, and buttonView is the slot the button occupies,
     * which stays null when the button has no slot.
     */
    public static class OperationBean {
        public String jumpType;
        public String displayText;
        public String buttonText;
        public Object jumpBean;
        public ChinaRailwayBeanUtil.DeepLink deepLink;
        public TextView buttonView;
    }
}

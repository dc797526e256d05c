/*
 * Builds and fills a train-ticket card view: the constructor inflates one of two layouts chosen by
 * version, looks up the child views and applies night-mode handling to many of them, and bindData
 * then writes one ticket bean into those views. bindData also decides whether the status,
 * duration, day offset and navigation views are shown, wires the click listeners, sets
 * accessibility descriptions and finally applies day or night colours and icons. Each click opens
 * a detail page or a link supplied by the train protocol, then reports a JSON action through the
 * module callback. Talkback text reads labels that bindData has already written, so that order
 * matters.
 */
package com.dorrelix.trainsdk.business.hiboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.protocol.ButtonLinkBean;
import com.dorrelix.trainsdk.business.protocol.JumpLinkBean;
import com.dorrelix.trainsdk.business.protocol.TrainProtocolLogic;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class HiboardBaseViewHolder {

    /**
     * Zone id handed to the time formatters, so departure and arrival clock times are rendered in
     * GMT+08:00 whatever the device zone is.
     */
    public static final String CN_TIME_ZONE = "GMT+08:00";
    /**
     * Placeholder text written wherever a station, time, gate or seat value is empty.
     */
    public static final String HORIZONTAL_CHAR = "--";
    /**
     * Version value that selects the newer layout in inflateView and initViews, and enables the
     * duration text in bindData.
     */
    public static final int JOVI_NEED_SHOW_TRAIN_NEW_UI = 1;
    /**
     * Supplies the hybrid and detail-page jumps used by dynamicJump and jumpTravelDetail.
     */
    private final ICrgtDevAbility mICrgtDevAbility;
    protected String TAG = "HiboardBaseViewHolder";
    protected Context mContext;
    /**
     * Root of the inflated card; every findViewById in initViews searches it, so inflateView must
     * run first.
     */
    protected View itemView;
    protected RelativeLayout mContentLayout, mStationInfoContainer, mCheckInContainer;
    protected TextView mTrainNo;
    protected TextView mTranState;
    protected TextView mDateTime;
    protected TextView mStartStation;
    protected TextView mArriveStation;
    protected TextView mTrainDuration;
    protected TextView mStartTime;
    protected TextView mOffsetTime;
    protected TextView mArriveTime;
    protected TextView mCheckIn;
    protected TextView mTrainSeat;
    protected TextView mDataSource;
    protected TextView mNavigation;
    protected TextView mTaxi;
    protected TextView mDetail;
    protected TextView mTrainSeatKey;
    protected TextView mCheckInKey;
    private ImageView mImgTrainIcon;
    private ImageView mMiddleIV;
    private TextView mSeparateLine;
    /**
     * Receives one DataReportBean per handled click.
     */
    private final IModuleCallback mIModuleCallback;

    public HiboardBaseViewHolder(Context context, ICrgtDevAbility iCrgtDevAbility, IModuleCallback callback, int version) {
        mContext = context;
        mICrgtDevAbility = iCrgtDevAbility;
        mIModuleCallback = callback;

        // Inflation must come before initViews, because initViews looks every child up inside
        // itemView.
        inflateView(version);
        initViews(version);
        setFontStyle();
    }

    /**
     * Opens a protocol-supplied link and returns the jump_type and jump_package values for
     * reporting. linkType 1 goes through the ability's hybrid jump and reports type "3"; linkType
     * 2 launches the app package with the URL as a deep link and reports type "2". Any other
     * linkType opens nothing and returns an empty map, so the caller's get calls yield null.
     */
    private Map<String, String> dynamicJump(ButtonLinkBean buttonLinkBean) {
        Map<String, String> jumpMap = new HashMap<>();
        LogTool.d(TAG, "dynamicJump buttonLinkBean：" + buttonLinkBean.toString());
        // 支持两种类型跳转
        int linkType = buttonLinkBean.linkType;
        if (linkType == 1) {
            mICrgtDevAbility.jumpToHybrid(buttonLinkBean.cpFastLink, buttonLinkBean.cpFastPackageName);
            jumpMap.put("jump_type", "3");
            jumpMap.put("jump_package", "com.vivo.hybrid");
        } else if (linkType == 2) {
            HiboardJumpUtils.jumpToAppWithDp(mContext, buttonLinkBean.appPackageName, buttonLinkBean.url);
            jumpMap.put("jump_type", "2");
            jumpMap.put("jump_package", buttonLinkBean.appPackageName);
        }
        return jumpMap;
    }

    private void inflateView(int version) {
        LogTool.d(TAG, "content:" + mContext + " version : " + version);
        // A version of 1 selects the new layout; any other value, including 0 or negative, falls
        // through to the older one.
        if (JOVI_NEED_SHOW_TRAIN_NEW_UI == version) {
            // The null parent means the inflated root gets no layout params from a container here;
            // the host that shows itemView supplies them.
            itemView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "jovicard_guotie_traincard_container_layout_sdk_new"), null);
            return;
        }
        itemView = LayoutInflater.from(mContext).inflate(ResTool.getLayoutId(mContext, "jovicard_guotie_traincard_container_layout_sdk"), null);
    }

    /**
     * Looks up every child of the card by resource name through ResTool, so a name missing from
     * the chosen layout leaves that field null. Views whose colour is later set explicitly by
     * setNightMode also get NightModeUtils.setNightMode with level 0.
     */
    private void initViews(int version) {
        mContentLayout = itemView.findViewById(ResTool.getId(mContext, "content_layout"));

        mTrainNo = itemView.findViewById(ResTool.getId(mContext, "train_no"));
        NightModeUtils.setNightMode(mTrainNo, 0);
        mTranState = itemView.findViewById(ResTool.getId(mContext, "tv_train_status"));
        mDateTime = itemView.findViewById(ResTool.getId(mContext, "date_time_expand"));
        NightModeUtils.setNightMode(mDateTime, 0);

        mStationInfoContainer = itemView.findViewById(ResTool.getId(mContext, "station_info_container"));
        mStartStation = itemView.findViewById(ResTool.getId(mContext, "start_station"));
        NightModeUtils.setNightMode(mStartStation, 0);
        mTrainDuration = itemView.findViewById(ResTool.getId(mContext, "time_consume"));
        mArriveStation = itemView.findViewById(ResTool.getId(mContext, "arrive_station"));
        NightModeUtils.setNightMode(mArriveStation, 0);

        mStartTime = itemView.findViewById(ResTool.getId(mContext, "start_time"));
        NightModeUtils.setNightMode(mStartTime, 0);
        mOffsetTime = itemView.findViewById(ResTool.getId(mContext, "offset_time"));
        mArriveTime = itemView.findViewById(ResTool.getId(mContext, "arrive_time"));
        NightModeUtils.setNightMode(mArriveTime, 0);

        mCheckInContainer = itemView.findViewById(ResTool.getId(mContext, "checkin_info_container"));
        mCheckIn = itemView.findViewById(ResTool.getId(mContext, "check_in_counter"));
        NightModeUtils.setNightMode(mCheckIn, 0);
        mCheckInKey = itemView.findViewById(ResTool.getId(mContext, "check_in_counter_key"));
        mTrainSeat = itemView.findViewById(ResTool.getId(mContext, "train_seat"));
        NightModeUtils.setNightMode(mTrainSeat, 0);
        mTrainSeatKey = itemView.findViewById(ResTool.getId(mContext, "train_seat_key"));

        mDataSource = itemView.findViewById(ResTool.getId(mContext, "data_source_tips"));
        NightModeUtils.setNightMode(mDataSource, 0);
        mNavigation = itemView.findViewById(ResTool.getId(mContext, "navigation"));
        mTaxi = itemView.findViewById(ResTool.getId(mContext, "taxi"));
        mDetail = itemView.findViewById(ResTool.getId(mContext, "detail"));
        mImgTrainIcon = itemView.findViewById(ResTool.getId(mContext, "jovicard_traintcard_travel_icon"));
        NightModeUtils.setNightMode(mImgTrainIcon, 0);
        mSeparateLine = itemView.findViewById(ResTool.getId(mContext, "separate_line"));
        NightModeUtils.setNightMode(mSeparateLine, 0);
        mMiddleIV = itemView.findViewById(ResTool.getId(mContext, "jovicard_traincard_travel"));

        // Only the older layout carries the left and right arrow images; the new layout instead
        // has the middle travel image, which gets night-mode handling.
        if (JOVI_NEED_SHOW_TRAIN_NEW_UI != version) {
            NightModeUtils.setNightMode(mImgTrainIcon, 0);
            ImageView mLeftView = itemView.findViewById(ResTool.getId(mContext, "jovicard_traincard_travel_left"));
            ImageView mRightView = itemView.findViewById(ResTool.getId(mContext, "jovicard_flightcard_travel_right"));
            Drawable leftIconDrawable = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovi_travel_left_icon"));
            Drawable rightIconDrawable = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovi_travel_right_icon"));
            // Auto-mirroring flips both arrows in right-to-left locales.
            leftIconDrawable.setAutoMirrored(true);
            rightIconDrawable.setAutoMirrored(true);
            // If either arrow view is absent from the layout, neither drawable is applied and the
            // method ends here.
            if (mLeftView == null || mRightView == null) {
                return;
            }
            mLeftView.setImageDrawable(leftIconDrawable);
            mRightView.setImageDrawable(rightIconDrawable);
        } else {
            NightModeUtils.setNightMode(mMiddleIV, 0);
        }
    }

    /**
     * 查看差旅行程详情
     */
    private Map<String, String> jumpTravelDetail(CrgecentTrainBean trainBean) {
        // Tries two installed apps in a fixed order and returns the jump_type and jump_package to
        // report. The first app receives recognizeId as stored, the second receives it
        // base64-decoded through TrainBeanUtils. If neither is installed, only a long toast is
        // shown and the result is type "4" with an empty package.
        Map<String, String> jumpMap = new HashMap<>();
        // 检查微信是否可用，如果可用，则跳转微信对应页面
        if (HiboardJumpUtils.isApkInstalled(mContext, "com.tencent.mm")) {
            mICrgtDevAbility.jumpCrgtWxDetail(trainBean.recognizeId);
            jumpMap.put("jump_type", "4");
            jumpMap.put("jump_package", "com.tencent.mm");
            return jumpMap;
        }
        // 微信未安装时，跳转国铁APP详情页
        if (HiboardJumpUtils.isApkInstalled(mContext, "com.telsalia.ilife")) {
            HiboardJumpUtils.jumpGuoTieAppDetail(mContext,
                    TrainBeanUtils.base64Decode(trainBean.recognizeId));
            jumpMap.put("jump_type", "2");
            jumpMap.put("jump_package", "com.telsalia.ilife");
            return jumpMap;
        } else {
            Toast.makeText(mContext, mContext.getString(ResTool.getStringId(mContext,
                    "guotie_program_jump_failed_toast")), Toast.LENGTH_LONG).show();
            jumpMap.put("jump_type", "4");
            jumpMap.put("jump_package", "");
            return jumpMap;
        }
    }

    private void setFontStyle() {
    }

    /**
     * Binds four listeners: the whole content area and the detail button both open the travel
     * detail, while navigation and taxi use links from the train protocol. Every listener writes
     * into the same actionObject and dataReportBean holder, so each click overwrites the keys left
     * by the previous one before reporting. Calling this again on a new bind replaces the earlier
     * listeners, because setOnClickListener keeps only one listener per view.
     */
    private void setClickListener(CrgecentTrainBean trainBean) {
        final DataReportBean[] dataReportBean = new DataReportBean[1];
        final JSONObject actionObject = new JSONObject();
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jumpMap = jumpTravelDetail(trainBean);
                try {
                    // button_name codes used in reports: "4" content area, "3" detail, "1"
                    // navigation, "2" taxi.
                    actionObject.put("button_name", "4");
                    actionObject.put("jump_type", jumpMap.get("jump_type"));
                    actionObject.put("jump_package", jumpMap.get("jump_package"));
                } catch (JSONException e) {
                    LogTool.e(TAG, "actionObject error", e);
                }
                // The report carries the JSON action string, the ticket's recognizeId and an empty
                // third field.
                dataReportBean[0] = new DataReportBean(actionObject.toString(), trainBean.recognizeId, "");
                mIModuleCallback.callbackDataReport(dataReportBean[0]);
            }
        });

        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> jumpMap = jumpTravelDetail(trainBean);
                try {
                    actionObject.put("button_name", "3");
                    actionObject.put("jump_type", jumpMap.get("jump_type"));
                    actionObject.put("jump_package", jumpMap.get("jump_package"));
                } catch (JSONException e) {
                    LogTool.e(TAG, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), trainBean.recognizeId, "");
                mIModuleCallback.callbackDataReport(dataReportBean[0]);
            }
        });
        ButtonLinkBean tmpTaxiLinkBean = null;
        ButtonLinkBean tmpNavigationLinkBean = null;
        // Button type 2 supplies the taxi link and type 4 the navigation link; other types are
        // ignored. If several entries share a type, the last one in jump_link wins.
        for (JumpLinkBean jumpLinkBean : TrainProtocolLogic.getTrainProtocol(trainBean).jump_link) {
            if (jumpLinkBean.buttonType == 2) {
                //2.打车
                tmpTaxiLinkBean = jumpLinkBean.buttonLink;
            } else if (jumpLinkBean.buttonType == 4) {
                //4.领航
                tmpNavigationLinkBean = jumpLinkBean.buttonLink;
            }
        }
        // Copied into final locals because the anonymous listeners can capture only effectively
        // final values.
        final ButtonLinkBean finalNavigationLinkBean = tmpNavigationLinkBean;
        mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No navigation entry in the protocol makes this button do nothing and send no
                // report.
                if (finalNavigationLinkBean == null) {
                    return;
                }
                Map<String, String> jumpMap = dynamicJump(finalNavigationLinkBean);
                try {
                    actionObject.put("button_name", "1");
                    // When dynamicJump returned an empty map, the value here is null and
                    // org.json's put removes the key, so the report omits jump_type and
                    // jump_package instead of keeping stale values from an earlier click.
                    actionObject.put("jump_type", jumpMap.get("jump_type"));
                    actionObject.put("jump_package", jumpMap.get("jump_package"));
                } catch (JSONException e) {
                    LogTool.e(TAG, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), trainBean.recognizeId, "");
                mIModuleCallback.callbackDataReport(dataReportBean[0]);
            }
        });
        final ButtonLinkBean finalTaxiLinkBean = tmpTaxiLinkBean;
        mTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No taxi entry in the protocol makes this button do nothing and send no report.
                if (finalTaxiLinkBean == null) {
                    return;
                }
                Map<String, String> jumpMap = dynamicJump(finalTaxiLinkBean);
                try {
                    actionObject.put("button_name", "2");
                    actionObject.put("jump_type", jumpMap.get("jump_type"));
                    actionObject.put("jump_package", jumpMap.get("jump_package"));
                } catch (JSONException e) {
                    LogTool.e(TAG, "actionObject error", e);
                }
                dataReportBean[0] = new DataReportBean(actionObject.toString(), trainBean.recognizeId, "");
                mIModuleCallback.callbackDataReport(dataReportBean[0]);
            }
        });
    }

    /**
     * Picks the dark or light set of icons, dotted separator and three colour levels from the
     * current night-mode state, then applies them. Start and arrival times get the first-level
     * colour, station, date, gate and seat text the first-level text colour, and the data-source
     * line the second-level colour. Images are set only when the view exists in the inflated
     * layout.
     */
    private void setNightMode(CrgecentTrainBean trainBean) {
        Drawable trainIcon;
        Drawable middleIcon;
        int firstLevelColor, firstLevelTextColor, secondLevelColor;
        if (NightModeUtils.isNightMode(mContext)) {
            trainIcon = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovi_travel_train_icon_dark"));
            middleIcon = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovicard_traincard_travel_night"));
            mSeparateLine.setBackgroundResource(ResTool.getDrawableId(mContext, "shape_dotted_line_dark"));
            firstLevelColor = ResTool.getColorId(mContext, "first_level_color_night");
            firstLevelTextColor = ResTool.getColorId(mContext, "color_first_level_text_night");
            secondLevelColor = ResTool.getColorId(mContext, "second_level_color_night");
        } else {
            trainIcon = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovi_travel_train_icon"));
            middleIcon = mContext.getDrawable(ResTool.getDrawableId(mContext, "ic_jovicard_traincard_travel"));
            mSeparateLine.setBackgroundResource(ResTool.getDrawableId(mContext, "shape_dotted_line"));
            firstLevelColor = ResTool.getColorId(mContext, "first_level_color");
            firstLevelTextColor = ResTool.getColorId(mContext, "color_first_level_text");
            secondLevelColor = ResTool.getColorId(mContext, "second_level_color");
        }
        trainIcon.setAutoMirrored(true);
        middleIcon.setAutoMirrored(true);
        mStartTime.setTextColor(mContext.getColor(firstLevelColor));
        mArriveTime.setTextColor(mContext.getColor(firstLevelColor));
        mDateTime.setTextColor(mContext.getColor(firstLevelTextColor));
        mStartStation.setTextColor(mContext.getColor(firstLevelTextColor));
        mArriveStation.setTextColor(mContext.getColor(firstLevelTextColor));
        mCheckIn.setTextColor(mContext.getColor(firstLevelTextColor));
        mTrainSeat.setTextColor(mContext.getColor(firstLevelTextColor));
        mDataSource.setTextColor(mContext.getColor(secondLevelColor));
        if (mImgTrainIcon != null) {
            mImgTrainIcon.setImageDrawable(trainIcon);
        }
        if (mMiddleIV != null) {
            mMiddleIV.setImageDrawable(middleIcon);
        }
    }

    /**
     * Fills the card from one ticket bean in a fixed order: texts and visibility first, then
     * listeners, then talkback descriptions, and colours last. Talkback must follow the text
     * updates because it reads the gate and seat labels back from their views.
     */
    public void bindData(CrgecentTrainBean trainBean) {
        mTrainNo.setText(trainBean.trainNumber);
        // When the device zone differs from the Beijing zone, the date line is prefixed with a
        // local-time label string and a space.
        boolean isSameTimeZone = CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone());
        long departTime = TrainBeanUtils.getDepartTimeInMillis(trainBean);
        String trainDateTimeWithWeek = TrainBeanUtils.getHiboardTrainData(mContext, departTime, trainBean.version);
        String dateTime = isSameTimeZone ? trainDateTimeWithWeek : mContext.getString(ResTool
                .getStringId(mContext, "flight_china_local_time")) + " " + trainDateTimeWithWeek;
        mDateTime.setText(dateTime);

        String trainStatus = TrainTicketHelper.getTrainStatus(trainBean);
        // A null status or one equal to the fixed normal-status literal hides the status view and
        // uses the normal train-number background; any other status is shown with the abnormal
        // background.
        if (trainStatus != null && !TextUtils.equals("\u6b63\u5e38", trainStatus)) {
            // 状态异常，展示状态
            mTranState.setVisibility(View.VISIBLE);
            mTranState.setText(trainStatus);
            mTrainNo.setBackgroundResource(ResTool.getDrawableId(mContext, "jovicard_tv_travle_status_abnormal_bg_red"));
        } else {
            // 状态正常，不展示
            mTranState.setVisibility(View.GONE);
            mTranState.setText("");
            mTrainNo.setBackgroundResource(ResTool.getDrawableId(mContext, "jovicard_tv_train_number_bg"));
        }
        mStartStation.setText(TextUtils.isEmpty(trainBean.departureStationName) ?
                HORIZONTAL_CHAR : trainBean.departureStationName);
        mArriveStation.setText(TextUtils.isEmpty(trainBean.arrivalStationName) ?
                HORIZONTAL_CHAR : trainBean.arrivalStationName);

        // Duration is shown only for version 1 beans that have both times; a zero arrival or
        // departure hides it with INVISIBLE, which keeps its space in the layout.
        if (JOVI_NEED_SHOW_TRAIN_NEW_UI == trainBean.version) {
            boolean isTimeMissing = trainBean.arrivalTime == 0 || trainBean.departureTime == 0;

            if (isTimeMissing) {
                mTrainDuration.setVisibility(View.INVISIBLE);
            } else {
                // The span is arrival minus departure in milliseconds; for example 9,000,000 ms is
                // 2 hours 30 minutes, formatted by TrainBeanUtils.
                String travelTime = TrainBeanUtils.convertTimeMillisToHourAndMins(trainBean.arrivalTime - trainBean.departureTime);
                // Only when the device is in the Beijing zone is every "h" and then every "m" in
                // the formatted text replaced by the localized hour and minute strings.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    travelTime = travelTime.replace("h", mContext.getString(ResTool.getStringId(mContext, "screen_time_hour")));
                    travelTime = travelTime.replace("m", mContext.getString(ResTool.getStringId(mContext, "timer_card_minute")));
                }
                mTrainDuration.setText(travelTime);
                mTrainDuration.setVisibility(View.VISIBLE);
            }
        } else {
            mTrainDuration.setVisibility(View.INVISIBLE);
        }

        String startTime = TrainBeanUtils.getTicketDepartureTime(trainBean, CN_TIME_ZONE);
        mStartTime.setText(TextUtils.isEmpty(startTime) ? HORIZONTAL_CHAR : startTime);
        String arriveTime = TrainBeanUtils.getTrainEndTimeStr(trainBean, CN_TIME_ZONE);
        mArriveTime.setText(TextUtils.isEmpty(arriveTime) ? HORIZONTAL_CHAR : arriveTime);

        // A positive day offset shows as "+N", for example 1 becomes "+1", with wrap-content
        // width; zero or negative clears the text and sets width 0 so the view takes no horizontal
        // space.
        int offSet = TrainTicketHelper.getOffsetDays(trainBean);
        ViewGroup.LayoutParams layoutParams = mOffsetTime.getLayoutParams();
        if (offSet > 0) {
            String offSetStr = "+" + String.valueOf(offSet);
            mOffsetTime.setText(offSetStr);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mOffsetTime.setText("");
            layoutParams.width = 0;
        }
        mOffsetTime.setLayoutParams(layoutParams);

        // The gate text goes through the seat-or-gate formatter only when a check point exists;
        // otherwise the placeholder is shown.
        String gatePort = TextUtils.isEmpty(trainBean.checkPoint) ? HORIZONTAL_CHAR :
                TrainTicketHelper.getFormatSeatOrGateInfo(trainBean.checkPoint);
        mCheckIn.setText(gatePort);
        // The placeholder appears only when both carriage and seat number are empty; if either is
        // present, the formatted seat string is used.
        String seatStr = (TextUtils.isEmpty(trainBean.carriageNumber) && TextUtils.isEmpty(trainBean.seatNumber)) ?
                HORIZONTAL_CHAR : TrainBeanUtils.getTrainSeatNo(trainBean);

        mTrainSeat.setText(seatStr);

        boolean isAutoNaviInstalled = HiboardJumpUtils.isApkInstalled(mContext, "com.autonavi.minimap");
        boolean isBaiduMapInstalled = HiboardJumpUtils.isApkInstalled(mContext, "com.baidu.BaiduMap");
        // Navigation is hidden only when neither of the two map packages is installed.
        if (!isAutoNaviInstalled && !isBaiduMapInstalled) {
            mNavigation.setVisibility(View.GONE);
        } else {
            mNavigation.setVisibility(View.VISIBLE);
        }
        // A current densityDpi above the device's stable density means the display is scaled up;
        // combined with a shown day offset, the date text is capped at 50 dp, converted to pixels,
        // to leave room on that row.
        if (mContext.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE &&
                offSet > 0) {
            // 设置date time的最大宽度
            mDateTime.setMaxWidth(DimenUtils.dp2px(mContext, 50f));
        }

        setClickListener(trainBean);
        setTalkBackContent(trainBean);
        setNightMode(trainBean);
    }

    /**
     * 设置 talkBack 内容
     */
    public void setTalkBackContent(CrgecentTrainBean trainBean) {
        // 出发日期和目的地日期
        String startDate = CalendarUtils.getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(trainBean),
                CalendarUtils.getBeijingTimeZone());
        String endDate = CalendarUtils.getDateString(TrainBeanUtils.getDestTimeInMillis(trainBean),
                CalendarUtils.getBeijingTimeZone());
        // 车站信息
        String station_info_cot_desc;
        // This check uses the same status as the card, so a null status selects the normal
        // description.
        String trainStatus = TrainTicketHelper.getTrainStatus(trainBean);
        // Uses the same null-or-normal test as bindData, so the spoken variant matches whether the
        // status view is shown.
        if (trainStatus == null || TextUtils.equals("\u6b63\u5e38", trainStatus)) {
            station_info_cot_desc = mContext.getString(ResTool.getStringId(mContext, "talkback_train_normal"),
                    startDate, trainBean.departureStationName, endDate, trainBean.arrivalStationName);
        } else {
            station_info_cot_desc = mContext.getString(ResTool.getStringId(mContext, "talkback_train_late"),
                    startDate, trainBean.departureStationName, endDate, trainBean.arrivalStationName);
        }
        mStationInfoContainer.setContentDescription(station_info_cot_desc);

        // 检票口 + 坐席号信息
        String checkPoint = mContext.getString(ResTool.getStringId(mContext, "talkback_ticket_empty"));
        // A present check point reuses the label bindData already formatted; an empty one speaks
        // the empty-ticket string instead of the placeholder dashes.
        if (!TextUtils.isEmpty(trainBean.checkPoint)) {
            checkPoint = mCheckIn.getText().toString();
        }
        String seatNumber = mContext.getString(ResTool.getStringId(mContext, "talkback_ticket_empty"));
        // The spoken seat falls back to the empty-ticket string whenever seatNumber is empty, even
        // if a carriage number alone was shown on the card.
        if (!TextUtils.isEmpty(trainBean.seatNumber)) {
            seatNumber = mTrainSeat.getText().toString();
        }
        String check_in_gate = mContext.getString(ResTool.getStringId(mContext, "train_check_in_gate"));
        String seat_num = mContext.getString(ResTool.getStringId(mContext, "train_seat_num"));
        // Gate label, gate value, seat label and seat value are joined with single spaces into one
        // description.
        String ticket_info_cot_desc = check_in_gate + " " + checkPoint + " " + seat_num + " " + seatNumber;
        mCheckInContainer.setContentDescription(ticket_info_cot_desc);
    }
}

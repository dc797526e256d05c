/*
 * Builds and fills a train-trip card view. inflateCardView has the subclass inflate a layout and
 * looks up the shared child views. It then wires the card and its function buttons to deep links,
 * and applies font scaling, night colors, typefaces and accessibility descriptions, in that order.
 * bindCardView later writes one bean's train number, date, status and gate/seat text into those
 * same views, so it needs a prior inflateCardView with a non-null bean. Subclasses supply the
 * layout, extra binding and the target of the combined time description. Every click path checks
 * that the ticketing app package is installed, optionally compares its version code to a minimum,
 * reports a click through the assistant business wrapper, then opens the link with a view intent.
 */
package com.vivo.railwaysdk.business.assistant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.railwaysdk.business.api.ICardViewHolder;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.DisplayChangeUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.business.utils.TypefaceUtils;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Views are public fields filled during inflation. departureStation, arrivalStation, durationText,
 * dayTag and dateText are used here but never looked up in this class, so they must hold views
 * before applyTypeface and showTrainCard use them.
 */
public abstract class AbstractCardViewHolder implements ICardViewHolder{
    private static final String TAG = "AbstractCardViewHolder";
    /**
     * Set by inflateCardView before the subclass inflates its layout, and used afterwards for
     * every resource lookup, color, drawable and activity start.
     */
    public Context context;
    public View cardView;
    public LinearLayout dataSourceLayout;
    public TextView dayTag;
    public LinearLayout gateAndSeatLayout;
    public TextView trainNumber;
    public TextView gateText;
    public TextView gateLabel;
    public TextView seatText;
    public TextView seatLabel;
    public TextView durationText;
    public TextView statusText;
    public TextView dateText;
    public LinearLayout functionLayout;
    public ImageView progressBar;
    public LinearLayout normalStationLayout;
    /**
     * Alternate station-time layout. Both it and normalStationLayout hold children with the same
     * departure_time and arrival_time ids, so those children are searched inside each layout
     * rather than in cardView.
     */
    public LinearLayout nexStationLayout;
    public LinearLayout singleSeatLayout;
    public LinearLayout multiSeatLayout;
    public ImageView travelRightArrow;
    public TextView remarkText;
    public RelativeLayout headerLayout;
    public TextView dataSources;//数据来源
    public RelativeLayout titleLayout;
    public TextView departureStation;
    public TextView arrivalStation;
    public TextView normalDepartureTime;
    public TextView normalArrivalTime;
    public TextView nexArrivalTime;
    public TextView nexDepartureTime;
    /**
     * Found only in the single-seat layout, so it stays null when the card was inflated for more
     * than one seat.
     */
    public View seatUnderline;

    //初始化控件
    public void initViews(ChinaRailwayBean bean) {
        // findViewById returns null when the layout has no view for a resolved id.
        // normalStationLayout and nexStationLayout must not be null, because the four time lookups
        // below call findViewById on them.
        titleLayout = cardView.findViewById(ResTool.getId(context,"train_title_layout"));
        functionLayout = cardView.findViewById(ResTool.getId(context,"railway_12306_card_function_view"));
        trainNumber = cardView.findViewById(ResTool.getId(context,"tv_train_number"));
        statusText = cardView.findViewById(ResTool.getId(context,"tv_train_status"));
        progressBar = cardView.findViewById(ResTool.getId(context,"train_progress_bar"));
        gateAndSeatLayout = cardView.findViewById(ResTool.getId(context,"train_gate_and_seat_info"));
        normalStationLayout = cardView.findViewById(ResTool.getId(context,"train_superx_station_time_normal_optimize_12306_layout"));
        nexStationLayout = cardView.findViewById(ResTool.getId(context,"train_superx_station_time_nex_optimize_12306_layout"));
        singleSeatLayout = cardView.findViewById(ResTool.getId(context,"train_superx_passenger_single_seat_layout"));
        multiSeatLayout = cardView.findViewById(ResTool.getId(context,"train_superx_passenger_multi_seat_layout"));
        normalDepartureTime = normalStationLayout.findViewById(ResTool.getId(context,"departure_time"));
        nexDepartureTime = nexStationLayout.findViewById(ResTool.getId(context,"departure_time"));
        normalArrivalTime = normalStationLayout.findViewById(ResTool.getId(context,"arrival_time"));
        nexArrivalTime = nexStationLayout.findViewById(ResTool.getId(context,"arrival_time"));
        dataSources = cardView.findViewById(ResTool.getId(context,"data_sources"));
        dataSourceLayout = cardView.findViewById(ResTool.getId(context,"train_data_source_layout"));
        travelRightArrow = cardView.findViewById(ResTool.getId(context,"travel_right_arrow"));
        //特殊处理，限制时间视图的字体级别
        normalDepartureTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);
        normalArrivalTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);
        nexDepartureTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);
        nexArrivalTime.setTag(DisplayChangeUtils.FORBID_FONT_CHANGE_TAG);

        // The seat-count rule decides which layout the gate and seat fields point into.
        // showTrainCard and setTalkBackContent apply the same test, so a bean bound later should
        // give the same count; otherwise its text lands in the hidden layout.
        if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
            gateText = multiSeatLayout.findViewById(ResTool.getId(context, "gate"));
            seatText = multiSeatLayout.findViewById(ResTool.getId(context,"seat"));
            gateLabel = multiSeatLayout.findViewById(ResTool.getId(context,"gate_label"));
            seatLabel = multiSeatLayout.findViewById(ResTool.getId(context,"seat_label"));
        } else {
            gateText = singleSeatLayout.findViewById(ResTool.getId(context, "gate"));
            seatText = singleSeatLayout.findViewById(ResTool.getId(context,"seat"));
            gateLabel = singleSeatLayout.findViewById(ResTool.getId(context,"gate_label"));
            seatLabel = singleSeatLayout.findViewById(ResTool.getId(context,"seat_label"));
            seatUnderline = singleSeatLayout.findViewById(ResTool.getId(context,"seat_underline"));
        }

        // 卡片级点击跳转
        cardView.setOnClickListener((v) -> {
            /*
                点击卡片时需要判断12306是否已安装
             */
            if (!CommonUtils.isAppInstall(context, "com.MobileTicket")) {
                // Runs on each tap with the bean captured at inflation, not a bean bound later. A
                // missing app is reported to the controller and nothing is opened.
                LogTool.d(TAG,"cardButtonClick: no install com.MobileTicket");
                ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            } else if (bean.jumpLink != null && bean.jumpLink.deepLink != null) {
                // Reached only when both jumpLink and its deepLink are present. A null url still
                // reaches jumpToUrl, where Uri.parse throws and the exception is logged.
                String url = bean.jumpLink.deepLink.url;
                LogTool.d(TAG, "mCurrentView click url is: " + url);

                if (bean.jumpLink.deepLink.minVersion != null) {
                    int versionCode = CommonUtils.getVersionCode(context, "com.MobileTicket");
                    LogTool.d(TAG, "jumpForDp: versionCode = " + versionCode);
                    //检测版本是否符合
                    int minVersionCode = -1;
                    // minVersionCode stays -1 when minVersion is blank or not a number, which
                    // disables the check and lets the jump go ahead. Example: " 520 " trims to
                    // 520, and an installed version code of 500 is below it, so the controller is
                    // told the version is unsupported and the tap returns before reporting or
                    // jumping.
                    try {
                        minVersionCode = Integer.parseInt(bean.jumpLink.deepLink.minVersion.trim());
                    }catch (Exception e){
                        LogTool.e(TAG,"jumpForDp: versionCode = " + e);
                    }
                    //判断条件：当前版本小于最小支持版本且不等于-1
                    if (minVersionCode != -1 && versionCode < minVersionCode) {
                        LogTool.d(TAG,"cardButtonClick: no install com.MobileTicket");
                        ChinaRailwayController.getInstance(context).callbackNotSupported12306AppVersion();
                        return;
                    }
                }
                // The click is reported before the jump, and only when a wrapper exists for the
                // assistant type; the report carries the bean's recognizeId and empty extra
                // fields.
                DefaultBusinessWrapper instance = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (instance != null) {
                    DataReportBean dataReportBean = new DataReportBean("card_click", bean.recognizeId, "", "", "");
                    instance.reportData(dataReportBean);
                }
                jumpToUrl(url);
            } else {
                // Reached when the app is installed but the bean has no link; the tap then only
                // logs.
                LogTool.d(TAG, "mChinaBean's child bean is null");
            }
        });
        // Buttons are added while the views are still being set up, so they already exist when
        // applyNightMode later restyles functionLayout's children.
        initButtonView(bean);
    }

    /**
     * @param context  布局使用的Context
     * @param type     卡片类型，用于加载对应的布局
     * @param chinaBean 解析过后的ChinaRailwayBean （可能为null）
     */
    @Override
    public View inflateCardView(Context context, String type, ChinaRailwayBean chinaBean) {
        // Stored first because inflateCardLayout and every later step read this field.
        this.context = context;
        //加载并且返回卡片布局类型
        cardView = inflateCardLayout(type);
        // Both checks return null. For a null bean, cardView already refers to the new layout
        // while the other view fields keep whatever they held before.
        if (cardView == null) {
            LogTool.d(TAG,"createCardView view is null");
            return null;
        }
        if (chinaBean == null) {
            LogTool.d(TAG,"ChinaRailwayBean is null");
            return null;
        }
        // initViews must fill the view fields and add the buttons before the styling calls use
        // them. applyTypeface runs after applyFontSize, so its fixed 14dip sizes replace whatever
        // the scaling pass set on those views.
        initViews(chinaBean);
        //设置字体的
        applyFontSize();
        //应用下夜间模式
        applyNightMode();
        //设置下对应的字体类型
        applyTypeface();
        //设置TalkBack
        setTalkBackContent(type,chinaBean);
        return cardView;
    }

    // 根据类型加载不同的卡片布局，子类去实现
    public abstract View inflateCardLayout(String type);

    /**
     * Fills the views captured by inflateCardView, not views searched inside blank, so it must
     * follow a successful inflateCardView on this holder. blank is returned unchanged for the
     * caller to place.
     */
    @Override
    public View bindCardView(String type, View blank, ChinaRailwayBean chinaBean,boolean anim) {
        //绑定卡片
        showTrainCard(type, blank,chinaBean);
        onBindExtra(type,anim);
        return blank;
    }


    public final void onBindExtra(String type,boolean anim) {
    }


    /**
     * Runs after initViews, so functionLayout already holds the buttons. Each child is cast to
     * TextView, so every child must be one, which holds for the buttons this class adds. The night
     * styles are set only when night mode is on; nothing here resets them for day mode.
     */
    public final void applyNightMode() {
        NightModeUtils.setNightMode(trainNumber,0);
        if(NightModeUtils.isNightMode(context)){
            trainNumber.setTextColor(context.getColor(ResTool.getColorId(context, "white")));
            for (int i = 0; i < functionLayout.getChildCount(); i++) {
                TextView textView = (TextView)functionLayout.getChildAt(i);
                textView.setBackground(context.getDrawable(ResTool.getDrawableId(context, "railway_function_night_bg")));
            }
       }
    }

    /**
     * If any field used here is still null, the resulting exception is caught below, and every
     * setting after the failing line is skipped.
     */
    public final void applyTypeface() {
        try {
            //设置场站信息,以及时间
            departureStation.setTypeface(Typeface.create("sans-serif-semibold", Typeface.NORMAL));
            arrivalStation.setTypeface(Typeface.create("sans-serif-semibold", Typeface.NORMAL));
            durationText.setTypeface(Typeface.create("sans-serif-semibold", Typeface.NORMAL));
            statusText.setTypeface(TypefaceUtils.getHanYiTypeface(context, 85, AssistantCardUtils.queryRomVersion()));
            dataSources.setTypeface(TypefaceUtils.getHanYiTypeface(context, 40, AssistantCardUtils.queryRomVersion()));
            trainNumber.setTypeface(Typeface.create("sans-serif-extrabold", Typeface.NORMAL));
            trainNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            trainNumber.setBackgroundResource(ResTool.getDrawableId(context,"title_train_blue_bg_os4"));
            normalDepartureTime.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            normalDepartureTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            nexDepartureTime.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            nexDepartureTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            normalArrivalTime.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            normalArrivalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            nexArrivalTime.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            nexArrivalTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            //设置检票口和座位号的信息
            gateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            seatText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            dayTag.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            gateText.setTypeface(TypefaceUtils.getHanYiTypeface(context,50,1.0F));
            seatText.setTypeface(TypefaceUtils.getHanYiTypeface(context,50,1.0F));
            gateLabel.setTypeface(TypefaceUtils.getHanYiTypeface(context, 40, AssistantCardUtils.queryRomVersion()));
            seatLabel.setTypeface(TypefaceUtils.getHanYiTypeface(context, 40, AssistantCardUtils.queryRomVersion()));
        }catch (Exception e){
            LogTool.e(TAG,"setStationAndTimeTypeface,e:",e);
        }
    }

    /**
     * Casts cardView to ViewGroup, so inflateCardLayout must return a ViewGroup or this throws.
     * The time views tagged in initViews already carry their tag when this walk runs.
     */
    public final void applyFontSize() {
        // 设置卡片字体缩级
        DisplayChangeUtils.setIteratorFontSizeLevel((ViewGroup) cardView, 5);
    }
    /*
    * Talkback球内容拼接
    * */
    public final void setTalkBackContent( String type, @NonNull ChinaRailwayBean bean) {
        // The assistant_sec type leaves the departure date out of the title description; other
        // types start with it. Both forms end with the same double-tap hint strings.
        if(TextUtils.equals("assistant_sec",type)){
            titleLayout.setContentDescription(bean.trainNo+";"
                    + context.getString(ResTool.getStringId(context, "touch_twice_enable_hint"))
                    + context.getString(ResTool.getStringId(context, "touch_twice_enable_funtion_window")));
        } else {
            titleLayout.setContentDescription(TrainBeanUtils.getTrainDepartureDate(context,bean)
                    + ";" + bean.trainNo
                    + ";"+context.getString(ResTool.getStringId(context, "touch_twice_enable_hint"))
                    + context.getString(ResTool.getStringId(context, "touch_twice_enable_funtion_window")));
        }

        // Suffix added only to station names that do not already contain it anywhere, so it is
        // never doubled. depStation and arrStation must be non-null because contains is called on
        // them.
        String station = context.getString(ResTool.getStringId(context, "notranslate_station"));

        //出发时间点间talkback
        String departTime = CalendarUtils.getDateString(TrainBeanUtils.getTrainDepartTimeInMillis(bean), CalendarUtils.getBeijingTimeZone());
        String chinaDepStation = bean.depStation.contains(station) ? bean.depStation : bean.depStation + station;
        String timeTalkback = context.getString(ResTool.getStringId(context, "train_card_talkback_departure"), departTime, chinaDepStation);

        //到达时间点间talkback
        String arrivalTime = CalendarUtils.getDateString(bean.arrTime, CalendarUtils.getBeijingTimeZone());
        String chinaArrStation = bean.arrStation.contains(station) ? bean.arrStation : bean.arrStation + station;
        timeTalkback += "-" + context.getString(ResTool.getStringId(context, "train_card_talkback_arrive"), arrivalTime, chinaArrStation);
        LogTool.d(TAG, "setTalkBackContent timeTalkback: " + timeTalkback);
        // Where this combined departure-arrival text is placed is decided by the subclass.
        setTalkBackDescription(timeTalkback);

        //检票口/座位号的talkback
        String gateTalkback;
        String seatTalkback;
        // An empty gate gives the gate label plus a not-updated phrase instead of a formatted gate
        // value.
        if (!TextUtils.isEmpty(bean.gate)) {
            gateTalkback = context.getString(ResTool.getStringId(context, "train_superx_talkback_gate"), bean.gate);
        } else {
            gateTalkback = context.getString(ResTool.getStringId(context, "train_gate"))
                    + context.getString(ResTool.getStringId(context, "talkback_flight_data_not_update"));
        }

        // A seat value equal to the "- -" placeholder is read as missing. Any other value is
        // passed through getFormatSeatOrGateInfo before going into the seat phrase.
        if (!TextUtils.equals(TrainBeanUtils.getTrainSeatNo(bean), "- -")) {
            seatTalkback = context.getString(ResTool.getStringId(context, "train_superx_talkback_seat"), TrainTicketHelper.getFormatSeatOrGateInfo(TrainBeanUtils.getTrainSeatNo(bean)));
        } else {
            seatTalkback = context.getString(ResTool.getStringId(context, "train_seat_num"))
                    + context.getString(ResTool.getStringId(context, "talkback_data_not_get"));
        }

        String gateAndSeatTalkback = gateTalkback + "-" + seatTalkback +
                context.getString(ResTool.getStringId(context, "touch_twice_enable_hint"));
        LogTool.d(TAG, "gateAndSeatTalkback: " + gateAndSeatTalkback);
        // The same text goes on the outer layout and on whichever seat layout the seat-count rule
        // picks, matching the layout chosen in initViews.
        gateAndSeatLayout.setContentDescription(gateAndSeatTalkback);
        if (TrainTicketHelper.getSeatCount(bean.seatNumber) > 1) {
            multiSeatLayout.setContentDescription(gateAndSeatTalkback);
        } else {
            singleSeatLayout.setContentDescription(gateAndSeatTalkback);
        }
    }


    /**
     * 设置talkback内容
     * @param content
     */
    public abstract void setTalkBackDescription(String content);

    /**
     * 跳转指定url
     * @param url
     */
    public void jumpToUrl(String url) {
        // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity. Any failure,
        // such as a null url or no activity to handle the intent, is logged, and the tap has no
        // other effect.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.e(TAG, "jumpForDp is error:" + e);
        }
    }

    public final void showTrainCard(String type, View blank, @NonNull ChinaRailwayBean itemBean) {
        LogTool.d(TAG,"showTrainCard,ticket = " + itemBean.recognizeId);
        // A blank trainNo leaves the earlier text in trainNumber rather than clearing it.
        if(!TextUtils.isEmpty(itemBean.trainNo)){
            trainNumber.setText(itemBean.trainNo);
        }
        // Uses depTime directly in the Asia/Shanghai zone, unlike the talkback text, which goes
        // through getTrainDepartTimeInMillis.
        String departTime = CalendarUtils.formatDateDayTime(context, itemBean.depTime, 131072, true, "Asia/Shanghai");
        dateText.setText(departTime);
        // The subclass hook runs before status and seat binding, so anything it sets on
        // statusText, trainNumber or the seat views can be overwritten by the steps below.
        bindExtraData(type,itemBean);
        //设置车次状态
        String txt = TrainTicketHelper.getCardStatusName(context, itemBean);
        // Made visible first, so a view hidden by an earlier bind comes back for the two listed
        // codes or for non-empty text.
        statusText.setVisibility(View.VISIBLE);
        // These two codes always get the red color and background, even when txt is empty. Other
        // codes get the blue style only with non-empty text; with empty text, trainNumber keeps
        // its earlier background.
        if (TextUtils.equals(itemBean.statusCode,"Train_06_00") ||TextUtils.equals(itemBean.statusCode,"Train_07_00")) {
            statusText.setText(txt);
            statusText.setTextColor(context.getColor(ResTool.getColorId(context, "travel_abnormal_state_red_color")));
            trainNumber.setBackground(context.getDrawable(ResTool.getDrawableId(context,"state_changed_red_bg")));
        } else {
            if (!TextUtils.isEmpty(txt)) {
                statusText.setText(txt);
                statusText.setTextColor(context.getColor(ResTool.getColorId(context, "title_bg_color")));
                trainNumber.setBackground(context.getDrawable(ResTool.getDrawableId(context,"title_blue_bg")));
            }else{
                // With no status text the view is hidden, and it is shown again when a later bind
                // has status text.
                statusText.setVisibility(View.GONE);
            }
        }
        //设置卡口和座位信息
        if (TrainTicketHelper.getSeatCount(itemBean.seatNumber) > 1) {
            showMultiSeatLayout(itemBean);
        } else {
            showSingleSeatLayout(itemBean);
        }
        // Shown on every bind, whatever the status or seat result.
        dataSourceLayout.setVisibility(View.VISIBLE);
    }
    public abstract void bindExtraData(String type, ChinaRailwayBean itemBean);

    private void showMultiSeatLayout(@NotNull ChinaRailwayBean itemBean) {
        LogTool.d(TAG,"setMultiSeatLayout,mTripNumber = " + itemBean.seatNumber);
        // Hides the other layout first, so only one seat layout is visible. Gate text falls back
        // to "- -" when the gate is empty.
        singleSeatLayout.setVisibility(View.GONE);
        multiSeatLayout.setVisibility(View.VISIBLE);
        String gateText = TextUtils.isEmpty(itemBean.gate) ? "- -" : TrainTicketHelper.getFormatSeatOrGateInfo(itemBean.gate);
        this.gateText.setText(gateText);
        this.seatText.setText(TrainBeanUtils.getTrainSeatNo(itemBean));
        gateLabel.setTextColor(context.getColor(ResTool.getColorId(context, "railway_arrow_icon_bg")));
        seatLabel.setTextColor(context.getColor(ResTool.getColorId(context, "railway_arrow_icon_bg")));
    }

    private void showSingleSeatLayout(@NotNull ChinaRailwayBean bean) {
        LogTool.d(TAG,"setSingleSeatLayout,mTripNumber = " + bean.seatNumber);
        multiSeatLayout.setVisibility(View.GONE);
        singleSeatLayout.setVisibility(View.VISIBLE);
        // Same gate fallback as the multi-seat case; seat text comes from getTrainSeatNo either
        // way.
        String gateText = TextUtils.isEmpty(bean.gate) ? "- -" : TrainTicketHelper.getFormatSeatOrGateInfo(bean.gate);
        this.gateText.setText(gateText);
        this.seatText.setText(TrainBeanUtils.getTrainSeatNo(bean));
        //车次没有车厢号的时候，座位下细节都得去掉
        int hide = TextUtils.isEmpty(bean.seatNumber) ? View.GONE : View.VISIBLE;
        if (seatUnderline != null) {
            seatUnderline.setVisibility(hide);
        }

    }
    public final void initButtonView(ChinaRailwayBean bean) {
            /*
            端侧动态配置按钮，当端侧配置信息中没有当前状态/按钮信息的时候使用默认按钮
             */
            String noticeType = TrainTicketHelper.getNoticeType(bean);
            Map<String, ChinaRailwayBeanUtil.DeepLink> buttonClickMap =
                    TrainTicketHelper.getCardButtonClickUrlMap(noticeType,bean);
            if (buttonClickMap == null) {
                LogTool.d(TAG,"initButtonView buttonClickMap is null");
                return;
            }
            boolean showNetButtonState = false;

            //判断对端是否有动态配置
            if (bean.operationBean != null) {
                //获取当前状态的按钮组
                ChinaRailwayOperationBean.ButtonGroup buttonGroupByState =
                        bean.operationBean.getButtonGroupByState(noticeType);
                if (buttonGroupByState != null && buttonGroupByState.getLiveButtons() != null) {
                    int buttonSize = buttonGroupByState.getLiveButtons().size();
                    LogTool.d(TAG,"buttonGroup size is: "+ buttonSize);
                    //处理一下，最多展示3个按钮
                    int buttonLength = Math.min(buttonSize,3);
                    // Example: with five live buttons, buttonLength is 3, i runs 0 to 2, and only
                    // i = 2 passes true. If that last button has no link or text, no added button
                    // receives true.
                    for (int i = 0; i < buttonLength; i++) {
                        ChinaRailwayOperationBean.ButtonConfig buttonConfig = buttonGroupByState.getLiveButtons().get(i);
                        if (i == (buttonLength - 1)) {
                            // The |= keeps the flag true once any button was added, so one success
                            // is enough to skip the defaults.
                            showNetButtonState |= addConfiguredButton(bean, buttonConfig, true);
                        } else {
                            showNetButtonState |= addConfiguredButton(bean, buttonConfig, false);
                        }
                    }
                }
            }
            LogTool.d(TAG,"showNetButtonState is "+showNetButtonState +"，bean.operationBean is null :" + (bean.operationBean == null));

            // 如果动态配置未开启或者未成功填充，设置默认的按钮
            if (!showNetButtonState) {
                // noticeType must be non-null here, because a switch on a null String throws
                // NullPointerException. Unknown types add no default buttons. Each listed group
                // has three entries, and the last one passes false.
                switch (noticeType) {
                    case "Train_01_00":
                    case "Train_02_00":
                    case "Train_03_00":
                        // addFunctionButton skips any entry whose label key is missing from
                        // buttonClickMap, so a group may show fewer than three buttons.
                        addFunctionButton("book_meal", buttonClickMap, "餐", true, bean.recognizeId);
                        addFunctionButton("book_ride", buttonClickMap, "约车", true, bean.recognizeId);
                        addFunctionButton("hotel_name", buttonClickMap, "酒店", false, bean.recognizeId);
                        break;
                    case "Train_04_00":
                        addFunctionButton("large_screen", buttonClickMap, "屏", true, bean.recognizeId);
                        addFunctionButton("book_ride", buttonClickMap, "约车", true, bean.recognizeId);
                        addFunctionButton("hotel_name", buttonClickMap, "酒店", false, bean.recognizeId);
                        break;
                    case "Train_05_00":
                    case "Train_06_00":
                    case "Train_07_00":
                        addFunctionButton("card_item_code", buttonClickMap, "乘车码", true, bean.recognizeId);
                        addFunctionButton("book_meal", buttonClickMap, "餐", true, bean.recognizeId);
                        addFunctionButton("book_ride", buttonClickMap, "约车", false, bean.recognizeId);
                        break;
                    case "Train_11_00":
                        addFunctionButton("book_ride", buttonClickMap, "约车", true, bean.recognizeId);
                        addFunctionButton("large_screen", buttonClickMap, "屏", true, bean.recognizeId);
                        addFunctionButton("hotel_name", buttonClickMap, "酒店", false, bean.recognizeId);
                        break;
                    case "Train_10_00":
                        addFunctionButton("large_screen", buttonClickMap, "屏", true, bean.recognizeId);
                        addFunctionButton("book_ride", buttonClickMap, "约车", true, bean.recognizeId);
                        addFunctionButton("hotel_name", buttonClickMap, "酒店", false, bean.recognizeId);
                        break;
                    default:
                        break;
                }
            }
        }

    /**
     * Returns true only when a button was actually added; initButtonView uses this to decide
     * whether defaults are needed.
     */
    public final boolean addConfiguredButton(
            ChinaRailwayBean bean,
            ChinaRailwayOperationBean.ButtonConfig buttonConfig,
            boolean setMargin
    ) {
        //根据urlKeyword找到对应的链接
        ChinaRailwayBeanUtil.DeepLink deepLink = TrainTicketHelper.getJumpLink(bean,buttonConfig.getUrlKeyword());
        // The link is resolved from the button's urlKeyword at build time and captured by the
        // click handler.
        if (deepLink == null) {
            LogTool.d(TAG,"cardButtonClick deepLink is null");
            return false;
        }
        //根据当前语言进行填充对应的文本，如果为空,则不展示当前这个按钮
        Locale locale = Locale.getDefault();
        // Text is chosen by Locale.toString(); for example, a zh_CN locale gives the key "zh_CN".
        // An empty result skips the button and returns false.
        String text = buttonConfig.parseMultiLanguageText().getTextByLanguage(locale.toString());
        if (TextUtils.isEmpty(text)) {
            LogTool.d(TAG,"language text is null");
            return false;
        }

        //填充控件
        TextView textView = (TextView) LayoutInflater.from(context).inflate(
                ResTool.getLayoutId(context, "railway_12306_card_function_layout"), null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        // Here the 50px margin goes on every button except the one flagged true. addFunctionButton
        // applies its flag the other way round and adds the margin when the flag is true.
        if (!setMargin) {
            params.rightMargin = 50;
        }
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        //添加点击事件
        textView.setOnClickListener((v) -> {
            /*
            点击按钮时需要判断12306是否已安装
             */
            if (!CommonUtils.isAppInstall(context, "com.MobileTicket")) {
                // Unlike the card tap and the default buttons, this handler does no
                // minimum-version check before jumping.
                LogTool.d(TAG,"cardButtonClick: no install com.MobileTicket");
                ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            } else {
                DefaultBusinessWrapper instance = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (instance != null) {
                    DataReportBean dataReportBean = new DataReportBean("button_click", bean.recognizeId, "", "", "");
                    instance.reportData(dataReportBean);
                }
                jumpToUrl(deepLink.url);
            }
        });
        // Appended after any existing children. Nothing in this class clears functionLayout, so a
        // second initButtonView on the same holder would add more buttons.
        functionLayout.addView(textView);

        LogTool.d(TAG,"add function button, keyword is " + buttonConfig.getUrlKeyword());
        return true;
    }

    public final void addFunctionButton(String multilingualKey,
                                   Map<String, ChinaRailwayBeanUtil.DeepLink> buttonClickMap,
                                   String buttonType, boolean setMargin, String recognizeId) {

        // buttonType is the map key, and multilingualKey is the string resource name for the
        // label. A missing or null entry adds nothing.
        if (!buttonClickMap.containsKey(buttonType) || (buttonClickMap.get(buttonType) == null)) {
            LogTool.d(TAG,"cardButtonClick deepLink is null");
            return;
        }

        TextView textView = (TextView) LayoutInflater.from(context).inflate(ResTool.getLayoutId(context,"railway_12306_card_function_layout"), null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        if (setMargin){
            params.rightMargin = 50;
        }
        textView.setLayoutParams(params);
        // The int overload of setText treats the value as a string resource id.
        textView.setText(ResTool.getStringId(context, multilingualKey));
        textView.setOnClickListener((v) -> {
            /*
            点击按钮时需要判断12306是否已安装
             */
            if (!CommonUtils.isAppInstall(context, "com.MobileTicket")) {
                LogTool.d(TAG,"cardButtonClick: no install com.MobileTicket");
                ChinaRailwayController.getInstance(context).notifyNoInstall12306App();
            } else {
                // The link is read from the map again at tap time instead of being captured when
                // the button is built.
                ChinaRailwayBeanUtil.DeepLink deepLink = buttonClickMap.get(buttonType);
                if (deepLink == null) {
                    return;
                }

                if (deepLink.minVersion != null) {
                    int versionCode = CommonUtils.getVersionCode(context, "com.MobileTicket");
                    LogTool.d(TAG, "jumpForDp: versionCode = " + versionCode);
                    //检测版本是否符合
                    int minVersionCode = -1;
                    // Same rule as the card tap: an unparsable minVersion leaves -1 and allows the
                    // jump.
                    try {
                        minVersionCode = Integer.parseInt(deepLink.minVersion.trim());
                    } catch (Exception e) {
                        LogTool.e(TAG, "jumpForDp: versionCode = " + e);
                    }
                    //判断条件：当前版本小于最小支持版本且不等于-1
                    if (minVersionCode != -1 && versionCode < minVersionCode) {
                        LogTool.d(TAG,"cardButtonClick: no install com.MobileTicket");
                        ChinaRailwayController.getInstance(context).callbackNotSupported12306AppVersion();
                        return;
                    }
                }

                DefaultBusinessWrapper instance = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (instance != null) {
                    // Unlike the configured-button report, this one carries multilingualKey in its
                    // last field.
                    DataReportBean dataReportBean = new DataReportBean("button_click", recognizeId, "", "", multilingualKey);
                    instance.reportData(dataReportBean);
                }
                jumpToUrl(deepLink.url);
            }
        });

        // Added in call order, so the buttons appear in the order initButtonView lists them.
        functionLayout.addView(textView);
    }

}

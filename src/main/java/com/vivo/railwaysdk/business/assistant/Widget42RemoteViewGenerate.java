/*
 * Fills the home-screen card's RemoteViews for one train trip described by a ChinaRailwayBean.
 * initView must run first: it resolves the layout and every view id, caching them by name in
 * idCache. Each generateView call then builds a fresh RemoteViews from that layout and fills it
 * through updateDetail. It then recolours the card for jijian or night mode and applies typefaces
 * and the vibrancy effect, and wraps the result in a ChinaRailwayUiView. Every step writes through
 * the one inherited remoteViews field of a shared singleton, so calls on it must not overlap.
 */
package com.vivo.railwaysdk.business.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.data.ChinaRailwayOperationBean;
import com.vivo.railwaysdk.business.data.RailwayEnvironmentConfig;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.CommonUtils;
import com.vivo.railwaysdk.business.utils.JiJianModeUtils;
import com.vivo.railwaysdk.business.utils.NightModeUtils;
import com.vivo.railwaysdk.business.utils.TrainBeanUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.business.utils.VibrancyEffectUtil;
import com.vivo.railwaysdk.business.vector.VectorChildFinder;
import com.vivo.railwaysdk.business.vector.VectorDrawableCompat;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the resolved view ids and the RemoteViews being built, so one instance serves every card
 * it renders.
 */
public class Widget42RemoteViewGenerate extends BaseRemoteViewGenerate {

    private static final String TAG = "Widget42RemoteViewGenerate";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile Widget42RemoteViewGenerate instance;
    /**
     * Zero until initView runs; generateView inflates this layout for every card.
     */
    public int layoutId;
    /**
     * These view ids are filled by initIds through getResId and stay zero until initView has run.
     */
    public int progressImgId;
    public int hintId;
    public int cardViewId;
    /**
     * Keyed by resource name alone, so a name first looked up as one resource type returns that id
     * for any later type. An unresolved name is cached as 0 and not looked up again.
     */
    public LinkedHashMap<String, Integer> idCache = new LinkedHashMap<>();
    public int trainNumberId;
    public int cardStatusId;
    public int middleDateId;
    public int offsetTimeId;
    public int startTimeId;
    public int endTimeId;
    public int startStationId;
    public int endStationId;
    public int bottomInfoId;
    /**
     * Font file handed to the view by every typeface bundle in setTypefaces; only the weight
     * setting differs between them.
     */
    public static String fontPath = "/system/fonts/vivoSansSCVF.ttf";
    public VectorChildFinder vectorChildFinder;


    /**
     * Keeps the RGB bits and forces the alpha byte to 0x0F (15/255, about 6%), e.g. 0xFF3366CC
     * becomes 0x0F3366CC.
     */
    public static int convertTo6PercentTransparent(int originalColor) {
        return (originalColor & 0x00FFFFFF) | 0x0F000000;
    }


    /**
     * Every lookup is a view id (type 5); needs mContext, so it runs from initView and not from
     * the constructor.
     */
    private void initIds() {
        progressImgId = getResId("card_progress_img", 5);
        hintId = getResId("train_card_hint", 5);
        cardViewId = getResId("gt_widget_card_view", 5);
        trainNumberId = getResId("card_train_number", 5);
        cardStatusId = getResId("card_code_status", 5);
        middleDateId = getResId("train_middle_date", 5);
        offsetTimeId = getResId("train_offset_time", 5);
        startTimeId = getResId("card_train_start_time", 5);
        endTimeId = getResId("card_train_end_time", 5);
        startStationId = getResId("card_train_start_station", 5);
        endStationId = getResId("card_train_end_station", 5);
        bottomInfoId = getResId("bottom_info2_content", 5);
    }

    /**
     * Only the first caller's context is kept; contexts passed by later callers are ignored.
     */
    public static Widget42RemoteViewGenerate getInstance(Context context) {
        if (instance == null) {
            synchronized (Widget42RemoteViewGenerate.class) {
                if (instance == null) {
                    instance = new Widget42RemoteViewGenerate(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets no layout or ids; initView must be called before generateView.
     */
    public Widget42RemoteViewGenerate(Context context) {
        this.mContext = context;
        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
    }





    /**
     * Builds three bundles that differ only in the font weight (400, 500, 600). It sends each by
     * name through setBundle, which calls the view method of that name with the bundle when the
     * RemoteViews is applied. Bold (600) goes to the train number, both stations and the day
     * offset; medium (500) to the status button, both times and the bottom line; regular (400) to
     * the date and the hint.
     */
    private void setTypefaces() {
        Bundle typefaceBundle = new Bundle();
        typefaceBundle.putString("method", "setTypeface");
        typefaceBundle.putString("typeface_path", fontPath);
        typefaceBundle.putString("font_variation_settings", "'wght' 400");
        Bundle mediumTypefaceBundle = new Bundle();
        mediumTypefaceBundle.putString("method", "setTypeface");
        mediumTypefaceBundle.putString("typeface_path", fontPath);
        mediumTypefaceBundle.putString("font_variation_settings", "'wght' 500");
        Bundle boldTypefaceBundle = new Bundle();
        boldTypefaceBundle.putString("method", "setTypeface");
        boldTypefaceBundle.putString("typeface_path", fontPath);
        boldTypefaceBundle.putString("font_variation_settings", "'wght' 600");
        remoteViews.setBundle(trainNumberId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteViews.setBundle(cardStatusId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(startStationId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteViews.setBundle(middleDateId, "textViewRemoteMethod", typefaceBundle);
        remoteViews.setBundle(endStationId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteViews.setBundle(startTimeId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(offsetTimeId, "textViewRemoteMethod", boldTypefaceBundle);
        remoteViews.setBundle(endTimeId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(bottomInfoId, "textViewRemoteMethod", mediumTypefaceBundle);
        remoteViews.setBundle(hintId, "textViewRemoteMethod", typefaceBundle);


    }

    /**
     * Writes every text field, the status button and the card click for one trip. Any exception
     * part way leaves the later fields unset; generateView catches it.
     */
    private void updateDetail(ChinaRailwayBean bean) {
        if (bean == null) {
            LogTool.w(TAG, "updateDetail ChinaRailwayBean==null ");
            return;
        }
        //update department date
        if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
            // When the device is already in the Beijing zone the full year/month/day is shown;
            // otherwise a month-day string in the device's own zone.
            remoteViews.setTextViewText(middleDateId, CalendarUtils.getDateDayString(bean.depTime, "yyyy/MM/dd", CalendarUtils.getBeijingTimeZone()));
        } else {
            remoteViews.setTextViewText(middleDateId, CalendarUtils.getDataMDString(bean.depTime, TimeZone.getDefault()));
        }
        // Departure and arrival times are always formatted in GMT+08:00, whatever the device zone.
        String startTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        String endTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
        //set startTime and end time
        remoteViews.setTextViewText(startTimeId, startTime);
        remoteViews.setTextViewText(endTimeId, endTime);
        //check is need set up changdate tip
        int offsetDays = TrainTicketHelper.getOffsetDays(bean);
        // A trip arriving N days after departure shows "+N", e.g. 1 gives "+1". RTL locales use
        // plain concatenation, so the digits are not localised by String.format. INVISIBLE keeps
        // the view's space in the layout.
        if (offsetDays > 0) {
            String changeDate = CommonUtils.isRtl() ? ("+" + offsetDays) : (String.format(Locale.getDefault(), "+%d", offsetDays));
            remoteViews.setTextViewText(offsetTimeId, changeDate);
            remoteViews.setViewVisibility(offsetTimeId, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(offsetTimeId, View.INVISIBLE);
        }
        //max to display order button
        boolean isShow = false;
        String stateType = TrainTicketHelper.getNoticeType(bean);

        if (bean.operationBean != null) {
            ChinaRailwayOperationBean.ButtonGroup buttonConfigs = bean.operationBean.getButtonGroupByState(stateType);
            if (buttonConfigs != null) {
                List<ChinaRailwayOperationBean.ButtonConfig> list = buttonConfigs.getSuggestionButtons();
                if (list != null && !list.isEmpty()) {
                    ChinaRailwayOperationBean.ButtonConfig buttonConfig = list.get(0);
                    // The language key is Locale.toString(), e.g. "zh_CN".
                    String title = buttonConfig.parseMultiLanguageText().getTextByLanguage(Locale.getDefault().toString());
                    String keyword = buttonConfig.getUrlKeyword();
                    ChinaRailwayBeanUtil.DeepLink deeplink = TrainTicketHelper.getJumpLink(bean, keyword);
                    if (deeplink != null && !TextUtils.isEmpty(title)) {
                        setCardStatus(deeplink, bean, title);
                        isShow = true;
                    }
                }
            }
        }
        LogTool.d(TAG, "showNetButtonState is " + isShow);
        // Fallback when no configured button applied: the state code from get42WidgetButtonStatus
        // picks a fixed keyword for the deep-link lookup and a string resource for the label.
        // Unlisted codes hide the button.
        if (!isShow) {
            //获取消息状态对应的 keyword
            int keywordState = TrainTicketHelper.get42WidgetButtonStatus(stateType);
            switch (keywordState) {
                case 2:
                    String word = "约车";
                    //获取具体的deepLink
                    ChinaRailwayBeanUtil.DeepLink orderLink = TrainTicketHelper.getJumpLink(bean, word);
                    //更新地步状态
                    setCardStatus(orderLink, bean, mContext.getString(ResTool.getStringId(mContext, "book_ride")));
                    break;
                case 7:
                    word = "餐";
                    ChinaRailwayBeanUtil.DeepLink mealLink = TrainTicketHelper.getJumpLink(bean, word);
                    setCardStatus(mealLink, bean, mContext.getString(ResTool.getStringId(mContext, "book_meal")));
                    break;
                case 6:
                    word = "酒店";
                    ChinaRailwayBeanUtil.DeepLink hotelLink = TrainTicketHelper.getJumpLink(bean, word);
                    setCardStatus(hotelLink, bean, mContext.getString(ResTool.getStringId(mContext, "book_hotel")));
                    break;
                case 9:
                    word = "订票";
                    ChinaRailwayBeanUtil.DeepLink orderTicketLink = TrainTicketHelper.getJumpLink(bean, word);
                    setCardStatus(orderTicketLink, bean, mContext.getString(ResTool.getStringId(mContext, "book_the_ticket")));
                    break;
                case 8:
                    word = "乘车码";
                    ChinaRailwayBeanUtil.DeepLink takeCodeLink = TrainTicketHelper.getJumpLink(bean, word);
                    setCardStatus(takeCodeLink, bean, mContext.getString(ResTool.getStringId(mContext, "card_item_code")));
                    break;
                default:
                    remoteViews.setViewVisibility(cardStatusId, View.INVISIBLE);
                    break;
            }
        }
        // Missing station names show as "--" so the row is never blank.
        remoteViews.setTextViewText(startStationId, (TextUtils.isEmpty(bean.depStation)) ? "--" : bean.depStation);
        remoteViews.setTextViewText(endStationId, (!TextUtils.isEmpty(bean.arrStation)) ? bean.arrStation : "--");
        // The train number and the status name returned by getWidgetStatusName, joined by a space.
        remoteViews.setTextViewText(trainNumberId, bean.trainNo + " " + TrainTicketHelper.getWidgetStatusName(mContext, bean));
        // Bottom line: seat, then gate, joined by " | ". The gate label is prefixed unless the
        // formatted gate already contains it, e.g. seat S and gate G give "S | label G". With
        // neither, the plan hint is shown.
        String newTextTip = "";
        if (!TextUtils.isEmpty(bean.seatNumber)) {
            newTextTip = TrainBeanUtils.getTrainSeatNo(bean);
        }
        if (!TextUtils.isEmpty(bean.gate)) {
            if (!TextUtils.isEmpty(newTextTip)) {
                newTextTip = newTextTip + " | ";
            }
            String gateString = mContext.getString(ResTool.getStringId(mContext, "ticket_barrier"));
            String gate = TrainTicketHelper.getFormatSeatOrGateInfo(bean.gate);
            newTextTip += (gate.contains(gateString)) ? gate : (gateString + " " + gate);
        }
        if (TextUtils.isEmpty(newTextTip)) {
            newTextTip = mContext.getString(ResTool.getStringId(mContext, "time_plan_hint"));
        }

        remoteViews.setTextViewText(bottomInfoId, newTextTip);
        // bean.hashCode() is the click's request code. A null jumpLink or deepLink throws
        // NullPointerException here, after every text is set, so only the card click is missing.
        setRemoteViewClick(cardViewId, bean.hashCode(), bean.recognizeId, bean.jumpLink.deepLink.url);
    }

    /**
     * Jijian mode draws everything in the single fore colour. It rebuilds the progress vector on
     * each call, colours four paths in the fore colour and backColor_path1 in its 6% alpha form,
     * and sends the result as a bitmap, since RemoteViews can't carry a recoloured vector.
     */
    private void applyJijianColors() {
        remoteViews.setTextColor(trainNumberId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(startTimeId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(endTimeId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(bottomInfoId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(offsetTimeId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(hintId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(middleDateId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(cardStatusId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(startStationId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(endStationId, JiJianModeUtils.getForeColor(false));
        vectorChildFinder = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_sms_train_progress"));
        LogTool.d(TAG, "vector ： " + vectorChildFinder);
        VectorDrawableCompat.VFullPath pathViewRight = vectorChildFinder.findPathByName("foreColor_path1");
        VectorDrawableCompat.VFullPath pathViewRightDown = vectorChildFinder.findPathByName("foreColor_path2");
        VectorDrawableCompat.VFullPath pathViewDown = vectorChildFinder.findPathByName("foreColor_path3");
        VectorDrawableCompat.VFullPath pathViewBackColor = vectorChildFinder.findPathByName("foreColor_path4");
        VectorDrawableCompat.VFullPath pathViewLeftDown = vectorChildFinder.findPathByName("backColor_path1");
        pathViewRight.setFillColor(JiJianModeUtils.getForeColor(false));
        pathViewRightDown.setFillColor(JiJianModeUtils.getForeColor(false));
        pathViewDown.setFillColor(JiJianModeUtils.getForeColor(false));
        pathViewBackColor.setFillColor(JiJianModeUtils.getForeColor(false));
        pathViewLeftDown.setFillColor(convertTo6PercentTransparent(JiJianModeUtils.getForeColor(false)));
        final VectorDrawableCompat mVectorTrainTime = vectorChildFinder.vectorDrawable;
        final Bitmap bitmap = JiJianModeUtils.drawableToBitmap(mVectorTrainTime);
        remoteViews.setImageViewBitmap(progressImgId, bitmap);
        // Must follow the fore-colour pass, which also set cardStatusId. The button text turns
        // white while its gradient background takes the fore colour through the bundle below.
        remoteViews.setTextColor(cardStatusId, Color.WHITE);
        Bundle drawableBundle1 = new Bundle();
        drawableBundle1.putString("method", "setGradientDrawableColor");
        drawableBundle1.putInt("color", JiJianModeUtils.getForeColor(false));
        remoteViews.setBundle(cardStatusId, "textViewRemoteMethod", drawableBundle1);
    }

    /**
     * Night mode colours come from colour resources. The status button keeps its layout colours
     * here.
     */
    private void applyNightColors() {
        remoteViews.setTextColor(hintId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_65_color")));
        remoteViews.setTextColor(trainNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));
        remoteViews.setTextColor(startTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        remoteViews.setTextColor(endTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        remoteViews.setTextColor(bottomInfoId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_65_color")));
        remoteViews.setTextColor(offsetTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        remoteViews.setTextColor(middleDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_alpha_4")));
        remoteViews.setTextColor(startStationId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white")));
        remoteViews.setTextColor(endStationId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white")));
    }


    /**
     * A missing or empty URL hides the button, so it never shows a label that can't open anything.
     */
    public final void setCardStatus(ChinaRailwayBeanUtil.DeepLink jumpLink, ChinaRailwayBean bean, String newStatus) {
        if (jumpLink == null || TextUtils.isEmpty(jumpLink.url)) {
            remoteViews.setViewVisibility(cardStatusId, View.INVISIBLE);
            LogTool.d(TAG, "cardStatusVisible jumpLink is empty");
            return;
        }
        remoteViews.setTextViewText(cardStatusId, newStatus);
        remoteViews.setViewVisibility(cardStatusId, View.VISIBLE);
        // The label's hashCode is the request code, so two cards with the same label share one
        // code.
        setRemoteViewClick(cardStatusId, newStatus.hashCode(), bean.recognizeId, jumpLink.url);
    }

    // resType: 1 string, 2 color, 3 drawable, 4 layout, 5 id
    public int getResId(@NotNull String resName, int resType) {
        if (idCache.containsKey(resName)) {
            //已经存在
            return idCache.get(resName).intValue();
        }
        int resId = 0;
        switch (resType) {
            case 1:
                resId = ResTool.getStringId(mContext, resName);
                break;
            case 2:
                resId = ResTool.getColorId(mContext, resName);
                break;
            case 3:
                resId = ResTool.getDrawableId(mContext, resName);
                break;
            case 4:
                resId = ResTool.getLayoutId(mContext, resName);
                break;
            case 5:
                resId = ResTool.getId(mContext, resName);
                break;
            default:
                break;
        }
        idCache.put(resName, resId);
        return resId;
    }

    /**
     * Must run once before generateView, which reads layoutId and the ids resolved here. The
     * RemoteViews created here is replaced on the first generateView call.
     */
    public void initView() {
        LogTool.d(TAG, "initView");
        layoutId = ResTool.getLayoutId(mContext, "widget_suggest_12306rain_42card");
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);
        initIds();
    }

    /**
     * A null bean throws at the log line, before any try block.
     */
    public ChinaRailwayUiView generateView(ChinaRailwayBean bean, RailwayEnvironmentConfig configInfo) {
        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        RemoteViews bigRemoteView;
        ArrayList<RemoteViews> list = new ArrayList<>();
        LogTool.d(TAG, "sendTrainNotification suggest42Time: " + (bean.depTime - System.currentTimeMillis()));
        // A fresh RemoteViews per call, so actions from the previous card don't pile up. It is
        // stored in the shared field that the helpers write to.
        bigRemoteView = new RemoteViews("com.vivo.assistant", layoutId);
        remoteViews = bigRemoteView;

        //更新细粒度的元素
        try {
            // Catches Error as well as Exception, so a failure here still returns the partly
            // filled card.
            updateDetail(bean);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail mTrainBigStatus Error : " + e.getMessage());
        }
        LogTool.d(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());
        //做个重组，先判断几简，再判断夜间
        if (JiJianModeUtils.isJijianMode()) {
            applyJijianColors();
        } else if (NightModeUtils.isNightMode(mContext)) {
            applyNightColors();
        }
        //最终扔防护
        try {
            // Typefaces go last among the styling steps; a failure only logs and keeps the default
            // fonts.
            setTypefaces();
        } catch (Exception e) {
            LogTool.e(TAG, "setTextViewTypeface error:" + e.getMessage());
        }
        // Runs after the colour passes, so when the effect is enabled its colour on the two
        // station names is set after theirs.
        setVibrancyEffectColor(configInfo);
        list.add(remoteViews);
        uiView.setTitle(bean.recognizeId);
        uiView.setStartTime(System.currentTimeMillis());
        // The card's end time comes from getTrainSuperXRemoveTime, not from the raw departure
        // time.
        uiView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        uiView.setRemoteViews(list);
        return uiView;
    }
    /**
     * Only when the config bundle sets isSupportVibrancyEffect to true. contentType defaults to 1,
     * and only the two station names get the effect, both on the white text colour.
     */
    public void setVibrancyEffectColor(RailwayEnvironmentConfig configInfo) {
        if (configInfo != null && configInfo.getBundle() != null
                && configInfo.getBundle().getBoolean("isSupportVibrancyEffect", false)) {
            LogTool.d(TAG, "setVibrancyEffectColor support VibrancyEffect!");
            int contentType = configInfo.getBundle().getInt("contentType", 1);
            VibrancyEffectUtil.setVibrancyEffect(mContext, remoteViews, startStationId, mContext.getResources().getColor(ResTool.getColorId(
                    mContext, "railway_text_white_color")), true, contentType);
            VibrancyEffectUtil.setVibrancyEffect(mContext, remoteViews, endStationId, mContext.getResources().getColor(ResTool.getColorId(
                    mContext, "railway_text_white_color")), true, contentType);
        }
    }
}

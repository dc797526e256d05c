/*
 * Builds the home-screen card for one train ticket as a RemoteViews and wraps it in a
 * ChinaRailwayUiView. One shared instance holds the current RemoteViews and the view ids, which it
 * resolves by name through a cache. initView must run before generateView, because generateView
 * reuses layoutId and the ids. generateView fills text and visibility from the ticket, then
 * recolours for the simplified mode or else for night mode, then sets typefaces and an optional
 * vibrancy effect, each step writing into the same remoteViews field. Failures while filling data
 * or setting typefaces are logged, and the card is still returned.
 */
package com.vivo.railwaysdk.business.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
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
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Callers are expected to use getInstance, so every card shares one cache and one remoteViews
 * slot, and concurrent generateView calls would overwrite each other's views.
 */
public class Widget22RemoteViewGenerate extends BaseRemoteViewGenerate {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile Widget22RemoteViewGenerate sInstance;
    public int layoutId;

    /**
     * View ids resolved by resource name; each is 0 until it is assigned.
     */
    public int clickTargetId;
    public int trainNumberId;
    public int trainCompanyIconId;
    public int middleDateId;
    public int secondaryDateId;
    public int trainStatusId;
    public int startTimeId;
    public int startStationId;
    public int offsetTimeId;
    public int bottomInfo1ContentId;
    public int bottomInfo1LabelId;
    public int bottomInfo2ContentId;
    public int bottomInfo2LabelId;
    public int bottomInfo1Id;
    public int bottomInfo2Id;

    public static String fontPath = "/system/fonts/vivoSansSCVF.ttf";

    public VectorChildFinder vectorChildFinder;
    /**
     * Keyed by name alone, whatever the resource type, so a name first looked up as one type
     * returns that cached id for every later type.
     */
    public LinkedHashMap<String, Integer> resIdCache = new LinkedHashMap<>();

    /**
     * The wrapper factory result is discarded, so the call is made only for its side effects.
     */
    public Widget22RemoteViewGenerate(Context context) {
        mContext = context;
        // 实例化业务包装层
        BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static Widget22RemoteViewGenerate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Widget22RemoteViewGenerate.class) {
                if (sInstance == null) {
                    sInstance = new Widget22RemoteViewGenerate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * resType picks the lookup: 1 string, 2 colour, 3 drawable, 4 layout, 5 view id. Any other
     * value caches 0. For example, the first getResourceId("card_train_number", 5) asks
     * ResTool.getId, and every later call returns the stored id without a lookup.
     */
    public int getResourceId(@NotNull String resName, int resType) {
        if (resIdCache.containsKey(resName)) {
            return resIdCache.get(resName);
        }
        int id = 0;
        switch (resType) {
            case 1:
                id = ResTool.getStringId(mContext, resName);
                break;
            case 2:
                id = ResTool.getColorId(mContext, resName);
                break;
            case 3:
                id = ResTool.getDrawableId(mContext, resName);
                break;
            case 4:
                id = ResTool.getLayoutId(mContext, resName);
                break;
            case 5:
                id = ResTool.getId(mContext, resName);
                break;
        }
        resIdCache.put(resName, id);
        return id;
    }

    public final void initViewIds() {
        clickTargetId = getResourceId("gt_widget_card_view", 5);
        trainNumberId = getResourceId("card_train_number", 5);
        trainCompanyIconId = getResourceId("card_train_company_icon", 5);
        middleDateId = getResourceId("train_middle_date", 5);
        trainStatusId = getResourceId("card_train_status", 5);
        offsetTimeId = getResourceId("train_offset_time", 5);
        startTimeId = getResourceId("card_train_start_time", 5);
        startStationId = getResourceId("card_train_start_station", 5);
        bottomInfo1ContentId = getResourceId("bottom_info1_content", 5);
        bottomInfo2ContentId = getResourceId("bottom_info2_content", 5);
        bottomInfo1LabelId = getResourceId("bottom_info1_lable", 5);
        bottomInfo2LabelId = getResourceId("bottom_info2_lable", 5);
        bottomInfo1Id = getResourceId("bottom_info1", 5);
        bottomInfo2Id = getResourceId("bottom_info2", 5);
    }

    /**
     * Resolves the layout once and stores it in layoutId, which generateView later uses to build a
     * fresh RemoteViews for each card.
     */
    public void initView() {
        LogTool.d("Widget22RemoteViewGenerate", "initView");
        layoutId = ResTool.getLayoutId(mContext, "widget_suggest_12306_12306rain_22card");
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);
        LogTool.d("Widget22RemoteViewGenerate", "mLayoutId : " + layoutId);
        initViewIds();
    }

    /**
     * Returns a view whose title is the ticket's recognizeId, whose start time is now and whose
     * removal time comes from TrainTicketHelper. It carries a single RemoteViews.
     */
    public ChinaRailwayUiView generateView(ChinaRailwayBean chinaRailwayBean, RailwayEnvironmentConfig config) {
        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        // Logs milliseconds until departure; the value is negative once the train has left.
        LogTool.d("Widget22RemoteViewGenerate", "innerGenerate22View suggest22Time: " + (chinaRailwayBean.depTime - System.currentTimeMillis()));
        ArrayList<RemoteViews> remoteViews2List = new ArrayList<>();
        // A new RemoteViews is built for each card, because RemoteViews keeps every queued action
        // and reusing one would replay the previous ticket's settings.
        remoteViews = new RemoteViews("com.vivo.assistant", layoutId);

        try {
            updateDetail(chinaRailwayBean);
        } catch (Exception | Error e) {
            LogTool.e("Widget22RemoteViewGenerate", "updateDetail innerGenerate22View Error : " + e.getMessage());
        }
        LogTool.d("Widget22RemoteViewGenerate", "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());
        // Simplified mode takes precedence, so night colours apply only when it is off. With
        // neither mode active, the layout's own colours stay.
        if (JiJianModeUtils.isJijianMode()) {
            applyJijianMode();
        } else {
            if (NightModeUtils.isNightMode(mContext)) {
                applyNightMode();
            }
        }

        try {
            applyTypeface();
        } catch (Exception e) {
            LogTool.e("Widget22RemoteViewGenerate", "setTextViewTypeface error:" + e.getMessage());
        }

        // Runs after the colour passes, so its colour for the start station is the last one set on
        // that view.
        applyVibrancyEffect(config);
        remoteViews2List.add(remoteViews);
        uiView.setTitle(chinaRailwayBean.recognizeId);
        uiView.setStartTime(System.currentTimeMillis());
        uiView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(chinaRailwayBean));
        uiView.setRemoteViews(remoteViews2List);
        return uiView;
    }

    public final void setRemoteViewClick(int viewId, ChinaRailwayBean cardBean) {
        LogTool.d("Widget22RemoteViewGenerate", "setRemoteViewClick : " + viewId);
        jumpDeepLink(viewId, cardBean.jumpLink);
    }

    /**
     * Three typeface bundles share one font path: b1 sets weight 400, b3 sets weight 600, and b2
     * sets no variation. setBundle invokes the named method reflectively on each TextView, so the
     * view class in the layout must provide a public textViewRemoteMethod(Bundle), or applying the
     * views fails.
     */
    public final void applyTypeface() {
        Bundle b1 = new Bundle();
        b1.putString("method", "setTypeface");
        b1.putString("typeface_path", fontPath);
        b1.putString("font_variation_settings", "'wght' 400");

        Bundle b2 = new Bundle();
        b2.putString("method", "setTypeface");
        b2.putString("typeface_path", fontPath);

        Bundle b3 = new Bundle();
        b3.putString("method", "setTypeface");
        b3.putString("typeface_path", fontPath);
        b3.putString("font_variation_settings", "'wght' 600");

        remoteViews.setBundle(trainNumberId, "textViewRemoteMethod", b2);
        remoteViews.setBundle(trainStatusId, "textViewRemoteMethod", b2);
        remoteViews.setBundle(startStationId, "textViewRemoteMethod", b2);

        remoteViews.setBundle(startTimeId, "textViewRemoteMethod", b3);
        remoteViews.setBundle(offsetTimeId, "textViewRemoteMethod", b3);

        remoteViews.setBundle(middleDateId, "textViewRemoteMethod", b1);

        remoteViews.setBundle(bottomInfo1LabelId, "textViewRemoteMethod", b2);
        remoteViews.setBundle(bottomInfo1ContentId, "textViewRemoteMethod", b2);
        remoteViews.setBundle(bottomInfo2LabelId, "textViewRemoteMethod", b2);
        remoteViews.setBundle(bottomInfo2ContentId, "textViewRemoteMethod", b2);
    }

    /**
     * Acts only when the config bundle has isSupportVibrancyEffect set to true. It then applies
     * the effect to the start-station view with the white text colour, using contentType 1 when
     * the bundle gives none.
     */
    public void applyVibrancyEffect(RailwayEnvironmentConfig config) {
        if (config != null && config.getBundle() != null && config.getBundle().getBoolean("isSupportVibrancyEffect", false)) {
            LogTool.d("Widget22RemoteViewGenerate", "setVibrancyEffectColor support VibrancyEffect!");
            int contentType = config.getBundle().getInt("contentType", 1);
            VibrancyEffectUtil.setVibrancyEffect(mContext, remoteViews, startStationId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")), true, contentType);
        }
    }

    /**
     * A null ticket leaves the fresh RemoteViews unfilled and sets no click target.
     */
    public final void updateDetail(ChinaRailwayBean data) {
        if (data == null) {
            LogTool.d("Widget22RemoteViewGenerate", "updateDetail ChinaRailwayBean==null ");
            return;
        }
        // When the device is in the Beijing zone the date is shown in full as yyyy/MM/dd.
        // Otherwise a month-day string in the device's own zone is shown.
        if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
            remoteViews.setTextViewText(middleDateId, CalendarUtils.getDateDayString(data.depTime, "yyyy/MM/dd", CalendarUtils.getBeijingTimeZone()));
        } else {
            remoteViews.setTextViewText(middleDateId, CalendarUtils.getDataMDString(data.depTime, TimeZone.getDefault()));
        }
        // Departure time is always formatted at GMT+08:00, whatever zone the device uses.
        String startTime = TrainBeanUtils.getTicketDepartureTime(data, "GMT+08:00");
        remoteViews.setTextViewText(startTimeId, startTime);
        // Example: a train that left yesterday with offsetDays 1 shows "+1". Before departure, or
        // with 0, the view is INVISIBLE, which keeps its layout space.
        int offsetDays = TrainTicketHelper.getOffsetDays(data);
        //已发车且跨天时显示天数偏移
        if (offsetDays > 0 && data.depTime <= System.currentTimeMillis()) {
            String offsetText;
            // In right-to-left layouts, plain concatenation keeps ASCII digits. String.format with
            // the default locale may use that locale's digits.
            if (CommonUtils.isRtl()) {
                offsetText = "+" + offsetDays;
            } else {
                offsetText = String.format(Locale.getDefault(), "+%d", offsetDays);
            }
            remoteViews.setTextViewText(offsetTimeId, offsetText);
            remoteViews.setViewVisibility(offsetTimeId, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(offsetTimeId, View.INVISIBLE);
        }
        remoteViews.setTextViewText(trainNumberId, data.trainNo);
        remoteViews.setImageViewResource(trainCompanyIconId, ResTool.getDrawableId(mContext, "ic_suggest_train_icon"));
        //始发站
        remoteViews.setTextViewText(startStationId, TextUtils.isEmpty(data.depStation) ? "--" : data.depStation);

        //检票口
        String gateStr = "--";
        // Empty gate and seat values both show "--"; non-empty ones go through their formatting
        // helpers.
        if (!TextUtils.isEmpty(data.gate)) {
            gateStr = TrainTicketHelper.getFormatSeatOrGateInfo(data.gate);
            remoteViews.setTextViewText(bottomInfo1ContentId, gateStr);
        } else {
            remoteViews.setTextViewText(bottomInfo1ContentId, gateStr);
        }

        String seatStr = "--";
        if (!TextUtils.isEmpty(data.seatNumber)) {
            seatStr = TrainBeanUtils.getTrainSeatNo(data);
            remoteViews.setTextViewText(bottomInfo2ContentId, seatStr);
        } else {
            remoteViews.setTextViewText(bottomInfo2ContentId, seatStr);
        }
        // 正在行程UI处理
        if (data.depTime <= System.currentTimeMillis() && data.arrTime > System.currentTimeMillis()) {
            String arrTime = TrainBeanUtils.getTrainEndTimeStr(data, "GMT+08:00");
            remoteViews.setTextViewText(startTimeId, arrTime);
            remoteViews.setTextViewText(startStationId, !TextUtils.isEmpty(data.arrStation) ? data.arrStation : "--");
            remoteViews.setViewVisibility(bottomInfo1Id, View.GONE);
        } else if (data.depTime <= System.currentTimeMillis() && data.arrTime <= System.currentTimeMillis()) {
            // 到站UI处理 隐藏检票口和座位号
            String arrTime = TrainBeanUtils.getTrainEndTimeStr(data, "GMT+08:00");
            remoteViews.setTextViewText(startTimeId, arrTime);
            remoteViews.setTextViewText(startStationId, !TextUtils.isEmpty(data.arrStation) ? data.arrStation : "--");
            remoteViews.setViewVisibility(bottomInfo1Id, View.GONE);
            remoteViews.setViewVisibility(bottomInfo2Id, View.GONE);
        }
        // The whole card opens the ticket's jumpLink through the base class.
        setRemoteViewClick(clickTargetId, data);
    }


    /**
     * Values use getForeColor(false) and labels, dates and the station use getForeColor(true). The
     * train icon is first set as a resource and then replaced by a recoloured bitmap.
     */
    public final void applyJijianMode() {
        remoteViews.setTextColor(trainNumberId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(startTimeId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(bottomInfo1ContentId, JiJianModeUtils.getForeColor(false));
        remoteViews.setTextColor(bottomInfo2ContentId, JiJianModeUtils.getForeColor(false));

        remoteViews.setTextColor(offsetTimeId, JiJianModeUtils.getForeColor(false));

        remoteViews.setTextColor(middleDateId, JiJianModeUtils.getForeColor(true));
        remoteViews.setTextColor(secondaryDateId, JiJianModeUtils.getForeColor(true));
        remoteViews.setTextColor(startStationId, JiJianModeUtils.getForeColor(true));
        remoteViews.setTextColor(bottomInfo1LabelId, JiJianModeUtils.getForeColor(true));
        remoteViews.setTextColor(bottomInfo2LabelId, JiJianModeUtils.getForeColor(true));
        remoteViews.setImageViewResource(trainCompanyIconId, ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
        // The vector is parsed again on each call, so recolouring starts from the drawable's own
        // colours rather than the last card's.
        vectorChildFinder = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
        VectorDrawableCompat.VFullPath backColor1 = vectorChildFinder.findPathByName("backColor_path1");
        VectorDrawableCompat.VFullPath backColor2 = vectorChildFinder.findPathByName("backColor_path2");
        VectorDrawableCompat.VFullPath foreColor = vectorChildFinder.findPathByName("foreColor_path1");
        VectorDrawableCompat.VFullPath mainColor = vectorChildFinder.findPathByName("mainColor_path1");

        // Background and main colours change only when mode params exist, while the foreground
        // path is always recoloured.
        if (JiJianModeUtils.getJijianModeParams() != null) {
            backColor1.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
            backColor2.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
            mainColor.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
        }
        foreColor.setFillColor(JiJianModeUtils.getForeColor(false));

        // RemoteViews can carry a resource id or a bitmap but not a changed drawable, so the
        // recoloured vector is rendered to a bitmap.
        VectorDrawableCompat d = vectorChildFinder.vectorDrawable;
        Bitmap bitmap = JiJianModeUtils.drawableToBitmap(d);
        remoteViews.setImageViewBitmap(trainCompanyIconId, bitmap);
    }

    /**
     * Values get the white text colour, labels and dates a separate label colour, and the start
     * station white_80_color. The train icon is left as set in updateDetail.
     */
    public final void applyNightMode() {
        remoteViews.setTextColor(trainNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));
        remoteViews.setTextColor(startTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));
        remoteViews.setTextColor(bottomInfo1ContentId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));
        remoteViews.setTextColor(bottomInfo2ContentId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));

        remoteViews.setTextColor(offsetTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "railway_text_white_color")));

        remoteViews.setTextColor(middleDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(secondaryDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(startStationId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        remoteViews.setTextColor(bottomInfo1LabelId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        remoteViews.setTextColor(bottomInfo2LabelId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
    }
}

/*
 * Builds the home-screen card for one train ticket as a RemoteViews that is addressed to the
 * com.vivo.assistant package. innerGenerate22View creates a fresh RemoteViews in mRemoteViews on
 * each call. updateDetail then fills in the date, the time, the station, the status, the gate and
 * the seat, and attaches a click broadcast. Next either updateJiJianView or updateNightModeView
 * recolors the views, and setTextViewTypeface applies a variable font through bundles. initView
 * must run first, because it sets the layout id and the view ids that every later step writes to.
 * getResId resolves every resource through a name-keyed cache shared by the single instance.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.CalendarUtils;
import com.dorrelix.trainsdk.business.utils.CommonUtils;
import com.dorrelix.trainsdk.business.utils.JiJianModeUtils;
import com.dorrelix.trainsdk.business.utils.NightModeUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.business.vector.VectorChildFinder;
import com.dorrelix.trainsdk.business.vector.VectorDrawableCompat;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

/**
 * Single shared generator. Its fields hold the RemoteViews currently being built, so renders from
 * different threads would write into the same object.
 */
public class Widget22RemoteViewGenerate {
    private static final String TAG = "Widget22RemoteViewGenerate";
    /**
     * View ids inside the card layout. Most of them are resolved by name in initResId, and they
     * stay 0 until initView has run.
     */
    private int mWidgetCardViewId;
    private int mTitleTrainNumberId;
    private int mTitleTrainCompanyIconId;
    private int mTitleTrainDateId;
    private int mTrainStateViewId;
    private int mOffsetTimeViewId;
    private int mPlanStartTimeId;
    private int mStartAirPortId;
    private int mPredictStartTimeId;
    private int mMoreContentViewId;
    private int mBottomInfoContent1Id;
    private int mBottomInfoContent2Id;
    private int mBottomInfoLable1Id;
    private int mBottomInfoLable2Id;
    private int mBottomInfoId1;
    private int mBottomInfoId2;

    /**
     * Placeholder text shown when a station, check gate or seat value is empty.
     */
    public static final String HORIZONTAL_CHAR = "--";
    /**
     * Replaced by initView and by each innerGenerate22View call. Every private update method
     * writes into whichever instance this holds at the time.
     */
    private RemoteViews mRemoteViews;
    private Context mContext;
    private int mLayoutId;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile Widget22RemoteViewGenerate sInstance = null;
    /**
     * Resource name to id cache used by getResId. Ids of 0 are cached as well, so a name that
     * fails once is never looked up again.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap();

    /**
     * Replaced on every JiJian-mode render. It holds the vector drawable whose named paths are
     * recolored before being drawn to a bitmap.
     */
    private VectorChildFinder vectorIcon;
    /**
     * Type codes that getResId switches on to pick the ResTool lookup. Any other value resolves to
     * 0.
     */
    public static final int RES_STRING_TYPE = 1;
    public static final int RES_COLOR_TYPE = 2;
    public static final int RES_DRAWABLE_TYPE = 3;
    public static final int RES_LAYOUT_TYPE = 4;
    public static final int RES_ID_TYPE = 5;

    /**
     * Font file path sent in each typeface bundle built by setTextViewTypeface.
     */
    private static String VIVO_SANS_SC_VF = "/system/fonts/vivoSansSCVF.ttf";
    /**
     * 卡片 UI 版本
     */
    private int version;

    /**
     * Reads the card UI version once, for the life of the singleton. A value of 0 selects the
     * default date format and icons in updateDetail and updateJiJianView, and any other value
     * selects the alternate ones.
     */
    private Widget22RemoteViewGenerate(Context context) {
        mContext = context;
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getDevAbility().queryUIVersion();
    }


    /**
     * The context passed on the first call is kept by the instance, and contexts passed on later
     * calls are ignored.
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
     * Each lookup goes through getResId, so calling initView again reads the ids from the cache
     * instead of resolving the names again.
     */
    private void initResId() {
        mWidgetCardViewId = getResId("gt_widget_card_view", RES_ID_TYPE);
        mTitleTrainNumberId = getResId("card_train_number", RES_ID_TYPE);
        mTitleTrainCompanyIconId = getResId("card_train_company_icon", RES_ID_TYPE);
        mTitleTrainDateId = getResId("train_middle_date", RES_ID_TYPE);
        mTrainStateViewId = getResId("card_train_status", RES_ID_TYPE);
        mOffsetTimeViewId = getResId("train_offset_time", RES_ID_TYPE);
        mPlanStartTimeId = getResId("card_train_start_time", RES_ID_TYPE);
        mStartAirPortId = getResId("card_train_start_station", RES_ID_TYPE);
        mBottomInfoContent1Id = getResId("bottom_info1_content", RES_ID_TYPE);
        mBottomInfoContent2Id = getResId("bottom_info2_content", RES_ID_TYPE);
        mBottomInfoLable1Id = getResId("bottom_info1_lable", RES_ID_TYPE);
        mBottomInfoLable2Id = getResId("bottom_info2_lable", RES_ID_TYPE);
        mBottomInfoId1 = getResId("bottom_info1", RES_ID_TYPE);
        mBottomInfoId2 = getResId("bottom_info2", RES_ID_TYPE);
    }

    /**
     * 方法描述：为指定 view 设置点击时发送的广播
     *
     * @param viewId view id
     * @param crgecentTrainBean bean
     */
    private void setRemoteViewClick(int viewId, CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "setRemoteViewClick : " + viewId);
        // The broadcast carries the ticket's recognizeId so the receiver can tell which card was
        // tapped.
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", crgecentTrainBean.recognizeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogTool.d(TAG, "setRemoteViewClick intent : " + intent);
        // The request code is the bean's hashCode, so beans with different hashes get separate
        // PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, crgecentTrainBean.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Sends three typeface bundles. The date uses weight 400, the departure time and day offset
     * use weight 600, and the remaining texts carry no variation setting. Each bundle is handed to
     * the view through a "textViewRemoteMethod" call that the layout's views must provide for the
     * host to apply it.
     */
    private void setTextViewTypeface() {
        Bundle dateBundle = new Bundle();
        dateBundle.putString("method", "setTypeface");
        dateBundle.putString("typeface_path", VIVO_SANS_SC_VF);
        // The concatenation yields the variation string 'wght' 400, with the axis tag quoted and
        // followed by its value.
        dateBundle.putString("font_variation_settings", "'" + "wght" + "' " + 400);
        Bundle myBundle = new Bundle();
        myBundle.putString("method", "setTypeface");
        myBundle.putString("typeface_path", VIVO_SANS_SC_VF);

        Bundle marketBoldBundle = new Bundle();
        marketBoldBundle.putString("method", "setTypeface");
        marketBoldBundle.putString("typeface_path", VIVO_SANS_SC_VF);
        marketBoldBundle.putString("font_variation_settings", "'" + "wght" + "' " + 600);

        mRemoteViews.setBundle(mTitleTrainNumberId, "textViewRemoteMethod", myBundle);
        mRemoteViews.setBundle(mTrainStateViewId, "textViewRemoteMethod", myBundle);
        mRemoteViews.setBundle(mStartAirPortId, "textViewRemoteMethod", myBundle);

        // The bold bundle goes only to the time and the day offset.
        mRemoteViews.setBundle(mPlanStartTimeId, "textViewRemoteMethod", marketBoldBundle);
        mRemoteViews.setBundle(mOffsetTimeViewId, "textViewRemoteMethod", marketBoldBundle);

        mRemoteViews.setBundle(mTitleTrainDateId, "textViewRemoteMethod", dateBundle);

        mRemoteViews.setBundle(mBottomInfoLable1Id, "textViewRemoteMethod", myBundle);
        mRemoteViews.setBundle(mBottomInfoContent1Id, "textViewRemoteMethod", myBundle);
        mRemoteViews.setBundle(mBottomInfoLable2Id, "textViewRemoteMethod", myBundle);
        mRemoteViews.setBundle(mBottomInfoContent2Id, "textViewRemoteMethod", myBundle);
    }

    private void updateDetail(CrgecentTrainBean bean) {
        // A null bean leaves the fresh RemoteViews with only the layout's defaults and no click
        // handler.
        if (bean == null) {
            LogTool.w(TAG, "updateDetail CrgecentTrainBean==null ");
            return;
        }

        // 通过卡片 UI 版本号选择日期的显示格式
        if (version == 0) {
            mRemoteViews.setTextViewText(mTitleTrainDateId,
                    TrainTicketHelper.getDateString(bean.departureTime));
        } else {
            // For version non-zero, the date is shown as a day string in the Beijing zone when the
            // device zone matches Beijing. Otherwise a month-day string is shown in the device's
            // default zone.
            if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                mRemoteViews.setTextViewText(mTitleTrainDateId,
                        CalendarUtils.getDateDayString(bean.departureTime,
                                CalendarUtils.getBeijingTimeZone()));
            }else
                mRemoteViews.setTextViewText(mTitleTrainDateId,
                        CalendarUtils.getDataMDString(bean.departureTime,TimeZone.getDefault()));
        }

        String startTime = TrainBeanUtils.getTicketDepartureTime(bean, "GMT+08:00");
        mRemoteViews.setTextViewText(mPlanStartTimeId, startTime);

        int days = TrainTicketHelper.getOffsetDays(bean);
        // The day offset appears only once the train has departed. For example, days = 1 gives
        // "+1". INVISIBLE rather than GONE keeps the view's space in the layout.
        if (days > 0 && bean.departureTime <= System.currentTimeMillis()) {
            String daysStr;
            // In RTL the text is built by concatenation, giving ASCII digits. Otherwise
            // String.format with the default locale may render locale-specific digits.
            if (CommonUtils.isRtl()) {
                daysStr = "+" + days;
            } else {
                daysStr = String.format(Locale.getDefault(), "+%d", days);
            }
            mRemoteViews.setTextViewText(mOffsetTimeViewId, daysStr);
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.INVISIBLE);
        }


        mRemoteViews.setTextViewText(mTitleTrainNumberId, bean.trainNumber);


        // The status is chosen from the current time. With departure at 10:00 and arrival at
        // 14:00, a time of 12:00 gives "arriving", 15:00 gives "arrived at station", and 09:00
        // hides the status view.
        if (bean.departureTime <= System.currentTimeMillis() && bean.arrivalTime > System.currentTimeMillis()) {
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.VISIBLE);
            mRemoteViews.setTextViewText(mTrainStateViewId,
                    mContext.getString(getResId("xiao_v_train_arriving", RES_STRING_TYPE)));
        } else if (bean.departureTime <= System.currentTimeMillis()
                && System.currentTimeMillis() >= bean.arrivalTime) {
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.VISIBLE);
            mRemoteViews.setTextViewText(mTrainStateViewId,
                    mContext.getString(getResId("xiao_v_train_arrive_station", RES_STRING_TYPE)));
        } else {
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.GONE);
        }

        // 根据版本号判断取哪张图片，默认版取 xiaov_train_icon，市场版取 ic_suggest_train_icon
        if (version == 0) {
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "xiaov_train_icon"));
        } else {
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "ic_suggest_train_icon"));
        }
        mRemoteViews.setTextViewText(mStartAirPortId, TextUtils.isEmpty(bean.departureStationName) ? HORIZONTAL_CHAR : bean.departureStationName);
        if (!TextUtils.isEmpty(bean.checkPoint)) {
            // The check gate text is formatted by TrainTicketHelper when present.
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, TrainTicketHelper.getFormatSeatOrGateInfo(bean.checkPoint));
        } else {
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, HORIZONTAL_CHAR);
        }
        if (!TextUtils.isEmpty(bean.seatNumber)) {
            // The seat text comes from TrainBeanUtils, and the test on seatNumber only decides
            // between that text and the placeholder.
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, TrainBeanUtils.getTrainSeatNo(bean));
        } else {
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, HORIZONTAL_CHAR);
        }
        //已发车，显示终点站和到达时间
        if (bean.departureTime <= System.currentTimeMillis() && bean.arrivalTime > System.currentTimeMillis()) {
            String endTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
            mRemoteViews.setTextViewText(mPlanStartTimeId, endTime);
            mRemoteViews.setTextViewText(mStartAirPortId, TextUtils.isEmpty(bean.arrivalStationName) ? HORIZONTAL_CHAR : bean.arrivalStationName);
            //不显示检票口
            mRemoteViews.setViewVisibility(mBottomInfoId1, View.GONE);
        } else if (bean.departureTime <= System.currentTimeMillis() && bean.arrivalTime <= System.currentTimeMillis()) {
            String endTime = TrainBeanUtils.getTrainEndTimeStr(bean, "GMT+08:00");
            mRemoteViews.setTextViewText(mPlanStartTimeId, endTime);
            mRemoteViews.setTextViewText(mStartAirPortId, TextUtils.isEmpty(bean.arrivalStationName) ? HORIZONTAL_CHAR : bean.arrivalStationName);
            //不显示检票口和座位号
            mRemoteViews.setViewVisibility(mBottomInfoId1, View.GONE);
            mRemoteViews.setViewVisibility(mBottomInfoId2, View.GONE);
        }

        // The click is attached last, so an exception earlier in this method, caught by
        // innerGenerate22View, leaves the card without a click action.
        setRemoteViewClick(mWidgetCardViewId, bean);
    }

    private void updateJiJianView() {
        // The main texts get getForeColor(false) and the secondary texts and labels get
        // getForeColor(true).
        mRemoteViews.setTextColor(mTitleTrainNumberId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanStartTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent1Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, JiJianModeUtils.getForeColor(false));

        mRemoteViews.setTextColor(mOffsetTimeViewId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mTitleTrainDateId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mTrainStateViewId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mPredictStartTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mStartAirPortId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, JiJianModeUtils.getForeColor(true));

        Bundle imgBundle = new Bundle();
        imgBundle.putString("method", "setGradientDrawableColor");
        imgBundle.putInt("color", JiJianModeUtils.getBgColor(true));
        // Tints the status view's gradient background through the same remote method, using a
        // "setGradientDrawableColor" bundle.
        mRemoteViews.setBundle(mTrainStateViewId, "textViewRemoteMethod", imgBundle);

        if (version == 0) {
            // The resource set here is followed by setImageViewBitmap on the same view, and
            // RemoteViews applies its actions in order, so the recolored bitmap is what shows.
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "xiaov_train_icon_min"));
            vectorIcon = new
                    VectorChildFinder(mContext,
                    ResTool.getDrawableId(mContext, "xiaov_train_icon_min"));
            // The drawable must define paths with these names. The results are used without null
            // checks, and innerGenerate22View does not catch exceptions thrown from this method.
            VectorDrawableCompat.VFullPath vFullPath0 = vectorIcon.findPathByName("backColor_path1");
            VectorDrawableCompat.VFullPath vFullPath1 = vectorIcon.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath vFullPath2 = vectorIcon.findPathByName("mainColor_path1");
            vFullPath1.setFillColor(JiJianModeUtils.getForeColor(false));
            // When getJijianModeParams returns null, only the foreground path is recolored. The
            // back and main paths keep the drawable's own colors.
            if (JiJianModeUtils.getJijianModeParams() != null) {
                vFullPath0.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                vFullPath2.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            }

            VectorDrawableCompat vectorDrawable = vectorIcon.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mTitleTrainCompanyIconId, JiJianModeUtils.drawableToBitmap(vectorDrawable));
        } else {
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
            // The alternate icon has two background paths, and both get the back color.
            vectorIcon = new VectorChildFinder(mContext, ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
            VectorDrawableCompat.VFullPath vFullPath0 = vectorIcon.findPathByName("backColor_path1");
            VectorDrawableCompat.VFullPath vFullPath01 = vectorIcon.findPathByName("backColor_path2");
            VectorDrawableCompat.VFullPath vFullPath1 = vectorIcon.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath vFullPath2 = vectorIcon.findPathByName("mainColor_path1");
            if (JiJianModeUtils.getJijianModeParams() != null) {
                vFullPath0.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                vFullPath01.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                vFullPath2.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            }
            vFullPath1.setFillColor(JiJianModeUtils.getForeColor(false));

            VectorDrawableCompat vectorDrawable = vectorIcon.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mTitleTrainCompanyIconId, JiJianModeUtils.drawableToBitmap(vectorDrawable));
        }
    }

    /**
     * Primary texts use the white text color, the station uses the 80% white color, and the date
     * and labels use the shared font color. Unlike updateJiJianView, the status view and icon are
     * left untouched.
     */
    private void updateNightModeView() {
        mRemoteViews.setTextColor(mTitleTrainNumberId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanStartTimeId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent1Id,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent2Id,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));

        mRemoteViews.setTextColor(mOffsetTimeViewId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mTitleTrainDateId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mPredictStartTimeId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mStartAirPortId,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mBottomInfoLable1Id,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable2Id,
                mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
    }

    /**
     * 方法描述：按资源名和类型获取资源 id，结果按资源名缓存
     *
     * @param resName 资源名
     * @param restype 资源类型
     * @return 资源 id，类型未知时为 0
     */
    public int getResId(@NotNull String resName, int restype) {
        // The cache is keyed by name alone, so a name first resolved as one type returns that same
        // id when requested with any other type.
        if (mResMap.containsKey(resName)) {
            return mResMap.get(resName).intValue();
        } else {
            int resId;
            switch (restype) {
                case RES_STRING_TYPE:
                    resId = ResTool.getStringId(mContext, resName);
                    break;
                case RES_COLOR_TYPE:
                    resId = ResTool.getColorId(mContext, resName);
                    break;
                case RES_DRAWABLE_TYPE:
                    resId = ResTool.getDrawableId(mContext, resName);
                    break;
                case RES_LAYOUT_TYPE:
                    resId = ResTool.getLayoutId(mContext, resName);
                    break;
                case RES_ID_TYPE:
                    resId = ResTool.getId(mContext, resName);
                    break;
                default:
                    resId = 0;
                    break;
            }
            // The result is stored even when it is 0, for example for an unknown type code or a
            // missing resource.
            mResMap.put(resName, resId);
            return resId;
        }
    }

    public void initView() {
        LogTool.d(TAG,"initView");
        // The layout id is looked up by name on every call rather than through getResId.
        // innerGenerate22View reuses it for each new RemoteViews.
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_crgtrain_22card");
        // This RemoteViews is replaced at the start of every innerGenerate22View. Its main effect
        // is that initResId runs after the layout id is set.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        LogTool.d(TAG,"mLayoutId : " + mLayoutId);
        initResId();
    }

    public RailwayUiView innerGenerate22View(CrgecentTrainBean trainBean) {
        RailwayUiView railwayUiView = new RailwayUiView();
        ArrayList<RemoteViews> mRemoteViewList = new ArrayList();
        // trainBean must be non-null, since it is read here before updateDetail's own null check.
        // The logged value is the milliseconds until departure, which is negative after departure.
        LogTool.d(TAG, "innerGenerate22View suggest22Time: " + (trainBean.departureTime - System.currentTimeMillis()));
        // A new RemoteViews per call stops actions from a previous card, such as hidden rows or
        // bitmaps, from carrying over.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        // Errors are caught along with exceptions, so a failure in filling the detail still lets
        // the coloring and font steps run.
        try {
            updateDetail(trainBean);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail innerGenerate22View Error : " + e.getMessage());
        }
        LogTool.d(TAG,"JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());
        // JiJian mode takes precedence over night mode. When neither is active, the layout's own
        // colors stay.
        if (JiJianModeUtils.isJijianMode()) {
            updateJiJianView();
        } else if (NightModeUtils.isNightMode(mContext)) {
            updateNightModeView();
        }
        try {
            // Only failures raised while recording the bundles are caught here. The host applies
            // them later.
            setTextViewTypeface();
        } catch (Exception ex) {
            LogTool.e(TAG, "setTextViewTypeface error:" + ex.getMessage());
        }
        // The result always holds exactly one RemoteViews, tagged with the ticket's card id and
        // the time it was built.
        mRemoteViewList.add(mRemoteViews);
        railwayUiView.setCardId(trainBean.recognizeId);
        railwayUiView.setTimestamp(System.currentTimeMillis());
        // The card's removal time is computed from the ticket by TrainTicketHelper.
        railwayUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(trainBean));
        railwayUiView.setRemoteViews(mRemoteViewList);
        return railwayUiView;
    }

}

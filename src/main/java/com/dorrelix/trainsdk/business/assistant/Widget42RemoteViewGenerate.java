/*
 * Builds the RemoteViews for a train-ticket widget card from a CrgecentTrainBean and wraps it in a
 * RailwayUiView. One shared instance keeps the context, the UI version read at construction and a
 * cache of resource ids. initView resolves the layout and view ids, and innerGenerate42View must
 * come after it because it reuses those ids for every card. Each card starts from a fresh
 * RemoteViews and gets its text, status and click target from updateDetail, then the colours for
 * either JiJian mode or night mode, then custom typefaces. The version value picks between two
 * sets of drawables and date formats throughout.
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
 * Every method writes to the one mRemoteViews field, so cards are built one at a time on this
 * instance.
 */
public class Widget42RemoteViewGenerate {
    private static final String TAG = "Widget42RemoteViewGenerate";
    /**
     * volatile is needed for the double-checked locking below, so other threads see a fully
     * constructed instance.
     */
    private static volatile Widget42RemoteViewGenerate sInstance;
    /**
     * Replaced on each innerGenerate42View call; each setter below appends an action to whichever
     * object the field holds at that moment.
     */
    private RemoteViews mRemoteViews;
    private Context mContext;
    /**
     * Resolved in initView and stays 0 until then.
     */
    private int mLayoutId;
    /**
     * Resource ids keyed by name alone, filled lazily by getResId.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * Type codes for getResId; any other value makes it cache and return 0.
     */
    public final static int RES_STRING_TYPE = 1;
    public final static int RES_COLOR_TYPE = 2;
    public final static int RES_DRAWABLE_TYPE = 3;
    public final static int RES_LAYOUT_TYPE = 4;
    public final static int RES_ID_TYPE = 5;

    /**
     * UI version queried once at construction. 0 selects the older drawables, the helper-formatted
     * date and a hidden running time; any other value selects the newer ones.
     */
    private int version;
    private int mWidgetCardViewId;
    private int mTitleTrainNumberId;
    private int mTitleTrainCompanyIconId;
    private int mTitleTrainDelayTipsId;
    private int mTitleTrainDateId;
    private int mRunningTimeId;
    private int mTrainStateViewId;
    private int mOffsetTimeViewId;
    private int mPlanStartTimeId;
    private int mPlanEndTimeId;
    private int mStartAirPortId;
    private int mEndAirportId;
    private int mBottomInfoContent1Id;
    private int mBottomInfoContent2Id;
    private int mBottomInfoContent3Id;
    private int mBottomInfoLable1Id;
    private int mBottomInfoLable2Id;
    private int mBottomInfoLable3Id;
    private int mBottomInfoView;
    private int mCheckSeatId;
    private int mElectronicBoardTextId;
    private int mBottomInfoId1;
    private int mMoreContentViewId;
    private int mCardProgressImg;

    /**
     * Recolourable drawables for the progress image and the company icon, rebuilt on each
     * JiJian-mode update.
     */
    private VectorChildFinder vector;
    private VectorChildFinder vectorIcon;

    /**
     * Reached only through getInstance, so the version query runs once for the shared instance.
     */
    private Widget42RemoteViewGenerate(Context context) {
        mContext = context;
        version = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                .getDevAbility().queryUIVersion();
    }

    /**
     * The unlocked check avoids taking the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one. Only the first caller's
     * context is kept; later arguments are ignored.
     */
    public static Widget42RemoteViewGenerate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Widget42RemoteViewGenerate.class) {
                if (sInstance == null) {
                    sInstance = new Widget42RemoteViewGenerate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before innerGenerate42View, which builds its RemoteViews from mLayoutId and
     * addresses views by the ids resolved here.
     */
    public void initView() {
        LogTool.d(TAG, "initView");
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_crgtrain_42card");
        // innerGenerate42View replaces this object before it fills any card.
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        initResId();
    }

    /**
     * Resolves each view id once through getResId, which caches them by name, so later lookups
     * skip the resource search.
     */
    private void initResId() {
        mWidgetCardViewId = getResId("gt_widget_card_view", RES_ID_TYPE);

        mTitleTrainNumberId = getResId("card_train_number", RES_ID_TYPE);
        mTitleTrainCompanyIconId = getResId("card_train_company_icon", RES_ID_TYPE);
        mTitleTrainDelayTipsId = getResId("card_train_delay_tips", RES_ID_TYPE);
        mTitleTrainDateId = getResId("train_middle_date", RES_ID_TYPE);
        mRunningTimeId = getResId("train_running_time", RES_ID_TYPE);
        mTrainStateViewId = getResId("card_train_status", RES_ID_TYPE);
        mOffsetTimeViewId = getResId("train_offset_time", RES_ID_TYPE);
        mPlanStartTimeId = getResId("card_train_start_time", RES_ID_TYPE);
        mPlanEndTimeId = getResId("card_train_end_time", RES_ID_TYPE);
        mStartAirPortId = getResId("card_train_start_station", RES_ID_TYPE);
        mEndAirportId = getResId("card_train_end_station", RES_ID_TYPE);

        mBottomInfoContent1Id = getResId("bottom_info1_content", RES_ID_TYPE);
        mBottomInfoContent2Id = getResId("bottom_info2_content", RES_ID_TYPE);
        // Divider beside the first bottom block; updateDetail hides it together with that block
        // once the train has departed.
        mBottomInfoView = getResId("bottom_info1_line", RES_ID_TYPE);

        mBottomInfoLable1Id = getResId("bottom_info1_lable", RES_ID_TYPE);
        mBottomInfoLable2Id = getResId("bottom_info2_lable", RES_ID_TYPE);
        // Container of the check-point block, hidden together with the divider after departure.
        mBottomInfoId1 = getResId("bottom_info1", RES_ID_TYPE);
        mCardProgressImg = getResId("card_progress_img", RES_ID_TYPE);

    }

    /**
     * Makes the given view send a broadcast carrying the bean's recognizeId when tapped. The
     * bean's hashCode is the request code, so cards for different beans normally get separate
     * PendingIntents. Extras are not part of PendingIntent matching, so FLAG_UPDATE_CURRENT
     * rewrites the extra on an existing match rather than keeping the old id. FLAG_IMMUTABLE stops
     * senders from filling in the intent.
     */
    private void setRemoteViewClick(int viewId, CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "setRemoteViewClick : " + viewId);
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_train_card_id", crgecentTrainBean.recognizeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogTool.d(TAG, "setRemoteViewClick intent : " + intent);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,crgecentTrainBean.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(viewId, pendingIntent);
    }

    // 通过textViewRemoteMethod为各文本设置自定义字体及字重
    private void setTextViewTypeface() {
        // Regular weight, a wght axis value of 400, used for the date, running time and bottom
        // labels.
        Bundle bundle = new Bundle();
        bundle.putString("method", "setTypeface");
        bundle.putString("typeface_path", VIVO_SANS_SC_VF);
        bundle.putString("font_variation_settings","'wght' 400");

        // Carries no variation setting, so the font's default axis values apply. It is used for
        // the train number, status, stations and bottom values.
        Bundle bundleMedium = new Bundle();
        bundleMedium.putString("method", "setTypeface");
        bundleMedium.putString("typeface_path", VIVO_SANS_SC_VF);


        // Weight 600, used for the departure, arrival and day-offset times.
        Bundle bundleBold = new Bundle();
        bundleBold.putString("method", "setTypeface");
        bundleBold.putString("typeface_path", VIVO_SANS_SC_VF);
        bundleBold.putString("font_variation_settings","'wght' 600");

        // Each setBundle queues a call to the view's textViewRemoteMethod with the bundle. The
        // views in the layout must provide that method, or applying the RemoteViews throws.
        mRemoteViews.setBundle(mTitleTrainNumberId, "textViewRemoteMethod", bundleMedium);
        mRemoteViews.setBundle(mTrainStateViewId, "textViewRemoteMethod", bundleMedium);
        mRemoteViews.setBundle(mStartAirPortId, "textViewRemoteMethod", bundleMedium);

        mRemoteViews.setBundle(mRunningTimeId, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mTitleTrainDateId, "textViewRemoteMethod", bundle);

        mRemoteViews.setBundle(mEndAirportId, "textViewRemoteMethod", bundleMedium);

        mRemoteViews.setBundle(mPlanStartTimeId, "textViewRemoteMethod", bundleBold);
        mRemoteViews.setBundle(mOffsetTimeViewId, "textViewRemoteMethod", bundleBold);
        mRemoteViews.setBundle(mPlanEndTimeId, "textViewRemoteMethod", bundleBold);

        mRemoteViews.setBundle(mBottomInfoLable1Id, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mBottomInfoContent1Id, "textViewRemoteMethod", bundleMedium);
        mRemoteViews.setBundle(mBottomInfoLable2Id, "textViewRemoteMethod", bundle);
        mRemoteViews.setBundle(mBottomInfoContent2Id, "textViewRemoteMethod", bundleMedium);

    }

    /**
     * Fills text, visibility, icon and click target from the bean. If an exception occurs, the
     * actions already added stay in place, because innerGenerate42View catches it and carries on.
     */
    private void updateDetail(CrgecentTrainBean crgecentTrainBean) {
        if (crgecentTrainBean == null) {
            LogTool.w(TAG, "updateDetail CrgecentTrainBean==null ");
            return;
        }

        // Version 0 takes its date text from TrainBeanUtils. Otherwise a device in the Beijing
        // zone gets the day string in that zone, and any other zone gets a month-day string in the
        // device's own zone.
        if (version == 0) {
            mRemoteViews.setTextViewText(mTitleTrainDateId,  TrainBeanUtils.getTrainDepartureDate(mContext,crgecentTrainBean));
        } else {
            if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                mRemoteViews.setTextViewText(mTitleTrainDateId, CalendarUtils.getDateDayString(crgecentTrainBean.departureTime, CalendarUtils.getBeijingTimeZone()));
            } else {
                mRemoteViews.setTextViewText(mTitleTrainDateId, CalendarUtils.getDataMDString(crgecentTrainBean.departureTime, TimeZone.getDefault()));
            }
        }

        // Both times are formatted in the fixed GMT+08:00 zone whatever the device zone, unlike
        // the date above.
        String planStartTime = TrainBeanUtils.getTicketDepartureTime(
                crgecentTrainBean, "GMT+08:00");
        String planArriveTime = TrainBeanUtils.getTrainEndTimeStr(
                crgecentTrainBean, "GMT+08:00");
        mRemoteViews.setTextViewText(mPlanStartTimeId, planStartTime);
        mRemoteViews.setTextViewText(mPlanEndTimeId, planArriveTime);
        // Day offset between departure and arrival from TrainTicketHelper. For example, 1 shows
        // "+1", while 0 or a negative value hides the badge but keeps its space.
        int days = TrainTicketHelper.getOffsetDays(crgecentTrainBean);
        if (days > 0) {
            String strDay;
            // In right-to-left locales the number is concatenated so it stays in ASCII digits;
            // String.format with the default locale may render that locale's own digits.
            if (CommonUtils.isRtl()) {
                strDay = "+" + days;
            } else {
                strDay = String.format(Locale.getDefault(), "+%d", days);
            }
            mRemoteViews.setTextViewText(mOffsetTimeViewId, strDay);
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.VISIBLE);
        } else {
            mRemoteViews.setViewVisibility(mOffsetTimeViewId, View.INVISIBLE);
        }

        mRemoteViews.setTextViewText(mTitleTrainNumberId, crgecentTrainBean.trainNumber);
        // Departed but not yet arrived shows the "arriving" text. Once departed and now reaches
        // arrivalTime the "arrived" text shows, and after departure that branch is always taken
        // when arrivalTime is 0.
        if (crgecentTrainBean.departureTime <= System.currentTimeMillis()
                && (crgecentTrainBean.arrivalTime) > System.currentTimeMillis()) {
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.VISIBLE);
            mRemoteViews.setTextViewText(mTrainStateViewId, mContext.getString(getResId("xiao_v_train_arriving", RES_STRING_TYPE)));
        } else if (crgecentTrainBean.departureTime <= System.currentTimeMillis()
                && System.currentTimeMillis() >= crgecentTrainBean.arrivalTime) {
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.VISIBLE);
            mRemoteViews.setTextViewText(mTrainStateViewId, mContext.getString(getResId("xiao_v_train_arrive_station", RES_STRING_TYPE)));
        } else {
            // Departure is still in the future, so the status label is removed from the layout.
            mRemoteViews.setViewVisibility(mTrainStateViewId, View.GONE);
        }

        // Version 0 always hides the running time and uses the older icon.
        if (version == 0) {
            mRemoteViews.setViewVisibility(mRunningTimeId, View.GONE);
            mRemoteViews.setImageViewResource(
                    mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "xiaov_train_icon"));
        } else {
            // Running time needs both timestamps; if either is 0 the slot stays invisible. For
            // example, arrival minus departure of 8,100,000 ms is 2 hours 15 minutes.
            if (crgecentTrainBean.arrivalTime != 0 && crgecentTrainBean.departureTime != 0) {
                String runningTime =
                        TrainBeanUtils.convertTimeMillisToHourAndMins(crgecentTrainBean.arrivalTime - crgecentTrainBean.departureTime);
                // In the Beijing zone the h and m unit letters are swapped for localized strings;
                // replace changes every occurrence of each letter.
                if (CalendarUtils.isTimeZoneSame(CalendarUtils.getBeijingTimeZone())) {
                    runningTime = runningTime.replace("h", mContext.getString(ResTool.getStringId(mContext, "hour")));
                    runningTime = runningTime.replace("m", mContext.getString(ResTool.getStringId(mContext, "voice_sport_time_minute")));

                }
                mRemoteViews.setViewVisibility(mRunningTimeId, View.VISIBLE);
                mRemoteViews.setTextViewText(mRunningTimeId, runningTime);
                LogTool.d(TAG, "runningTime=" + runningTime);
            } else {
                mRemoteViews.setViewVisibility(mRunningTimeId, View.INVISIBLE);
            }
            // Newer icon for any nonzero version; JiJian mode may later replace it with a
            // recoloured bitmap.
            mRemoteViews.setImageViewResource(
                    mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "ic_suggest_train_icon"));
        }

        // Empty or null names fall back to the "--" placeholder, as do the check point and seat
        // below.
        mRemoteViews.setTextViewText(mStartAirPortId, TextUtils.isEmpty(crgecentTrainBean.departureStationName) ? "--" : crgecentTrainBean.departureStationName);
        mRemoteViews.setTextViewText(mEndAirportId, TextUtils.isEmpty(crgecentTrainBean.arrivalStationName) ? "--" : crgecentTrainBean.arrivalStationName);

        if (!TextUtils.isEmpty(crgecentTrainBean.checkPoint)) {
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, TrainTicketHelper.getFormatSeatOrGateInfo(crgecentTrainBean.checkPoint));
        } else {
            mRemoteViews.setTextViewText(mBottomInfoContent1Id, "--");
        }

        // Presence is tested on seatNumber, but the text shown comes from
        // TrainBeanUtils.getTrainSeatNo.
        if (!TextUtils.isEmpty(crgecentTrainBean.seatNumber)) {
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, TrainBeanUtils.getTrainSeatNo(crgecentTrainBean));
        } else {
            mRemoteViews.setTextViewText(mBottomInfoContent2Id, "--");
        }

        // Once departure time is reached, the check-point block and its divider are hidden. No
        // branch sets them back to visible, because each card starts from a fresh RemoteViews and
        // so gets the layout's own visibility before departure.
        if (crgecentTrainBean.departureTime <= System.currentTimeMillis()) {
            mRemoteViews.setViewVisibility(mBottomInfoId1, View.GONE);
            mRemoteViews.setViewVisibility(mBottomInfoView, View.GONE);
        }

        // Added last, so an exception earlier in this method leaves the card without a click
        // target.
        setRemoteViewClick(mWidgetCardViewId, crgecentTrainBean);

    }

    /**
     * Recolours text, divider, progress image and company icon from JiJianModeUtils.
     * getForeColor(false) goes to main values such as the train number and times, and
     * getForeColor(true) to secondary text such as the date, stations and labels.
     */
    private void updateJiJianView() {
        mRemoteViews.setTextColor(mTitleTrainNumberId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanStartTimeId, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mPlanEndTimeId, JiJianModeUtils.getForeColor(false));

        mRemoteViews.setTextColor(mBottomInfoContent1Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, JiJianModeUtils.getForeColor(false));
        mRemoteViews.setTextColor(mOffsetTimeViewId, JiJianModeUtils.getForeColor(false));

        mRemoteViews.setTextColor(mTitleTrainDelayTipsId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mTitleTrainDateId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mRunningTimeId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mTrainStateViewId, JiJianModeUtils.getForeColor(true));

        mRemoteViews.setTextColor(mStartAirPortId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mEndAirportId, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, JiJianModeUtils.getForeColor(true));
        mRemoteViews.setTextColor(mBottomInfoLable3Id, JiJianModeUtils.getForeColor(true));
        // The divider takes the main foreground colour as its background through a reflected
        // setBackgroundColor call.
        mRemoteViews.setInt(mBottomInfoView, "setBackgroundColor", JiJianModeUtils.getForeColor(false));

        //替换进度条
        if (version == 0) {
            // The resource is set first and then overridden by a bitmap of the recoloured vector;
            // the later action wins when the views are applied.
            mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "xiaov_train_min"));
            vector = new VectorChildFinder(mContext,
                    ResTool.getDrawableId(mContext, "xiaov_train_min"));
            LogTool.d(TAG, "vector ： " + vector);
            // The drawable must define each named path, because the returned paths are used
            // without a check.
            VectorDrawableCompat.VFullPath vFullPath = vector.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath mainColorPath = vector.findPathByName("mainColor_path1");
            VectorDrawableCompat.VFullPath backColorPath = vector.findPathByName("backColor_path1");
            VectorDrawableCompat.VFullPath mainColor2Path = vector.findPathByName("mainColor_path2");
            VectorDrawableCompat.VFullPath mainColor3Path = vector.findPathByName("mainColor_path3");

            vFullPath.setFillColor(JiJianModeUtils.getForeColor(false));
            // Main and back path colours change only when JiJian parameters exist. Otherwise those
            // paths keep their drawable colours and only the foreground path is recoloured.
            if (JiJianModeUtils.getJijianModeParams() != null) {
                mainColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
                backColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                mainColor2Path.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
                mainColor3Path.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            }
            VectorDrawableCompat vectorDrawableCompat = vector.vectorDrawable;
            // RemoteViews cannot carry the modified drawable object itself, so it is rendered to a
            // bitmap first.
            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(vectorDrawableCompat));
        } else {
            // Newer progress drawable: four foreground paths take the main foreground colour, and
            // one back path takes the parameter back colour when parameters exist.
            mRemoteViews.setImageViewResource(mCardProgressImg,
                    ResTool.getDrawableId(mContext, "ic_jijian_sms_train_progress"));
            vector = new VectorChildFinder(mContext,
                    ResTool.getDrawableId(mContext, "ic_jijian_sms_train_progress"));
            LogTool.d(TAG, "vector ： " + vector);
            VectorDrawableCompat.VFullPath vFullPath = vector.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath vFullPath2 = vector.findPathByName("foreColor_path2");
            VectorDrawableCompat.VFullPath vFullPath3 = vector.findPathByName("foreColor_path3");
            VectorDrawableCompat.VFullPath vFullPath4 = vector.findPathByName("foreColor_path4");
            VectorDrawableCompat.VFullPath backColorPath = vector.findPathByName("backColor_path1");


            vFullPath.setFillColor(JiJianModeUtils.getForeColor(false));
            vFullPath2.setFillColor(JiJianModeUtils.getForeColor(false));
            vFullPath3.setFillColor(JiJianModeUtils.getForeColor(false));
            vFullPath4.setFillColor(JiJianModeUtils.getForeColor(false));
            if (JiJianModeUtils.getJijianModeParams() != null) {
                backColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
            }

            VectorDrawableCompat vectorDrawableCompat = vector.vectorDrawable;

            mRemoteViews.setImageViewBitmap(mCardProgressImg, JiJianModeUtils.drawableToBitmap(vectorDrawableCompat));
        }

        // The status label background is recoloured through the same remote method with a
        // setGradientDrawableColor bundle. innerGenerate42View queues this view's typeface bundle
        // after it.
        Bundle bundleRun = new Bundle();
        bundleRun.putString("method", "setGradientDrawableColor");
        bundleRun.putInt("color", JiJianModeUtils.getBgColor(true));
        mRemoteViews.setBundle(mTrainStateViewId, "textViewRemoteMethod", bundleRun);

        // The company icon follows the same pattern: set the resource, recolour its paths, then
        // override it with the rendered bitmap.
        if (version == 0) {
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId, ResTool.getDrawableId(mContext, "xiaov_train_icon_min"));
            vectorIcon = new VectorChildFinder(mContext,
                    ResTool.getDrawableId(mContext, "xiaov_train_icon_min"));
            VectorDrawableCompat.VFullPath backColorPath = vectorIcon.findPathByName("backColor_path1");
            VectorDrawableCompat.VFullPath forePath = vectorIcon.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath mainColorPath = vectorIcon.findPathByName("mainColor_path1");

            forePath.setFillColor(JiJianModeUtils.getForeColor(false));
            if (JiJianModeUtils.getJijianModeParams() != null) {
                backColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                mainColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            }

            VectorDrawableCompat vectorDrawableCompat = vectorIcon.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mTitleTrainCompanyIconId, JiJianModeUtils.drawableToBitmap(vectorDrawableCompat));
        } else {
            // The newer icon has two back paths, both given the back colour when parameters exist;
            // the foreground path is coloured either way.
            mRemoteViews.setImageViewResource(mTitleTrainCompanyIconId,
                    ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
            vectorIcon = new VectorChildFinder(mContext,
                    ResTool.getDrawableId(mContext, "ic_jijian_suggest_train_icon"));
            VectorDrawableCompat.VFullPath backColorPath1 = vectorIcon.findPathByName("backColor_path1");
            VectorDrawableCompat.VFullPath backColorPath2 = vectorIcon.findPathByName("backColor_path2");
            VectorDrawableCompat.VFullPath forePath = vectorIcon.findPathByName("foreColor_path1");
            VectorDrawableCompat.VFullPath mainColorPath = vectorIcon.findPathByName("mainColor_path1");

            if (JiJianModeUtils.getJijianModeParams() != null) {

                backColorPath1.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                backColorPath2.setFillColor(JiJianModeUtils.getJijianModeParams().getBackColor());
                mainColorPath.setFillColor(JiJianModeUtils.getJijianModeParams().getMainColor());
            }
            forePath.setFillColor(JiJianModeUtils.getForeColor(false));

            VectorDrawableCompat vectorDrawableCompat = vectorIcon.vectorDrawable;
            mRemoteViews.setImageViewBitmap(mTitleTrainCompanyIconId, JiJianModeUtils.drawableToBitmap(vectorDrawableCompat));
        }


    }

    /**
     * Night mode uses fixed resource colours: white for main values, one shared font colour for
     * secondary text and labels, and a separate colour for stations. The status label keeps its
     * layout colour here.
     */
    private void updateNightModeView() {
        mRemoteViews.setTextColor(mTitleTrainNumberId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanStartTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mPlanEndTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));

        mRemoteViews.setTextColor(mBottomInfoContent1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mBottomInfoContent3Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mOffsetTimeViewId, mContext.getResources().getColor(ResTool.getColorId(mContext, "norsabex_text_white_color")));
        mRemoteViews.setTextColor(mTitleTrainDelayTipsId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mTitleTrainDateId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mRunningTimeId, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));

        mRemoteViews.setTextColor(mStartAirPortId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mEndAirportId, mContext.getResources().getColor(ResTool.getColorId(mContext, "white_80_color")));
        mRemoteViews.setTextColor(mBottomInfoLable1Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable2Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        mRemoteViews.setTextColor(mBottomInfoLable3Id, mContext.getResources().getColor(ResTool.getColorId(mContext, "vivo_keyguard_superx_flight_flight_font_color")));
        // The divider background comes from its own colour resource.
        mRemoteViews.setInt(mBottomInfoView, "setBackgroundColor", mContext.getResources().getColor(ResTool.getColorId(mContext, "flip_white_alpha_15")));

        // Switches the progress image to its night drawable, replacing the version-dependent image
        // set earlier.
        mRemoteViews.setImageViewResource(mCardProgressImg, ResTool.getDrawableId(mContext, "xiaov_train_min_img_night"));
    }

    /**
     * Returns the cached id when the name was seen before, whatever type is asked for now, since
     * the cache key is the name alone. Otherwise it resolves the id by type through ResTool. The
     * result is stored whatever it is, including 0 from an unrecognised type, so each name is
     * resolved only once.
     */
    public int getResId(@NotNull String name, int type) {
        if (mResMap.containsKey(name)) {
            return mResMap.get(name);
        }
        int resId = 0;
        switch (type) {
            case RES_STRING_TYPE:
                resId = ResTool.getStringId(mContext, name);
                break;
            case RES_COLOR_TYPE:
                resId = ResTool.getColorId(mContext, name);
                break;
            case RES_DRAWABLE_TYPE:
                resId = ResTool.getDrawableId(mContext, name);
                break;
            case RES_LAYOUT_TYPE:
                resId = ResTool.getLayoutId(mContext, name);
                break;
            case RES_ID_TYPE:
                resId = ResTool.getId(mContext, name);
                break;
            default:
                break;
        }
        mResMap.put(name, resId);
        return resId;
    }

    /**
     * Absolute path of the system variable font file passed in every typeface bundle.
     */
    private static String VIVO_SANS_SC_VF = "/system/fonts/vivoSansSCVF.ttf";


    /**
     * Builds one card. The bean must be non-null, since its fields are read here both before and
     * after the guarded call. Each call replaces mRemoteViews with a new object, so actions from
     * an earlier card never carry into this one.
     */
    public RailwayUiView innerGenerate42View(CrgecentTrainBean crgecentTrainBean) {
        RailwayUiView railwayUiView = new RailwayUiView();
        ArrayList<RemoteViews> remoteViewsArrayList = new ArrayList<>();

        LogTool.d(TAG, "sendTrainNotification suggest42Time: " + (crgecentTrainBean.departureTime - System.currentTimeMillis()));
        mRemoteViews = new RemoteViews("com.vivo.assistant", mLayoutId);
        // Failures in updateDetail, including Errors, are only logged, so the card is still
        // returned with whatever was set before the failure.
        try {
            updateDetail(crgecentTrainBean);
        } catch (Exception | Error e) {
            LogTool.w(TAG, "updateDetail mTrainBigStatus Error : " + e.getMessage());
        }
        LogTool.d(TAG, "JiJianModeUtils.isJijianMode() : " + JiJianModeUtils.isJijianMode());

        // The newer version replaces the progress image; JiJian or night mode below may override
        // it again.
        if (version != 0) {
            mRemoteViews.setImageViewResource(mCardProgressImg,
                    ResTool.getDrawableId(mContext, "ic_svg_train_card_progress_icon_new"));
        }

        // JiJian mode takes precedence, and night colours apply only when it is off. With neither
        // mode on, the layout's own colours stay.
        if (JiJianModeUtils.isJijianMode()) {
            //极简模式
            updateJiJianView();
        } else if (NightModeUtils.isNightMode(mContext)) {
            updateNightModeView();
        }

        // Typefaces go last, so they are queued after any mode styling of the same views; a
        // failure here only loses the fonts.
        try {
            setTextViewTypeface();
        } catch (Exception e) {
            LogTool.e(TAG, "setTextViewTypeface error:" + e.getMessage());
        }

        // Same recognizeId that setRemoteViewClick puts in the click broadcast.
        railwayUiView.setCardId(crgecentTrainBean.recognizeId);
        // The list holds exactly this one RemoteViews.
        remoteViewsArrayList.add(mRemoteViews);
        railwayUiView.setTimestamp(System.currentTimeMillis());
        // Removal time comes from TrainTicketHelper; the timestamp above records when the card was
        // built.
        railwayUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(crgecentTrainBean));
        railwayUiView.setRemoteViews(remoteViewsArrayList);
        return railwayUiView;
    }

    /**
     * Same placeholder as the "--" literals written for empty stations, check point and seat.
     */
    public static final String HORIZONTAL_CHAR = "--";
}

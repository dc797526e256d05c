/*
 * Builds the 2x2 widget's RemoteViews for one flight and wraps them, with card id, removal time
 * and priority flags, in a NorsabexUiView. One process-wide instance caches the layout and view
 * ids, which initView() resolves by name. initView must run before innerGenerate22View, because
 * until then every id field is zero. Each build replaces mRemoteViews with a new RemoteViews, so
 * the field holds only the latest flight's views.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.util.NorsabexBeautifyUtil;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.JiJianModeUtils;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;

/**
 * The 2x2 flight widget: flight number and status, departure time and airport, boarding gate. A
 * tap opens the flight through the widget card broadcast.
 */
public class Widget22RemoteViewGenerate {
    private static final String TAG = "Widget22RemoteViewGenerate";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile Widget22RemoteViewGenerate sInstance;

    private final Context mContext;
    private int mLayoutId;
    /**
     * Overwritten on every build; the returned NorsabexUiView holds its own list containing this
     * object.
     */
    private RemoteViews mRemoteViews;
    private int mCardViewId;
    private int mFlightNumberId;
    private int mFlightStatusId;
    private int mStartTimeId;
    private int mStartAirportId;
    private int mGateId;

    private Widget22RemoteViewGenerate(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is kept.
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
     * Resolves every id through ResTool against the context kept at first construction; calling it
     * again re-reads the same ids.
     */
    public void initView() {
        mLayoutId = ResTool.getLayoutId(mContext, "widget_suggest_norsabex_22card");
        mCardViewId = ResTool.getId(mContext, "kg_widget_22card_view");
        mFlightNumberId = ResTool.getId(mContext, "card22_flight_number");
        mFlightStatusId = ResTool.getId(mContext, "card22_flight_status");
        mStartTimeId = ResTool.getId(mContext, "card22_flight_start_time");
        mStartAirportId = ResTool.getId(mContext, "card22_flight_start_station");
        mGateId = ResTool.getId(mContext, "card22_flight_gate");
    }

    /**
     * A fresh RemoteViews of the flight; the minimal style recolours it unless the host says it
     * cannot show it.
     */
    public NorsabexUiView innerGenerate22View(NorsabexFlightBean bean, EnvironmentConfig config) {
        NorsabexUiView uiView = new NorsabexUiView();
        // Without a flight the NorsabexUiView comes back empty: no card id and no remote views.
        if (bean == null) {
            LogTool.w(TAG, "innerGenerate22View bean is null");
            return uiView;
        }
        mRemoteViews = new RemoteViews(mContext.getPackageName(), mLayoutId);
        mRemoteViews.setTextViewText(mFlightNumberId, bean.getFlightNo());
        String status = FlightBeanUtils.getFlightCardStatus(bean);
        // The status view is hidden when the status text is empty, so no blank status is left in
        // the layout.
        mRemoteViews.setViewVisibility(mFlightStatusId, TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        mRemoteViews.setTextViewText(mFlightStatusId, status);
        mRemoteViews.setTextViewText(mStartTimeId, bean.getDeptTime());
        mRemoteViews.setTextViewText(mStartAirportId, AssistantCardUtils.getRectifyAirportName(
                bean.getDeptAirportName(), bean.getDeptTerminal(), bean.getDeptCityName()));
        mRemoteViews.setTextViewText(mGateId, NorsabexBeautifyUtil.getInstance().getBeautifulBoardGate(bean));
        // A null config counts as supporting the minimal style. Flight number and time get
        // getForeColor(false); airport and gate get getForeColor(true).
        if (JiJianModeUtils.isJijianMode() && (config == null || config.isSupportMin())) {
            mRemoteViews.setTextColor(mFlightNumberId, JiJianModeUtils.getForeColor(false));
            mRemoteViews.setTextColor(mStartTimeId, JiJianModeUtils.getForeColor(false));
            mRemoteViews.setTextColor(mStartAirportId, JiJianModeUtils.getForeColor(true));
            mRemoteViews.setTextColor(mGateId, JiJianModeUtils.getForeColor(true));
        }
        Intent intent = new Intent("action_click_widget_remoteview_card");
        intent.putExtra("key_flight_card_id", bean.getCardId());
        intent.setPackage(mContext.getPackageName());
        // The request code is the hash of the card id's string ("null" when the id is missing), so
        // each card gets its own PendingIntent. With one shared code, FLAG_UPDATE_CURRENT would
        // replace the earlier card's extra, and every widget would open the last card.
        // FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require.
        mRemoteViews.setOnClickPendingIntent(mCardViewId, PendingIntent.getBroadcast(mContext,
                String.valueOf(bean.getCardId()).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ArrayList<RemoteViews> remoteViews = new ArrayList<>();
        remoteViews.add(mRemoteViews);
        uiView.setCardId(bean.getCardId());
        uiView.setTimestamp(System.currentTimeMillis());
        uiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(bean));
        // Two flag values go to setPriority: 1 paired with whether the planned departure passes
        // is4hFlight, and 16 paired with whether CalendarUtils.isFuture is false for that same
        // departure time.
        uiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)), 1);
        uiView.setPriority(!CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)), 16);
        uiView.setRemoteViews(remoteViews);
        return uiView;
    }
}

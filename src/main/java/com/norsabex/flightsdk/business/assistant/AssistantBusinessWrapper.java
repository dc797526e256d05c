/*
 * Builds the assistant flight card views for one flight bean and connects this wrapper to app
 * broadcasts and device config changes. generateView gets a cached view holder for each card type,
 * creates and binds its views, and returns four NorsabexUiView entries keyed by type. Each entry
 * carries the same card id, timestamp, remove time and priority flags. init calls the base init,
 * registers a broadcast receiver on the application context, and, when a device ability exists,
 * registers this object for config changes and calls NorsabexController.getInstance. onEvent
 * passes only ASSISTANT events on to NorsabexEvent.
 */
package com.norsabex.flightsdk.business.assistant;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.norsabex.flightsdk.business.api.ICardViewHolder;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.INorsabexCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.CalendarUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.business.utils.FtDeviceUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.FlightBroadCastReceiver;
import com.norsabex.flightsdk.controller.NorsabexController;
import com.norsabex.flightsdk.event.NorsabexEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssistantBusinessWrapper extends DefaultBusinessWrapper implements INorsabexCallback {
    private static final String TAG = "AssistantBusinessWrapper";
    private HashMap<String, ICardViewHolder> viewHolderHashMap = new HashMap<>();

    public AssistantBusinessWrapper(BusinessType type,
                                    IModuleCallback callback,
                                    Context context,
                                    IDevAbility ability) {
        super(type, callback, context, ability);
    }

    // 按视图类型缓存 ViewHolder，翻转卡片使用单独的 ViewHolder
    private ICardViewHolder getViewHolderByType(String viewType) {
        // Once a type string is stored, every later call gets the same holder, so holders are
        // reused across generateView calls. Only "assistant_flip_card" maps to
        // AssistantFlipCardViewHolder. Every other string, including one not listed in
        // generateView, gets a new AssistantCardViewHolder the first time it is seen.
        if (viewHolderHashMap.containsKey(viewType)) {
            LogTool.d(TAG, "viewHolderHashMap.containsKey");
            return viewHolderHashMap.get(viewType);
        } else {
            if ("assistant_flip_card".equals(viewType)) {
                LogTool.d(TAG, "viewHolderHashMap.containsKey ASSISTANT_FLIP_CARD");
                AssistantFlipCardViewHolder holder = new AssistantFlipCardViewHolder();
                viewHolderHashMap.put(viewType, holder);
                return holder;
            } else {
                AssistantCardViewHolder holder = new AssistantCardViewHolder();
                viewHolderHashMap.put(viewType, holder);
                return holder;
            }
        }
    }


    /**
     * Created lazily in registerBroadcast and kept here, so each registration uses the same
     * receiver instance.
     */
    FlightBroadCastReceiver mReceiver;
    private Context mFlipContext;
    private Context mApplicationContext;

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean) {
        LogTool.d(TAG, "generateView");
        //先分界
        if (bean == null) {
            // A null bean returns an empty mutable map rather than null, so callers can iterate
            // the result without a null check.
            LogTool.d(TAG, "generateView null");
            return new HashMap<>();
        }
        Map<String, NorsabexUiView> map = new HashMap<>();
        // Any exception while creating or binding views is only logged. The map then keeps the
        // entries added before the failure. For example, if the lock card throws, the result holds
        // only "assistant_main" and "assistant_sec".
        try {
            NorsabexUiView uiView = new NorsabexUiView();
            ArrayList<View> uiViews = new ArrayList<>();
            // Both getViewHolderByType calls return the same cached holder. The inner call runs
            // first: createCardView builds the view with mContext, then bindViewByData fills it
            // from the bean. The main card and its share variant go into one view list.
            uiViews.add(
                    getViewHolderByType("assistant_main").
                            bindViewByData("assistant_main",
                                    getViewHolderByType("assistant_main").
                                            createCardView(mContext, "assistant_main", bean), bean
                            )
            );
            uiViews.add(
                    getViewHolderByType("assistant_main_share").
                            bindViewByData("assistant_main_share",
                                    getViewHolderByType("assistant_main_share").
                                            createCardView(mContext, "assistant_main_share",
                                                    bean), bean
                            )
            );
            // All four entries use the same card id and remove time, so removing a flight affects
            // every card type built from this bean.
            uiView.setCardId(bean.getCardId());
            uiView.setTimestamp(System.currentTimeMillis());
            uiView.setRemoveTime(FlightBeanUtils.getCardRemoveTime(bean));
            // Two flags are set with separate weights: 1 when is4hFlight returns true for the
            // planned departure time, and 16 when that time is not in the future. How the weights
            // combine is up to NorsabexUiView. The departure time is looked up again for each
            // call.
            uiView.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    1);
            uiView.setPriority(
                    !CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    16);
            uiView.setViews(uiViews);
            // Each map key is the first view type in its list, so "assistant_main" also covers
            // "assistant_main_share".
            map.put("assistant_main", uiView);

            NorsabexUiView uiView2 = new NorsabexUiView();
            ArrayList<View> uiViews2 = new ArrayList<>();
            // The secondary card pair follows the same create-then-bind pattern as the main pair,
            // using its own holders for "assistant_sec" and "assistant_sec_share".
            uiViews2.add(
                    getViewHolderByType("assistant_sec").
                            bindViewByData("assistant_sec",
                                    getViewHolderByType("assistant_sec").
                                            createCardView(mContext, "assistant_sec"
                                                    , bean), bean
                            )
            );
            uiViews2.add(
                    getViewHolderByType("assistant_sec_share").
                            bindViewByData("assistant_sec_share",
                                    getViewHolderByType("assistant_sec_share").
                                            createCardView(mContext, "assistant_sec_share",
                                                    bean), bean
                            )
            );
            uiView2.setCardId(bean.getCardId());
            uiView2.setTimestamp(System.currentTimeMillis());
            uiView2.setRemoveTime(FlightBeanUtils.getCardRemoveTime(bean));
            uiView2.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    1);
            uiView2.setPriority(
                    !CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    16);
            uiView2.setViews(uiViews2);
            map.put("assistant_sec", uiView2);


            NorsabexUiView uiView3 = new NorsabexUiView();
            ArrayList<View> uiViews3 = new ArrayList<>();
            // The lock card is the only entry with a single view in its list.
            uiViews3.add(
                    getViewHolderByType("assistant_lock_card").
                            bindViewByData("assistant_lock_card",
                                    getViewHolderByType("assistant_lock_card").
                                            createCardView(mContext, "assistant_lock_card"
                                                    , bean), bean
                            )
            );
            uiView3.setCardId(bean.getCardId());
            uiView3.setTimestamp(System.currentTimeMillis());
            uiView3.setRemoveTime(FlightBeanUtils.getCardRemoveTime(bean));
            uiView3.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    1);
            uiView3.setPriority(
                    !CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    16);
            uiView3.setViews(uiViews3);
            map.put("assistant_lock_card", uiView3);

            NorsabexUiView uiView4 = new NorsabexUiView();
            ArrayList<View> uiViews4 = new ArrayList<>();
            uiViews4.add(
                    getViewHolderByType("assistant_flip_card").
                            bindViewByData("assistant_flip_card",
                                    getViewHolderByType("assistant_flip_card").
                                            createCardView(FtDeviceUtils.getFlipContext(mContext), "assistant_flip_card"
                                                    , bean), bean
                            )
            );
            uiView4.setCardId(bean.getCardId());
            uiView4.setTimestamp(System.currentTimeMillis());
            uiView4.setRemoveTime(FlightBeanUtils.getCardRemoveTime(bean));
            uiView4.setPriority(FlightBeanUtils.is4hFlight(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    1);
            uiView4.setPriority(
                    !CalendarUtils.isFuture(FlightBeanUtils.getFlightPlanDepartTimeInMillis(bean)),
                    16);
            uiView4.setViews(uiViews4);
            map.put("assistant_flip_card", uiView4);
        } catch (Exception e) {
            LogTool.e(TAG, "generateView:" + e);

        }
        return map;

    }

    @Override
    public void init(Application application) {
        // The base init runs before anything here. The receiver is then registered even when no
        // device ability is present.
        super.init(application);
        registerBroadcast(application.getApplicationContext());
        // Without a device ability, the early return skips the config-change registration and the
        // NorsabexController.getInstance call.
        if (getDevAbility() == null) {
            LogTool.w(TAG, "mAbility is null,pls check");
            return;
        }
        // This wrapper is passed in as the INorsabexCallback.
        getDevAbility().registerDevConfigChange(this);
        NorsabexController.getInstance(mContext);
    }

    @Override
    public void onEvent(BusinessType type, String event) {
        // Events tagged with any other business type are logged as errors and dropped, so
        // NorsabexEvent only sees assistant events.
        if (type != BusinessType.ASSISTANT) {
            LogTool.w(TAG, type + " type is error");
            return;
        }
        NorsabexEvent.onEvent(event);
    }

    private void registerBroadcast(Context context) {
        LogTool.d(TAG, "registerBroadCast");
        IntentFilter intentFilter = new IntentFilter();
        // Only creates a receiver when none exists. A second registerBroadcast call registers the
        // same instance again with a new filter.
        if (mReceiver == null) {
            mReceiver = new FlightBroadCastReceiver();
        }
        // Only intents whose action matches one of these strings reach the receiver. Three of the
        // actions have no package prefix, so their strings must match exactly as written here.
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_depart");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_arrival");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_start__notification");
        intentFilter.addAction("com.norsabex.flightsdk.remind_flight_reach_airport_notification");
        intentFilter.addAction("com.norsabex.flightsdk.remind_check_in_overdue_notification");
        intentFilter.addAction("com.norsabex.flightsdk.remove_flight_card");
        intentFilter.addAction("com.norsabex.flightsdk.widget_suggest_card_remind");
        intentFilter.addAction("action_click_widget_remoteview_card");
        intentFilter.addAction("action_click_widget_remoteview_board");
        intentFilter.addAction("action_click_widget_remoteview_seat");
        intentFilter.addAction("com.norsabex.flightsdk.mock_flight_card");

        // From API 33 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps are not delivered to it. Older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, intentFilter);
        }
    }


}

/*
 * Shows a list row with a title, a description and an on/off switch, and turns a flip of that
 * switch into a watch request whose kind depends on item.type. The checked-change listener records
 * the new state in the item and sends the request through HealthBleHelper. On a response it stores
 * the state in a named HealthSpHelper preference, usually with a need_refresh flag and sometimes
 * with an EventBus event; on an error turnBack restores the old state. A touch listener guards one
 * case: turning off type 4 while sleep or pressure continuous monitoring is on goes through a
 * dialog that first switches those monitors off.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.falldetection.command.FallDetectionSwitchRequest;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.HealthBreatheRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthHeartRateRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthPressureRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthSleepRequest;
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.ble.request.TodayActivityRequest;
import com.vivo.health.devices.watch.health.eventbus.HealthStatusEvent;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HealthCommonTypeThreeViewBinder extends ItemViewBinder {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        // The casts assume this binder only ever receives HealthCommonTypeThree items and its own
        // ViewHolder.
        bindViewData((ViewHolder) viewHolder, (HealthCommonTypeThree) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.recycle_item_health_common_type_three, parent, false);
        return new ViewHolder(root);
    }

    protected void bindViewData(@NonNull ViewHolder viewHolder, @NonNull HealthCommonTypeThree item) {

        // Both listeners are replaced on every bind, so a recycled holder always acts on its
        // current item.
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvDesc.setText(item.desc);
        viewHolder.barOnOff.setChecked(item.checked);
        // Returning true consumes the touch so the switch cannot toggle by itself. Only
        // ACTION_DOWN opens the dialog, but the rest of the gesture is swallowed too, so one press
        // shows one dialog. Returning false lets the switch handle the touch normally.
        viewHolder.barOnOff.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switching heart rate monitoring off while sleep or pressure monitoring is on needs confirmation
                if(item.type == 4 && item.checked){
                    // The (int) casts need the preferences to hold Integer values, and an absent
                    // key yields the default 0. Example: sleep_detection 0 and
                    // pressure_continuous_detection 1 still take the dialog path.
                    int isSleepContinuousMonitorOn = (int) HealthSpHelper.getInstance(v.getContext(), "health_sleep").getValue("sleep_detection",0);
                    int isPressureContinuousMonitorOn = (int) HealthSpHelper.getInstance(v.getContext(), "health_pressure").getValue("pressure_continuous_detection",0);
                    if(isSleepContinuousMonitorOn == 1 || isPressureContinuousMonitorOn == 1){
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            showCloseSwitchDialog(viewHolder.barOnOff);
                        }
                        return true;
                    }else {
                        return false;
                    }
                }
                return false;
            }
        });

        // If a request fails, item.checked and the switch go back to the old state, which the
        // preference still holds.
        viewHolder.barOnOff.setOnBBKCheckedChangeListener((checkBox, isChecked) -> {
            // item.checked changes before the watch answers, so a rebind during the request shows
            // the requested state; turnBack undoes it on error.
            item.checked = isChecked;

            // Each case sends the new value as 1 or 0 and saves it only after a response. A type
            // not listed sends nothing, so only item.checked changes.
            switch (item.type){
                case 3:
                    // Type 3 sends a TodayActivityRequest with setType(2) and the sedentary notify
                    // flag. On success it also posts a HealthStatusEvent with code 8 carrying the
                    // new state.
                    HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(2).setSedentaryNotify(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_sedentary").putValue("sedentary_notify",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();
                            EventBus.getDefault().post(new HealthStatusEvent(8,isChecked));

                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                case 4: //心率监测
                    // This request goes out with setType(0). Success saves continuous_detection
                    // under health_heart_rate and posts a HealthStatusEvent with code 5, and the
                    // error code is logged before rolling back.
                    HealthBleHelper.sendMessage(new HealthHeartRateRequest.Builder().setType(0).setContinuousDetection(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_heart_rate").putValue("continuous_detection",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();
                            EventBus.getDefault().post(new HealthStatusEvent(5,isChecked));


                        }

                        @Override
                        public void onError(int i) {
                            LogUtils.d("HealthHeartRateRequest", "request error:" + i);
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                case 5://自动运动识别
                    // Only the middle of the three ints varies with the switch. Success saves
                    // auto_motion_sport in the sport preferences and posts no event.
                    HealthBleHelper.sendMessage(new MotionDetectionRequest( 0,isChecked ? 1 : 0,0), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "sport").putValue("auto_motion_sport", isChecked ? 1 : 0)
                                    .putValue("need_refresh", true).commit();

                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;

                case 1://呼吸
                    LogUtils.d("HealthBreatheRequest", "send request, isChecked:" + isChecked);
                    HealthBleHelper.sendMessage(new HealthBreatheRequest(isChecked ? 1 : 0), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            LogUtils.d("HealthBreatheResponse", "response");
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_breathe_notify").putValue("breathe_notify",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();

                            // Success also records a tracking event whose params carry sw_name "5"
                            // and sw_status "1" or "0".
                            HashMap<String, String> params = new HashMap<>();
                            params.put("sw_name", String.valueOf(5));
                            params.put("sw_status", isChecked ? "1" : "0");
                            TrackerUtil.onSingleEvent("A89|10027", params);
                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });


                    break;
                case 2:
                    // Types 2, 8 and 7 all use TodayActivityRequest with setType 5, 7 and 1
                    // respectively. Each saves its own key under health_today_activity, and none
                    // posts an event.
                    HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(5).setFixedTargetDoneAlert(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_today_activity").putValue("fixed_target_done_alert",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();

                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                case 6://跌倒检测
                    // Unlike the other cases, this one stores a boolean rather than 1 or 0 and
                    // sets no need_refresh flag.
                    HealthBleHelper.sendMessage(new FallDetectionSwitchRequest(isChecked ? 1 : 0), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            // FallNoticeActivity reads the switch back as a boolean.
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_fall_notice").putValue("fall_alert",
                                    isChecked).commit();
                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                case 8:
                    HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(7).setSportTargetDoneAlert(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_today_activity").putValue("sport_target_done_alert",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();

                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                case 7:
                    HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(1).setStandTargetDoneAlert(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(viewHolder.itemView.getContext(), "health_today_activity").putValue("stand_target_done_alert",
                                    isChecked ? 1 : 0).putValue("need_refresh", true).commit();
                        }

                        @Override
                        public void onError(int i) {
                            turnBack(item, viewHolder.barOnOff, isChecked);
                        }
                    });
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Rereads both monitoring flags when the dialog is built and remembers which were on, so the
     * click listener turns off only those before clicking the switch.
     */
    private void showCloseSwitchDialog(BbkMoveBoolButton bbkBoolButton){
        int isSleepContinuousMonitorOn = (int) HealthSpHelper.getInstance(bbkBoolButton.getContext(), "health_sleep").getValue("sleep_detection",0);
        int isPressureContinuousMonitorOn = (int) HealthSpHelper.getInstance(bbkBoolButton.getContext(), "health_pressure").getValue("pressure_continuous_detection",0);

        boolean closeSleepContinuousMonitor = false;
        boolean closePressureContinuousMonitor = false;
        if(isSleepContinuousMonitorOn == 1){
            closeSleepContinuousMonitor = true;
        }

        if(isPressureContinuousMonitorOn == 1){
            closePressureContinuousMonitor = true;
        }

        // The switch must sit in a BaseActivity's context; any other context makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity)bbkBoolButton.getContext();

        // Copies into effectively final locals so the anonymous listener can capture them.
        boolean finalCloseSleepContinuousMonitor = closeSleepContinuousMonitor;
        boolean finalClosePressureContinuousMonitor = closePressureContinuousMonitor;
        DialogManager.getSimpleDialog(activity, activity.getResources().getString(com.vivo.health.devices.R.string.common_dialog_title), activity.getResources().getString(com.vivo.health.devices.R.string.device_close_heart_rate_monitor_tip),
                activity.getResources().getString(com.vivo.health.devices.R.string.common_cancel), activity.getResources().getString(com.vivo.health.devices.R.string.common_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(finalCloseSleepContinuousMonitor){
                            // The sleep and pressure requests are sent without waiting for each
                            // other or for their answers, and the switch is clicked right after
                            // both are sent.
                            HealthBleHelper.sendMessage(new HealthSleepRequest(0), new IResponseCallback() {

                                @Override
                                public void onResponse(Response response) {
                                    // Only a response with business id 20 and command id 131
                                    // updates the stored sleep flag; any other response is
                                    // ignored.
                                    if (response.getBusinessId() != 20 || response.getCommandId() != 131) {
                                        return;
                                    }
                                    HealthSpHelper.getInstance(v.getContext(), "health_sleep").putValue("sleep_detection",0).putValue("need_refresh",true).commit();

                                }

                                // An error leaves the stored flag at 1, so a later touch on this
                                // row's switch opens the dialog again.
                                @Override
                                public void onError(int i) {

                                }
                            });
                        }

                        if(finalClosePressureContinuousMonitor){
                            HealthBleHelper.sendMessage(new HealthPressureRequest(0), new IResponseCallback() {

                                @Override
                                public void onResponse(Response response) {
                                    // Same check as for sleep, but with command id 132.
                                    if (response.getBusinessId() != 20 || response.getCommandId() != 132) {
                                        return;
                                    }
                                    HealthSpHelper.getInstance(v.getContext(), "health_pressure").putValue("pressure_continuous_detection",0).putValue("need_refresh",true).commit();
                                }

                                @Override
                                public void onError(int i) {

                                }
                            });
                        }

                        // performClick does not pass through the touch listener, so the switch is
                        // not blocked again. Any resulting checked change goes through the
                        // listener set in bindViewData.
                        bbkBoolButton.performClick();
                    }
                }, null).show();
    }

    /** A request failed: the item and its switch go back to the state the preference still holds. */
    private static void turnBack(HealthCommonTypeThree item, BbkMoveBoolButton button, boolean isChecked) {
        // Restores the item first so a rebind shows the old state. Posting runs setChecked on the
        // UI thread whatever thread the callback arrived on.
        item.checked = !isChecked;
        button.post(() -> button.setChecked(!isChecked));
    }

    /**
     * The fields are package-private so the binding class can assign them during ButterKnife.bind
     * in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.bar_onoff)
        BbkMoveBoolButton barOnOff;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}

/*
 * Shows a titled on/off switch for one health setting and carries each user toggle to the watch
 * over BLE. bindItem restores the switch from item.checked, then installs a touch guard and a
 * checked-change listener. The listener, handleCheckedChange, picks a request by item.type and,
 * when the watch answers, records the new state in a HealthSpHelper preference and for some types
 * posts an EventBus event. For types 4 and 5 the touch guard first requires continuous heart rate
 * detection, offering to turn it on through showConfirmDialog, and a failed request leads to
 * turnBack, which restores both item and switch.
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
import com.vivo.framework.utils.DialogManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.DrinkWaterRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthHeartRateRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthOxygenRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthPressureRequest;
import com.vivo.health.devices.watch.health.ble.request.HealthSleepRequest;
import com.vivo.health.devices.watch.health.ble.request.TodayActivityRequest;
import com.vivo.health.devices.watch.health.eventbus.HealthStatusEvent;
import com.vivo.health.devices.watch.health.eventbus.OpenDrinkNotify;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFive;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import org.greenrobot.eventbus.EventBus;

public class HealthCommonTypeFiveViewBinder extends ItemViewBinder<HealthCommonTypeFive, HealthCommonTypeFiveViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthCommonTypeFive item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_health_common_type_five, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull HealthCommonTypeFive item) {
        holder.tvTitle.setText(item.title);
        // The old listener is removed before setChecked, so restoring a recycled row's state is
        // not taken as a user toggle that would send a BLE request.
        holder.moveBoolButton.setOnBBKCheckedChangeListener(null);
        holder.moveBoolButton.setChecked(item.checked);

        // Sleep and pressure monitoring need continuous heart rate detection; ask to enable it first
        holder.moveBoolButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only turning on type 4 or 5 is guarded; an already checked switch returns false,
                // so turning it off goes through normally.
                if (item.type == 4 || item.type == 5) {
                    if (item.checked) return false;
                    // Reads the heart rate preference with 0 as the default; the cast needs an
                    // Integer to be stored under continuous_detection.
                    int sleepDetection = (Integer) HealthSpHelper.getInstance(holder.itemView.getContext(), "health_heart_rate").getValue("continuous_detection", 0);
                    if (sleepDetection == 0) {
                        // Every event of the gesture is consumed so the switch never flips, but
                        // the dialog opens only on ACTION_DOWN, once per touch.
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            showConfirmDialog(holder.moveBoolButton, item);
                        }

                        return true;
                    }
                }

                // Other types, or continuous detection already on, leave the touch to the switch
                // itself.
                return false;
            }
        });

        // Attached after setChecked, so it reacts only to changes made once the row is bound.
        holder.moveBoolButton.setOnBBKCheckedChangeListener((bbkMoveBoolButton, isChecked) -> handleCheckedChange(item, holder, bbkMoveBoolButton, isChecked));
    }

    private void handleCheckedChange(HealthCommonTypeFive item, ViewHolder holder, BbkMoveBoolButton bbkMoveBoolButton, boolean isChecked) {
        // item.checked follows the switch at once. Stored values change only in onResponse, and
        // onError leaves them as they were and turns the switch back.
        item.checked = isChecked;
        // Types 2, 4, 5, 6 and 7 each send one request; any other type only updates item.checked.
        // No onResponse here reads the reply, so any reply counts as success. Example: turning
        // type 4 on sends HealthSleepRequest(1), and the reply stores sleep_detection = 1 and
        // need_refresh = true under health_sleep, then posts HealthStatusEvent(6, true).
        switch (item.type) {
            case 2:
                HealthBleHelper.sendMessage(new TodayActivityRequest.Builder()
                        .setOperation(4)
                        .setStepTargetDoneAlert(isChecked ? 1 : 0).build(), new IResponseCallback() {
                        @Override
                        public void onResponse(Response response) {
                            HealthSpHelper.getInstance(holder.itemView.getContext(), "health_today_activity")
                                    .putValue("step_target_done_alert", isChecked ? 1 : 0)
                                    .putValue("need_refresh", true).commit();
                        }

                    @Override
                    public void onError(int errorCode) {
                        turnBack(item, holder.moveBoolButton, isChecked);
                    }
                });
                break;

            case 4:
                HealthBleHelper.sendMessage(new HealthSleepRequest(isChecked ? 1 : 0), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        HealthSpHelper.getInstance(holder.itemView.getContext(), "health_sleep").putValue("sleep_detection", isChecked ? 1 : 0)
                                .putValue("need_refresh", true).commit();

                        EventBus.getDefault().post(new HealthStatusEvent(6, isChecked));
                    }

                    @Override
                    public void onError(int errorCode) {
                        turnBack(item, holder.moveBoolButton, isChecked);
                    }
                });
                break;

            case 5:
                HealthBleHelper.sendMessage(new HealthPressureRequest(isChecked ? 1 : 0), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        HealthSpHelper.getInstance(holder.itemView.getContext(), "health_pressure").putValue("pressure_continuous_detection", isChecked ? 1 : 0)
                                .putValue("need_refresh", true).commit();

                        EventBus.getDefault().post(new HealthStatusEvent(7, isChecked));
                    }

                    @Override
                    public void onError(int errorCode) {
                        turnBack(item, holder.moveBoolButton, isChecked);
                    }
                });
                break;

            case 6:
                // The switch state travels in setInterval as 1 or 0 while setSwitchState stays 0;
                // the preference stores the same 1 or 0.
                HealthBleHelper.sendMessage(new HealthOxygenRequest.Builder()
                        .setSwitchState(0)
                        .setInterval(isChecked ? 1 : 0).build(), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        HealthSpHelper.getInstance(holder.itemView.getContext(), "health_oxygen").putValue("oxygen_detection", isChecked ? 1 : 0)
                                .putValue("need_refresh", true).commit();
                    }

                    @Override
                    public void onError(int errorCode) {
                        turnBack(item, holder.moveBoolButton, isChecked);
                    }
                });
                break;

            case 7:
                // The flag travels in setCupSize as 1 or 0, with the target amount sent as 0.
                HealthBleHelper.sendMessage(new DrinkWaterRequest.Build()
                        .setTargetAmount(0)
                        .setCupSize(isChecked ? 1 : 0).build(), new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        HealthSpHelper.getInstance(holder.itemView.getContext(), "health_drink_water_notify").putValue("drink_water_notify", isChecked ? 1 : 0)
                                .putValue("need_refresh", true).commit();

                        EventBus.getDefault().post(new OpenDrinkNotify(isChecked));
                    }

                    @Override
                    public void onError(int errorCode) {
                        turnBack(item, holder.moveBoolButton, isChecked);
                    }
                });
                break;
        }
    }

    private void showConfirmDialog(BbkMoveBoolButton moveBoolButton, HealthCommonTypeFive item) {
        // The cast requires the switch's context to be a BaseActivity; any other context throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) moveBoolButton.getContext();

        String content = null;
        // Only the touch guard calls this, for types 4 and 5, so anything other than 4 gets the
        // pressure text.
        if (item.type == 4) {
            content = activity.getResources().getString(R.string.device_open_sleep_monitor_tip);
        } else {
            content = activity.getResources().getString(R.string.device_open_pressure_continuous_monitor_tip);
        }

        DialogManager.getSimpleDialog(activity, activity.getResources().getString(R.string.common_dialog_title),
                content,
                activity.getResources().getString(R.string.common_cancel),
                activity.getResources().getString(R.string.common_open),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks the watch to turn on continuous heart rate detection. Only a reply
                        // with business id 20 and command id 130 stores continuous_detection = 1;
                        // any other reply or an error leaves it 0, so a later touch on the
                        // unchecked switch shows this dialog again.
                        HealthBleHelper.sendMessage(new HealthHeartRateRequest.Builder().setOperation(0).setContinuousDetection(1).build(), new IResponseCallback() {
                            @Override
                            public void onResponse(Response response) {
                                if (response.getBusinessId() == 20 && response.getCommandId() == 130) {
                                    HealthSpHelper.getInstance(activity, "health_heart_rate").putValue("continuous_detection", 1)
                                            .putValue("need_refresh", true).commit();
                                }
                            }

                            @Override
                            public void onError(int errorCode) {

                            }
                        });

                        // Runs right after sending, without waiting for the reply; performClick
                        // does not pass through the OnTouchListener, so the guard cannot block it.
                        moveBoolButton.performClick();
                    }
                }, null).show();
    }

    /** A request failed: the item and its switch go back to the state the preference still holds. */
    private static void turnBack(HealthCommonTypeFive item, BbkMoveBoolButton button, boolean isChecked) {
        // Example: a failed turn-on arrives with isChecked true, so item.checked and the switch
        // both go back to false.
        item.checked = !isChecked;
        // post queues setChecked on the view's UI thread, whatever thread delivers onError.
        button.post(() -> button.setChecked(!isChecked));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.vivo.health.R.layout.activity_guidance)
        BbkMoveBoolButton moveBoolButton;

        @BindView(2131493499)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills moveBoolButton and tvTitle through
            // HealthCommonTypeFiveViewBinder$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows the today-activity settings page, which holds stand, step and exercise-time targets and
 * their completion alerts. init asks a server for the allowed options for three setting keys. When
 * the server answers, the options are passed to the three choice dialogs and the list is rebuilt
 * from the "health_today_activity" preferences. Tapping a HealthCommonTypeTwo row arrives as an
 * EventBus event; the handler records the row's position and opens the dialog that matches the
 * row's type. A selection updates the row label at once, sends a TodayActivityRequest to the
 * watch, and stores the value only if the watch answers. getSettingsJson packs all stored values
 * into a BizKeyTodayActivity JSON string.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.network.observer.NoneObserver;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleService;
import com.vivo.health.devices.watch.health.ble.request.TodayActivityRequest;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFive;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeTwo;
import com.vivo.health.devices.watch.health.model.WatchSettingOptions;
import com.vivo.health.devices.watch.health.model.WatchSettingReqBody;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyTodayActivity;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFiveViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFourViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeTwoViewBinder;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能简述:今日活动页
 */
@Route(path = "/devices/today/event")
public class TodayEventActivity extends HealthBaseActivity {
    /**
     * Index of the last tapped row. It is set by onEventMainThread and read by all three selection
     * handlers.
     */
    private int selectedPosition;
    private SingleChoiceDialog standTargetDialog;
    private SingleChoiceDialog stepTargetDialog;
    private SingleChoiceDialog sportTimeDialog;

    /**
     * The setting keys sent to the server in querySettings, one for each target dialog.
     */
    private String[] settingKeys = {"stance_time", "step_number", "exercise_time"};
    /**
     * Null until the first successful query; buildSaveRequest and buildItemList do nothing while
     * it is null.
     */
    private WatchSettingOptions watchSettingOptions;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setBackground(R.color.white)
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_activity_of_today)
                .setLeftClickListener(view -> onBackClick(view))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void querySettings() {
        // The keys are copied into a new ArrayList so the request body gets its own list rather
        // than a view of the array.
        final List<String> keyList = new ArrayList<>(Arrays.asList(settingKeys));
        WatchSettingReqBody body = new WatchSettingReqBody();
        body.setSettingKeys(keyList);
        NetworkManager.getApiService(HealthBleService.class)
                .queryWatchSettingOptions(body)
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<WatchSettingOptions>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<WatchSettingOptions> t) {
                        super.onSuccess(t);
                        LogUtils.d("Today Sports: get option list ok");
                        // If the reply or its data is null, nothing is stored or rebuilt, and the
                        // page stays as it was.
                        if (t == null || t.getData() == null) {
                            return;
                        }
                        watchSettingOptions = t.getData();
                        // Runs before buildSaveRequest and buildItemList read options from this
                        // object.
                        watchSettingOptions.updateOptionMaps();
                        // The dialogs are filled before the rows are built, so the dialogs carry
                        // the server options from then on.
                        buildSaveRequest();
                        buildItemList();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        LogUtils.d("get option list failed. error code = " + errorCode + ", msg = " + msg);
                    }
                });
    }

    /**
     * Despite its name, this sends nothing. It passes each dialog the labels and values the server
     * returned for that dialog's key. Because init calls querySettings before it creates the
     * dialogs, the null checks skip any dialog that does not exist yet when the reply is handled.
     */
    private void buildSaveRequest() {
        if (watchSettingOptions == null) {
            return;
        }
        if (standTargetDialog != null) {
            standTargetDialog.addItems(watchSettingOptions.getCertainKeyOptionList(WatchSettingOptions.STANCE_TIME));
            standTargetDialog.addValues(watchSettingOptions.getCertainKeyOptionValues(WatchSettingOptions.STANCE_TIME));
        }
        if (stepTargetDialog != null) {
            stepTargetDialog.addItems(watchSettingOptions.getCertainKeyOptionList(WatchSettingOptions.STEP_NUMBER));
            stepTargetDialog.addValues(watchSettingOptions.getCertainKeyOptionValues(WatchSettingOptions.STEP_NUMBER));
        }
        if (sportTimeDialog != null) {
            sportTimeDialog.addItems(watchSettingOptions.getCertainKeyOptionList(WatchSettingOptions.EXERCISE_TIME));
            sportTimeDialog.addValues(watchSettingOptions.getCertainKeyOptionValues(WatchSettingOptions.EXERCISE_TIME));
        }
    }

    @Override
    public void init() {
        super.init();

        querySettings();

        // Each label array is paired by index with the value array that follows it. For example,
        // "8000步" maps to 8000 and "1小时" maps to 60.
        String[] entries = new String[]{"11小时", "12小时", "13小时"};
        Integer[] values = new Integer[]{11, 12, 13};
        String[] steps = new String[]{"5000步", "8000步", "10000步", "20000步"};
        Integer[] stepValues = new Integer[]{5000, 8000, 10000, 20000};
        String[] sportTimes = new String[]{"10分钟", "30分钟", "40分钟", "1小时"};
        Integer[] sportTimeValues = new Integer[]{10, 30, 40, 60};

        standTargetDialog = new SingleChoiceDialog(wrapper -> {
            onStandTargetSelected(wrapper);
        }, R.string.devices_stand_target, Arrays.asList(entries), Arrays.asList(values));

        stepTargetDialog = new SingleChoiceDialog(wrapper -> {
            onStepTargetSelected(wrapper);
        }, R.string.devices_walk_numbers_target, Arrays.asList(steps), Arrays.asList(stepValues));

        sportTimeDialog = new SingleChoiceDialog(wrapper -> {
            onSportTimeSelected(wrapper);
        }, R.string.devices_sport_time_target, Arrays.asList(sportTimes), Arrays.asList(sportTimeValues));
    }

    /**
     * The row label changes before the watch answers. On error the failure is only logged: nothing
     * is stored, and the row keeps the new label.
     */
    private void onStandTargetSelected(final BaseWrapper wrapper) {
        ((HealthCommonTypeTwo) adapter.getItems().get(selectedPosition)).state = wrapper.label;
        adapter.notifyItemChanged(selectedPosition);

        // Each selector sends its own type code with the matching setter, here 0 with
        // setStandTarget.
        HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(0).setStandTarget(wrapper.value).build(), new IResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                LogUtils.d("Today Sports: syn Bluetooth stand target success");

                // Stores the target and sets need_refresh only after the watch answers.
                HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity")
                        .putValue("stand_target", wrapper.value)
                        .putValue("need_refresh", true).commit();
            }

            @Override
            public void onError(final int errorCode) {
                LogUtils.d("Today Sports: syn Bluetooth stand target error code = " + errorCode);
            }
        });
    }

    /**
     * Works like onStandTargetSelected, but sends type 3 with setStepTarget and stores the value
     * under step_target.
     */
    private void onStepTargetSelected(final BaseWrapper wrapper) {
        ((HealthCommonTypeTwo) adapter.getItems().get(selectedPosition)).state = wrapper.label;
        adapter.notifyItemChanged(selectedPosition);

        HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(3).setStepTarget(wrapper.value).build(), new IResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                LogUtils.d("Today Sports: syn Bluetooth step target success");
                HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity")
                        .putValue("step_target", wrapper.value)
                        .putValue("need_refresh", true).commit();
            }

            @Override
            public void onError(final int errorCode) {
                LogUtils.d("Today Sports: syn Bluetooth step target failed, error code = " + errorCode);
            }
        });
    }

    /**
     * Works like onStandTargetSelected, but sends type 6 with setSportTime and stores the value
     * under sport_time_target.
     */
    private void onSportTimeSelected(final BaseWrapper wrapper) {
        ((HealthCommonTypeTwo) adapter.getItems().get(selectedPosition)).state = wrapper.label;
        adapter.notifyItemChanged(selectedPosition);

        HealthBleHelper.sendMessage(new TodayActivityRequest.Builder().setType(6).setSportTime(wrapper.value).build(), new IResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                LogUtils.d("Today Sports: syn Bluetooth sporting time success");
                HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity")
                        .putValue("sport_time_target", wrapper.value)
                        .putValue("need_refresh", true).commit();
            }

            @Override
            public void onError(final int errorCode) {
                LogUtils.d("Today Sports: syn Bluetooth sporting time failed, error code = " + errorCode);
            }
        });
    }




    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeFour.class, new HealthCommonTypeFourViewBinder());
        adapter.register(HealthCommonTypeTwo.class, new HealthCommonTypeTwoViewBinder());
        adapter.register(HealthCommonTypeFive.class, new HealthCommonTypeFiveViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
    }

    private void buildItemList() {
        if (watchSettingOptions == null) {
            return;
        }
        // The list is cleared first so that running the query again does not stack duplicate rows.
        adapter.clearItems();
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));

        //站立消息
        adapter.addItem(new HealthCommonTypeFour(getResources().getString(R.string.devices_stand)));
        // An alert counts as on only when its stored value is exactly 1. For example, a stored 2
        // reads as off.
        adapter.addItem(new HealthCommonTypeThree(getResources().getString(R.string.devices_stand_target_finished_notify), getResources().getString(R.string.devices_stand_target_finished_notify_tip), 7, ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity").getValue("stand_target_done_alert", 0) == 1) ? true : false));

        //步数目标
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.addItem(new HealthCommonTypeFour(getResources().getString(R.string.devices_walk_numbers)));

        // The stored step_target, or 1 if nothing is stored, is passed to getTitleText together
        // with STEP_NUMBER to get the text shown on the row.
        Integer stepIndex = (Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity").getValue("step_target", 1);
        String stepText = watchSettingOptions.getTitleText(WatchSettingOptions.STEP_NUMBER, stepIndex);
        // Type 3 makes a tap on this row open stepTargetDialog in onEventMainThread.
        adapter.addItem(new HealthCommonTypeTwo(getResources().getString(R.string.devices_walk_numbers_target), 3, stepText));

        // This uses the same "exactly 1" rule for step_target_done_alert.
        adapter.addItem(new HealthCommonTypeFive(getResources().getString(R.string.devices_walk_numbers_target_finished_notify), 2, (Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity").getValue("step_target_done_alert", 0) == 1 ? true : false));

        adapter.addItem(new HealthCommonTypeThree(getResources().getString(R.string.devices_walk_fixed_target_finished_notify), getResources().getString(R.string.devices_walk_fixed_target_finished_tip), 2, ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity").getValue("fixed_target_done_alert", 0) == 1) ? true : false));

        //运动时长
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.addItem(new HealthCommonTypeFour(getResources().getString(R.string.devices_sport_time)));

        // Exercise-time alert row, which also uses the "exactly 1" rule.
        adapter.addItem(new HealthCommonTypeThree(getResources().getString(R.string.devices_sport_time_target_finished_notify), getResources().getString(R.string.devices_sport_time_target_finished_notify_tip), 8, ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity").getValue("sport_target_done_alert", 0) == 1) ? true : false));
        // A single full refresh is sent after all rows are added.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getSettingsJson() {
        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "health_today_activity");
        // The casts must match the stored types: long_sit_alert is read as a Boolean, while the
        // alerts are Integers compared with 1. The defaults are 12 for stand, 1 for steps and 30
        // for exercise time.
        BizKeyTodayActivity bizKeyTodayActivity = new BizKeyTodayActivity((Integer) spHelper.getValue("stand_target", 12),
                (Integer) spHelper.getValue("stand_target_done_alert", 0) == 1,
                (Boolean) spHelper.getValue("long_sit_alert", false),
                (Integer) spHelper.getValue("step_target", 1),
                (Integer) spHelper.getValue("step_target_done_alert", 0) == 1,
                ((Integer) spHelper.getValue("fixed_target_done_alert", 0) == 1),
                (Integer) spHelper.getValue("sport_time_target", 30),
                (Integer) spHelper.getValue("sport_target_done_alert", 0) == 1);

        return GsonTool.toJson(bizKeyTodayActivity);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthCommonTypeTwo event) {
        // The position is recorded before any dialog opens, because the selection handlers index
        // the list with it.
        selectedPosition = adapter.getItems().indexOf(event);
        // Type 2 opens the stand dialog, 3 the step dialog and 4 the exercise-time dialog; any
        // other type does nothing.
        switch (event.type) {
            case 2:
                standTargetDialog.show(this, event.state);
                break;
            case 3:
                stepTargetDialog.show(this, event.state);
                break;
            case 4:
                sportTimeDialog.show(this, event.state);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Each dialog is released only if init created it.
        super.onDestroy();
        if (sportTimeDialog != null) {
            sportTimeDialog.release();
        }
        if (standTargetDialog != null) {
            standTargetDialog.release();
        }
        if (stepTargetDialog != null) {
            stepTargetDialog.release();
        }
    }


    @Override
    protected String getSpName() {
        // Must match the preference name read throughout this class.
        return "health_today_activity";
    }
}

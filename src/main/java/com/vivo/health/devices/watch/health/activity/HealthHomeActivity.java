/*
 * Shows the watch health settings list and keeps it in step with the watch. When the base activity
 * reports that settings were queried, querySettings first fills the list from locally stored
 * preference values. buildSaveRequest then asks the watch for its health settings and its sport
 * menu setting. A health reply is written into several preference stores by saveDeviceSettings,
 * and the list is then rebuilt from those stores. The four summary rows held in fields are later
 * rewritten in place by the HealthStatusEvent handler, while the breathing reminder value travels
 * as JSON through onSettingLoaded and getSettingsJson.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.request.HealthGetSettingRequest;
import com.vivo.health.devices.watch.health.ble.request.SportGetMenuSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.HealthBreatheSetting;
import com.vivo.health.devices.watch.health.ble.response.HealthGetSettingResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthHeartRateSetting;
import com.vivo.health.devices.watch.health.ble.response.HealthSleepSetting;
import com.vivo.health.devices.watch.health.ble.response.HealthStressSetting;
import com.vivo.health.devices.watch.health.ble.response.HealthTodaySetting;
import com.vivo.health.devices.watch.health.ble.response.SportGetMenuSettingResponse;
import com.vivo.health.devices.watch.health.eventbus.HealthStatusEvent;
import com.vivo.health.devices.watch.health.eventbus.OpenDrinkNotify;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeOne;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeTwo;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyBreathe;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeOneViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeTwoViewBinder;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 健康设置主页
 */
@Route(path = "/devices/health")
public class HealthHomeActivity extends HealthBaseActivity {

    /**
     * These rows are kept so the event handlers can change a summary without rebuilding the list.
     * They are assigned only in querySettings, which runs again after each health reply, so they
     * always point at the rows currently in the adapter.
     */
    private HealthCommonTypeTwo heartRateItem;
    private HealthCommonTypeTwo sleepItem;
    private HealthCommonTypeTwo pressureItem;
    private HealthCommonTypeTwo sedentaryItem;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back).setTitle(R.string.health).setBackgroundColor(R.color.white)
                .setBackClickListener(v -> onBackClick(v)).build(true);
    }

    //点击Back按钮
    private void onBackClick(View v) {
        // Only closes the page and writes nothing; settings are stored as soon as they arrive from
        // the watch.
        finish();
    }

    @Override
    protected void onSettingLoaded(String settingsJson) {
        // If parsing yields null, nothing is stored and the old breathe_notify value stays. The
        // value is stored as an Integer so that the (Integer) casts in querySettings and
        // getSettingsJson can read it back.
        BizKeyBreathe bizKeyBreathe = GsonTool.fromJson(settingsJson, BizKeyBreathe.class);
        if (bizKeyBreathe == null)
            return;
        HealthSpHelper.getInstance(getApplicationContext(), "health_breathe_notify")
                .commitValue("breathe_notify", Integer.valueOf(bizKeyBreathe.value));
    }

    @Override
    protected String getSpName() {
        // This is the same store name that onSettingLoaded, getSettingsJson and querySettings use
        // for breathe_notify.
        return "health_breathe_notify";
    }

    @Override
    protected boolean needQuerySettings() {
        return true;
    }

    @Override
    protected void registerViewBinders() {
        // Registers one binder for each row model type that querySettings adds: the spacer, the
        // today activity row, the four summary rows and the breathing switch row.
        adapter.register(HealthCommonTypeOne.class, new HealthCommonTypeOneViewBinder());
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeTwo.class, new HealthCommonTypeTwoViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
    }

    @Override
    protected void onSettingsQueried() {
        // The list is filled from stored values first, so the page shows something before the
        // watch answers. The health reply then rewrites the stores and calls querySettings again.
        querySettings();
        buildSaveRequest();
    }

    @Override
    protected String getSettingsJson() {
        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "health_breathe_notify");
        // When breathe_notify was never stored, the default 0 is what gets sent.
        return GsonTool.toJson(new BizKeyBreathe((Integer) spHelper.getValue("breathe_notify", 0)));
    }

    /**
     * 根据本地保存的设置刷新列表
     */
    private void querySettings() {
        //清空之前的数据
        adapter.clear();
        // The list is cleared first, so a rebuild after a watch reply does not duplicate rows. The
        // resulting order is: index 0 spacer of 24dp, 1 today activity, 2 heart rate, 3 sleep, 4
        // pressure, 5 sedentary, 6 breathing reminder.
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.add(new HealthCommonTypeOne(getResources().getString(R.string.devices_activity_of_today), 1));

        String heartRate = getResources().getString(R.string.devices_heart_rate);
        HealthSpHelper spHelper = HealthSpHelper.getInstance(this, "health_heart_rate");
        // Only a stored 1 shows as on. Any other value, including the default 0 when the key is
        // missing, shows as off. The number 5 passed with this row matches the status codes 5 to 8
        // handled by the HealthStatusEvent handler.
        int value = (Integer) spHelper.getValue("continuous_detection", 0);
        heartRateItem = new HealthCommonTypeTwo(heartRate, 5, (value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off)));
        adapter.add(heartRateItem);

        String sleep = getResources().getString(R.string.devices_sleep);
        spHelper = HealthSpHelper.getInstance(this, "health_sleep");
        value = (Integer) spHelper.getValue("sleep_detection", 0);
        sleepItem = new HealthCommonTypeTwo(sleep, 6, (value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off)));
        adapter.add(sleepItem);

        String pressure = getResources().getString(R.string.devices_pressure);
        spHelper = HealthSpHelper.getInstance(this, "health_pressure");
        value = (Integer) spHelper.getValue("pressure_continuous_detection", 0);
        pressureItem = new HealthCommonTypeTwo(pressure, 7, (value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off)));
        adapter.add(pressureItem);

        String sedentary = getResources().getString(R.string.devices_sedentary_notify);
        spHelper = HealthSpHelper.getInstance(getApplicationContext(), "health_sedentary");
        value = (Integer) spHelper.getValue("sedentary_notify", 0);
        // The sedentary row uses the opened/closed wording instead of the auto detection on/off
        // wording, under the same rule that only 1 counts as on.
        sedentaryItem = new HealthCommonTypeTwo(sedentary, 8, (value == 1 ? getResources().getString(R.string.has_opened) : getResources().getString(R.string.has_closed)));
        adapter.add(sedentaryItem);

        // The breathing row takes a boolean. A stored 1 gives true, and a stored 0 or a missing
        // value gives false.
        adapter.add(new HealthCommonTypeThree(getResources().getString(R.string.devices_breathing_training_reminder),
                getResources().getString(R.string.devices_breathing_training_reminder_tip), 1,
                ((Integer)HealthSpHelper.getInstance(getApplicationContext(), "health_breathe_notify").getValue("breathe_notify", 0)) == 1 ? true : false));
        adapter.notifyDataSetChanged();
    }

    /**
     * 向手表查询健康设置和运动菜单设置
     */
    private void buildSaveRequest() {
        // Both requests are sent one after the other without waiting. Their replies can arrive in
        // either order, and each callback writes only its own store.
        HealthGetSettingRequest request = new HealthGetSettingRequest();
        DeviceModuleService.getInstance().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // A reply of any other type is ignored. Saving happens before querySettings, so
                // the rebuilt rows read the values the watch just sent.
                if (!(response instanceof HealthGetSettingResponse))
                    return;
                HealthGetSettingResponse rsp = (HealthGetSettingResponse) response;
                LogUtils.d("HealthGetSettingResponse->", rsp.toString());
                saveDeviceSettings(rsp);
                querySettings();
            }

            @Override
            public void onError(int errorCode) {
                // On error the call is only logged, and the list keeps the values loaded from
                // local storage.
                LogUtils.d("HealthGetSettingResponse->", "error: " + errorCode);
            }
        });

        SportGetMenuSettingRequest sportRequest = new SportGetMenuSettingRequest();
        DeviceModuleService.getInstance().sendMessage(sportRequest, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if(!(response instanceof SportGetMenuSettingResponse)){
                    return;
                }
                SportGetMenuSettingResponse rsp = (SportGetMenuSettingResponse)response;
                // The sport menu setting is kept under dangerous_heart_rate in the heart rate
                // store; no row on this page reads it.
                HealthSpHelper.getInstance(HealthHomeActivity.this,"health_heart_rate").putValue(
                        "dangerous_heart_rate",rsp.settingMenu
                ).commit();
                // The reply is logged only after it has been committed to the store.
                LogUtils.d("SportGetMenuSettingResponse->" + rsp);
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.d("SportGetMenuSettingResponse->" + errorCode);
            }
        });
    }

    /**
     * 响应健康设置，需要保存到本地表中
     */
    private void  saveDeviceSettings(HealthGetSettingResponse response) {
        //今日活动
        HealthTodaySetting todaySetting = response.todaySetting;
        // Each section of the reply goes to its own store, under the keys that querySettings and
        // the event handler read. For example, keepHeartRateState becomes continuous_detection in
        // health_heart_rate.
        HealthSpHelper.getInstance(this, "health_today_activity")
                .putValue("stand_target_done_alert", todaySetting.standTargetDoneAlert)
                .putValue("step_target", todaySetting.stepsTarget)
                .putValue("step_target_done_alert", todaySetting.stepsTargetDoneAlert)
                .putValue("fixed_target_done_alert", todaySetting.fixedTargetDoneAlert)
                .putValue("sport_target_done_alert", todaySetting.sportTargetDoneAlert)
                .commit();
        //久坐提醒
        HealthSpHelper.getInstance(this, "health_sedentary")
                .putValue("sedentary_notify", todaySetting.longSitAlert)
                .commit();
        //心率
        HealthHeartRateSetting heartRateSetting = response.heartRateSetting;
        HealthSpHelper.getInstance(this, "health_heart_rate")
                .putValue("continuous_detection", heartRateSetting.keepHeartRateState)
                .putValue("high_heart_rate", heartRateSetting.highHeartRateSetting)
                .putValue("low_heart_rate", heartRateSetting.lowHeartRateSetting)
                .commit();
        //睡眠
        HealthSleepSetting sleepSetting = response.sleepSetting;
        HealthSpHelper.getInstance(this, "health_sleep")
                .putValue("sleep_detection", sleepSetting.keepSleepState)
                .commit();
        //压力
        HealthStressSetting stressSetting = response.stressSetting;
        HealthSpHelper.getInstance(this, "health_pressure")
                .putValue("pressure_continuous_detection", stressSetting.keepStressState)
                .commit();
        //呼吸
        HealthBreatheSetting breatheSetting = response.breatheSetting;
        // After this commit, the querySettings call that follows sets the breathing switch row
        // from breatheAlertState.
        HealthSpHelper.getInstance(this, "health_breathe_notify")
                .putValue("breathe_notify", breatheSetting.breatheAlertState)
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenDrinkNotify event) {
        // Reads whatever row sits at index 6 and does nothing unless it is a HealthCommonTypeTwo.
        Object item = adapter.getItems().get(6);
        if (!(item instanceof HealthCommonTypeTwo))
            return;
        HealthCommonTypeTwo healthCommonTypeTwo = (HealthCommonTypeTwo) item;
        // Only the summary text changes here; the stored sedentary value is left as it is.
        healthCommonTypeTwo.summary = event.open ? getResources().getString(R.string.has_opened) : getResources().getString(R.string.has_closed);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthStatusEvent event) {
        // Statuses 5 to 7 re-read all three detection rows from storage, whichever of the three
        // was named. Status 8 takes the new sedentary state straight from event.enabled. For
        // example, status 6 refreshes the heart rate, sleep and pressure summaries alike.
        switch (event.status) {
            case 5:
            case 6:
            case 7:
                int value = (Integer) HealthSpHelper.getInstance(this, "health_heart_rate").getValue("continuous_detection", 0);
                heartRateItem.summary = value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off);
                value = (Integer) HealthSpHelper.getInstance(this, "health_sleep").getValue("sleep_detection", 0);
                sleepItem.summary = value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off);
                value = (Integer) HealthSpHelper.getInstance(this, "health_pressure").getValue("pressure_continuous_detection", 0);
                pressureItem.summary = value == 1 ? getResources().getString(R.string.auto_detection_on) : getResources().getString(R.string.auto_detection_off);
                break;
            case 8:
                sedentaryItem.summary = event.enabled ? getResources().getString(R.string.has_opened) : getResources().getString(R.string.has_closed);
                break;

        }
        // Runs for every status, including ones the switch does not match, though only matched
        // statuses change any row.
        adapter.notifyDataSetChanged();
    }
}

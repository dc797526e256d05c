/*
 * Shows the watch heart-rate settings page: a continuous-check switch row and three alert rows
 * (high, low, exercise), each opening a single-choice dialog. init starts querySettings, which
 * fetches the options for the three settingKeys from the network service; only a successful
 * response with data appends them to the dialogs and builds the list. A tap on an alert row
 * arrives as a HealthCommonTypeSix event, which records the row's index in selectedIndex and opens
 * the dialog for its type. The dialog callback updates the row, sends the value to the watch
 * through HealthBleHelper and, once the watch responds, writes it to the health_heart_rate store
 * with need_refresh set. A HealthStatusEvent with status 5 enables or disables all three alert
 * rows together.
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
import com.vivo.health.devices.watch.health.ble.request.HealthHeartRateRequest;
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.eventbus.HealthStatusEvent;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSix;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.model.WatchSettingOptions;
import com.vivo.health.devices.watch.health.model.WatchSettingReqBody;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyHeartRate;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFourViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeSixViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;
import com.vivo.health.devices.watch.sport.SportLogger;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/devices/heart/rate")
public class HeartRateActivity extends HealthBaseActivity {
    /**
     * Options returned by querySettings; null until a successful response with data, and
     * applyOptionsToDialogs and buildItems both return early while it is null.
     */
    private WatchSettingOptions watchSettingOptions;
    /**
     * Keys sent in the option query; the same strings are passed to getCertainKeyOptionList and
     * getCertainKeyOptionValues in applyOptionsToDialogs.
     */
    private String[] settingKeys = {
            "low_heart_rate",
            "high_heart_rate",
            "exercise_heart_rate"
    };
    /**
     * One dialog per alert row, created in init and released in onDestroy.
     */
    private SingleChoiceDialog lowHeartRateDialog;
    private SingleChoiceDialog highHeartRateDialog;
    private SingleChoiceDialog exerciseHeartRateDialog;
    /**
     * The three alert rows are assigned only in buildItems, so they stay null until the option
     * query succeeds with data.
     */
    private HealthCommonTypeSix highHeartRateItem;
    private HealthCommonTypeSix lowHeartRateItem;
    private HealthCommonTypeSix exerciseHeartRateItem;
    /**
     * Adapter position of the last tapped HealthCommonTypeSix row, set by onEventMainThread before
     * a dialog is shown and used by the selection handlers to redraw that row.
     */
    private int selectedIndex;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_heart_rate)
                .setTitleColor(R.color.white)
                .setBackClickListener(v -> HeartRateActivity.this.onBackClick(v))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void init() {
        super.init();
        // The query runs asynchronously, and its success path null-checks each dialog, because the
        // dialogs are only assigned in the lines below.
        querySettings();
        // Each label list pairs by index with the value list below it: the first label is the off
        // entry with value 0, and for example index 2 of the low lists pairs the 40 label with 40.
        String[] lowHeartRateVals = {"关闭", "30次/分", "40次/分", "50次/分"};
        Integer[] lowHeartRateItems = {0, 30, 40, 50};
        String[] heartRate2SelectVals = {"关闭", "100次/分", "110次/分", "120次/分"};
        Integer[] heartRate2SelectItems = {0, 100, 110, 120};
        String[] exerciseHeartRateVals = {"关闭", "160次/分", "180次/分", "200次/分"};
        Integer[] exerciseHeartRateItems = {0, 160, 180, 200};
        // Each dialog starts with these local lists; applyOptionsToDialogs later passes the
        // fetched options for the matching key to addItems and addValues.
        lowHeartRateDialog = new SingleChoiceDialog(wrapper -> onLowHeartRateSelected(wrapper), R.string.devices_low_heart_rate, Arrays.asList(lowHeartRateVals), Arrays.asList(lowHeartRateItems));
        highHeartRateDialog = new SingleChoiceDialog(wrapper -> onHighHeartRateSelected(wrapper), R.string.devices_high_heart_rate, Arrays.asList(heartRate2SelectVals), Arrays.asList(heartRate2SelectItems));
        exerciseHeartRateDialog = new SingleChoiceDialog(wrapper -> onExerciseHeartRateSelected(wrapper), R.string.devices_sport_heart_rate_high_notify, Arrays.asList(exerciseHeartRateVals), Arrays.asList(exerciseHeartRateItems));
    }

    /**
     * The row shows the chosen label at once, while the value goes to the watch in mode 2 through
     * setLowValue and is stored only when the watch responds.
     */
    private void onLowHeartRateSelected(BaseWrapper wrapper) {
        lowHeartRateItem.title = wrapper.title;
        adapter.notifyItemChanged(selectedIndex);
        HealthBleHelper.sendMessage(new HealthHeartRateRequest.Builder()
                .setMode(2)
                .setLowValue(wrapper.value)
                .build(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // buildItems and getSettingsJson read low_heart_rate back from this same store.
                HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate")
                        .putValue("low_heart_rate", wrapper.value)
                        .putValue("need_refresh", true)
                        .commit();
            }

            // On error nothing is stored and the row keeps the title set above.
            @Override
            public void onError(int errorType) {

            }
        });
    }

    /**
     * Same flow as the low handler, but with mode 1, setHighValue and the high_heart_rate key.
     */
    private void onHighHeartRateSelected(BaseWrapper wrapper) {
        highHeartRateItem.title = wrapper.title;
        adapter.notifyItemChanged(selectedIndex);
        HealthBleHelper.sendMessage(new HealthHeartRateRequest.Builder()
                .setMode(1)
                .setHighValue(wrapper.value)
                .build(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate")
                        .putValue("high_heart_rate", wrapper.value)
                        .putValue("need_refresh", true)
                        .commit();
            }

            @Override
            public void onError(int errorType) {

            }
        });
    }

    /**
     * The exercise threshold goes out as a MotionDetectionRequest with the value as its third
     * argument, and is stored under dangerous_heart_rate, the key buildItems and getSettingsJson
     * read for this row.
     */
    private void onExerciseHeartRateSelected(BaseWrapper wrapper) {
        exerciseHeartRateItem.title = wrapper.title;
        adapter.notifyItemChanged(selectedIndex);

        SportLogger.i("SportActivity init MotionDetectionRequest");
        HealthBleHelper.sendMessage(new MotionDetectionRequest(1, 0, wrapper.value),
                new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate")
                                .putValue("dangerous_heart_rate", wrapper.value)
                                .putValue("need_refresh", true)
                                .commit();
                    }

                    @Override
                    public void onError(int i) {

                    }
                });
    }

    private void querySettings() {
        // The settingKeys array is copied into an ArrayList for the request body.
        ArrayList<String> settingKeyList = new ArrayList<>(Arrays.asList(settingKeys));
        WatchSettingReqBody reqBody = new WatchSettingReqBody();
        reqBody.setSettingKeys(settingKeyList);
        NetworkManager.getApiService(HealthBleService.class).queryWatchSettingOptions(reqBody)
                .compose(RxTransformerHelper.observableIO2Main())
                .subscribe(new NoneObserver<WatchSettingOptions>() {
                    @Override
                    public void onSuccess(BaseResponseEntity<WatchSettingOptions>
                                                  watchSettingOptionsBaseResponseEntity) {
                        super.onSuccess(watchSettingOptionsBaseResponseEntity);
                        LogUtils.d("Today Sports: get option list ok");
                        // A null entity or null data leaves the page unchanged; only a response
                        // with data reaches buildItems, the one place the list is filled.
                        if (null == watchSettingOptionsBaseResponseEntity) {
                            return;
                        }
                        if (null != watchSettingOptionsBaseResponseEntity.getData()) {
                            watchSettingOptions = watchSettingOptionsBaseResponseEntity.getData();
                            watchSettingOptions.updateOptionMaps();
                            applyOptionsToDialogs();
                            buildItems();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failure is only logged: watchSettingOptions stays null, so no rows are
                        // built and the dialogs keep their local lists.
                        super.onFailure(errorCode, msg);
                        LogUtils.d("get option list failed. error code = " + errorCode + ", msg = " + msg);
                    }
                });
    }

    /**
     * Does nothing until options exist, and checks each dialog for null on its own.
     */
    private void applyOptionsToDialogs() {
        if (watchSettingOptions == null) {
            return;
        }
        if (null != lowHeartRateDialog) {
            lowHeartRateDialog.addItems(watchSettingOptions.getCertainKeyOptionList("low_heart_rate"));
            lowHeartRateDialog.addValues(watchSettingOptions.getCertainKeyOptionValues("low_heart_rate"));
        }
        if (null != highHeartRateDialog) {
            highHeartRateDialog.addItems(watchSettingOptions.getCertainKeyOptionList("high_heart_rate"));
            highHeartRateDialog.addValues(watchSettingOptions.getCertainKeyOptionValues("high_heart_rate"));
        }
        if (null != exerciseHeartRateDialog) {
            exerciseHeartRateDialog.addItems(watchSettingOptions.getCertainKeyOptionList("exercise_heart_rate"));
            exerciseHeartRateDialog.addValues(watchSettingOptions.getCertainKeyOptionValues("exercise_heart_rate"));
        }
    }

    /**
     * Registers a binder for every model class buildItems adds: spacer, switch row, header and
     * alert rows.
     */
    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
        adapter.register(HealthCommonTypeFour.class, new HealthCommonTypeFourViewBinder());
        adapter.register(HealthCommonTypeSix.class, new HealthCommonTypeSixViewBinder());
    }

    /**
     * Rebuilds the whole list from the stored values and the fetched options.
     */
    private void buildItems() {
        if (watchSettingOptions == null) {
            return;
        }

        // Clearing first keeps a repeated success from adding the rows twice.
        adapter.clear();

        // Only a stored 1 counts as on; any other value, including the default 0, leaves the
        // switch off and the alert rows disabled.
        boolean switchOpen = ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate").getValue("continuous_detection", 0) == 1);

        // After the clear, the rows sit at positions 0 spacer, 1 switch, 2 spacer, 3 header, 4
        // high, 5 low, 6 exercise, so a tap on the low row sets selectedIndex to 5.
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        // The 4 here belongs to this HealthCommonTypeThree row; onEventMainThread dispatches only
        // on the types of HealthCommonTypeSix rows.
        adapter.add(new HealthCommonTypeThree(getResources().getString(R.string.devices_heart_rate_continuous_check), getResources().getString(R.string.devices_heart_rate_continuous_check_desc), 4, switchOpen));

        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.add(new HealthCommonTypeFour(getResources().getString(R.string.devices_heart_rate_notify)));

        // The stored value is unboxed by an int cast, so it must be an Integer; getTitleText takes
        // it with the option key to give the row's text.
        int heartRateOption = (int) HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate").getValue("high_heart_rate", 0);
        // Type 1 routes taps on this row to highHeartRateDialog; the low row uses 2 and the
        // exercise row 4.
        highHeartRateItem = new HealthCommonTypeSix(getResources().getString(R.string.devices_high_heart_rate), getResources().getString(R.string.devices_high_heart_rate_desc), 1, watchSettingOptions.getTitleText(WatchSettingOptions.HIGH_HEART_RATE, heartRateOption));
        highHeartRateItem.enabled = switchOpen;
        adapter.add(highHeartRateItem);

        heartRateOption = (int) HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate").getValue("low_heart_rate", 0);
        lowHeartRateItem = new HealthCommonTypeSix(getResources().getString(R.string.devices_low_heart_rate), getResources().getString(R.string.devices_low_heart_rate_desc), 2, watchSettingOptions.getTitleText(WatchSettingOptions.LOW_HEART_RATE, heartRateOption));
        lowHeartRateItem.enabled = switchOpen;
        adapter.add(lowHeartRateItem);

        heartRateOption = (int) HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate").getValue("dangerous_heart_rate", 0);
        exerciseHeartRateItem = new HealthCommonTypeSix(getResources().getString(R.string.devices_sport_heart_rate_high_notify), getResources().getString(R.string.devices_sport_heart_rate_high_notify_tip), 4, watchSettingOptions.getTitleText(WatchSettingOptions.EXERCISE_HEART_RATE, heartRateOption));
        exerciseHeartRateItem.enabled = switchOpen;
        adapter.add(exerciseHeartRateItem);

        adapter.notifyDataSetChanged();
    }

    /**
     * Packs the four stored values in the order continuous detection, high, low, dangerous, each
     * defaulting to 0.
     */
    @Override
    protected String getSettingsJson() {
        HealthSpHelper helper = HealthSpHelper.getInstance(getApplicationContext(), "health_heart_rate");
        return GsonTool.toJson(new BizKeyHeartRate(
                (Integer) helper.getValue("continuous_detection", 0),
                (Integer) helper.getValue("high_heart_rate", 0),
                (Integer) helper.getValue("low_heart_rate", 0),
                (Integer) helper.getValue("dangerous_heart_rate", 0)));
    }

    /**
     * Names the same store every handler in this class writes to.
     */
    @Override
    protected String getSpName() {
        return "health_heart_rate";
    }

    /**
     * Called through EventBus on the main thread with the tapped alert row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthCommonTypeSix item) {
        // indexOf finds the row by equality; the selection handlers then redraw the row at this
        // index.
        selectedIndex = adapter.getItems().indexOf(item);
        // The types match those set in buildItems; any other type opens no dialog. The row's
        // current title is passed to show.
        switch (item.type) {
            case 1:
                highHeartRateDialog.show(HeartRateActivity.this, item.title);
                break;
            case 2:
                lowHeartRateDialog.show(HeartRateActivity.this, item.title);
                break;
            case 4:
                exerciseHeartRateDialog.show(HeartRateActivity.this, item.title);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthStatusEvent event) {
        // Only status 5 is handled; it sets the enabled flag of all three alert rows at once and
        // redraws the whole list.
        if (event.status != 5) {
            return;
        }
        highHeartRateItem.enabled = event.enabled;
        lowHeartRateItem.enabled = event.enabled;
        exerciseHeartRateItem.enabled = event.enabled;
        adapter.notifyDataSetChanged();
    }

    /**
     * Releases each dialog that init created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != lowHeartRateDialog) {
            lowHeartRateDialog.release();
        }
        if (null != highHeartRateDialog) {
            highHeartRateDialog.release();
        }
        if (null != exerciseHeartRateDialog) {
            exerciseHeartRateDialog.release();
        }
    }
}

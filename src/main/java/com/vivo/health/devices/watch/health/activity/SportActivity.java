/*
 * Shows the sport settings page, whose visible row is an auto-recognition toggle. On every resume
 * the page asks the watch for its current menu settings and rebuilds the list from the reply.
 * onSettingsQueried first builds the list from the locally stored "sport" preferences and then
 * asks the watch, so the watch's answer replaces the local one when it arrives. A heart-rate alert
 * dialog works through shared state: the EventBus handler records which row was tapped in
 * selectedPosition before it opens the dialog, and the dialog callback reads that position when it
 * changes the row. The callback then sends the choice to the watch.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.ble.request.SportGetMenuSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.SportGetMenuSettingResponse;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSix;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeySport;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;
import com.vivo.health.devices.watch.sport.SportLogger;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能简述:健康管理 运动页面
 */
@Route(path = "/devices/sport")
public class SportActivity extends HealthBaseActivity {
    /**
     * Index in the adapter's items of the row last tapped. onEventMainThread writes it and
     * onHeartRateSelected reads it, so the tap event must come before the selection.
     */
    private int selectedPosition;
    /**
     * Created in init and released in onDestroy.
     */
    private SingleChoiceDialog heartRateDialog;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_sport)
                .setBackground(R.color.white)
                .setLeftClickListener(view -> onBackClick(view))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks the watch again each time the page becomes visible, so changes made on the watch
        // itself show up here.
        querySettings();
    }

    private void querySettings() {
        SportLogger.i("SportActivity refreshWatchSetting");
        DeviceModuleService.getInstance().sendMessage(new SportGetMenuSettingRequest(), new IResponseCallback() {
            @Override
            public void onResponse(final Response response) {

                // Any other kind of response is ignored, and the list stays as it was.
                if (!(response instanceof SportGetMenuSettingResponse)) {
                    return;
                }
                SportGetMenuSettingResponse settingResponse = (SportGetMenuSettingResponse) response;
                SportLogger.i("SportActivity onResume success:" + settingResponse);
                // The list is cleared before it is rebuilt so that repeated resumes do not stack
                // duplicate rows.
                adapter.clearItems();
                adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
                //自动识别消息
                adapter.addItem(new HealthCommonTypeThree(getResources().getString(R.string.devices_sport_auto_recognition), getResources().getString(R.string.devices_sport_auto_recognition_tip), 5, settingResponse.autoDetectionMotionState != 0));
                // The toggle is on when autoDetectionMotionState is nonzero. The whole list was
                // replaced, so the full data set is refreshed rather than a single item.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(final int errorCode) {
                SportLogger.e("SportActivity onResume error:" + errorCode);
                // On error the list keeps whatever it showed before; only a toast and a log entry
                // are produced.
                showToast("获取手表设置错误");
            }
        });
    }

    @Override
    protected void onSettingLoaded(String keySettings) {
        // If keySettings cannot be parsed, so that the result is null, the method returns without
        // touching the stored preferences.
        BizKeySport keySport = GsonTool.fromJson(keySettings, BizKeySport.class);
        if (keySport == null) {
            return;
        }

        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "sport");
        // Writes under the same key that onSettingsQueried and getSettingsJson read.
        spHelper.putValue("auto_motion_sport", keySport.value).commit();
    }


    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
    }


    @Override
    public void init() {
        super.init();

        // Labels and values are paired by index. For example, "160次/分" maps to 160 and "关闭" maps
        // to 0.
        String[] entries = new String[]{"关闭", "160次/分", "180次/分", "200次/分"};
        Integer[] values = new Integer[]{0, 160, 180, 200};
        heartRateDialog = new SingleChoiceDialog(wrapper -> onHeartRateSelected(wrapper),
                R.string.devices_sport_heart_rate_high_notify, Arrays.asList(entries), Arrays.asList(values));

    }

    /**
     * The row label changes at once. The value is stored only when the watch answers, and on error
     * nothing is stored, the label is reverted and the user is told.
     */
    private void onHeartRateSelected(final BaseWrapper wrapper) {
        // The cast assumes the row at selectedPosition is a HealthCommonTypeSix, which is the item
        // type whose tap event set that position.
        final HealthCommonTypeSix item = (HealthCommonTypeSix) adapter.getItems().get(selectedPosition);
        final String previousLabel = item.content;
        item.content = wrapper.label;
        adapter.notifyItemChanged(selectedPosition);

        SportLogger.i("SportActivity init MotionDetectionRequest");

        // The chosen integer, for example 180, is sent to the watch together with the two fixed
        // arguments.
        MotionDetectionRequest request = new MotionDetectionRequest(1, 0, wrapper.value);
        HealthBleHelper.sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(final Response response) {

                // Stores the value only after the watch answers, and sets need_refresh in the same
                // write.
                HealthSpHelper.getInstance(getApplicationContext(), "sport")
                        .putValue("high_heart_rate_notify", wrapper.value)
                        .putValue("need_refresh", true).commit();
            }

            @Override
            public void onError(final int errorCode) {
                SportLogger.e("SportActivity MotionDetectionRequest error:" + errorCode);
                item.content = previousLabel;
                // The index is looked up again because querySettings may have rebuilt the list
                // while the request was pending. If the item is no longer in the list, indexOf
                // gives -1 and no refresh is sent.
                int position = adapter.getItems().indexOf(item);
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
                showToast("设置手表失败");
            }
        });

    }

    @Override
    protected void onSettingsQueried() {
        // Shows the locally stored state at once, then querySettings replaces it with the watch's
        // answer when that answer arrives.
        adapter.clearItems();
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        //自动识别消息
        adapter.addItem(new HealthCommonTypeThree(getResources().getString(R.string.devices_sport_auto_recognition), getResources().getString(R.string.devices_sport_auto_recognition_tip), 5, (Integer) HealthSpHelper.getInstance(getApplicationContext(), "sport").getValue("auto_motion_sport", 0) != 0));

        //发送同步命令
        querySettings();

    }

    @Override
    protected String getSettingsJson() {
        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "sport");
        // A missing value serialises as 0.
        BizKeySport keySport = new BizKeySport((Integer) spHelper.getValue("auto_motion_sport", 0));
        return GsonTool.toJson(keySport);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthCommonTypeSix event) {
        // The position must be stored before the dialog opens, because the selection callback
        // reads it. The row's current text is passed to the dialog.
        selectedPosition = adapter.getItems().indexOf(event);
        heartRateDialog.show(this, event.content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where init never ran.
        if (heartRateDialog != null) {
            heartRateDialog.release();
        }
    }

    @Override
    protected String getSpName() {
        return "sport";
    }

    /**
     * Always true for this page.
     */
    protected boolean isSettingFromWatch() {
        return true;
    }
}

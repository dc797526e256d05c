/*
 * Shows the blood-oxygen settings page: a continuous-monitor switch row and one low-oxygen alert
 * row whose threshold is picked from a single-choice dialog. setupAdapter fills the list from the
 * health_oxygen store. A tap on the alert row arrives as a HealthCommonTypeSix event that records
 * its index and opens the dialog. onOxygenSelected then updates the row, sends the threshold to
 * the watch and stores it once the watch responds, while getSettingsJson and getSpName report the
 * same store.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.widgets.dialog.SingleChoiceDialog;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.HealthOxygenRequest;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFive;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeSix;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyOxyGen;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFiveViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFourViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeSixViewBinder;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/devices/oxygen")
public class OxygenSaturationActivity extends HealthBaseActivity {
    private SingleChoiceDialog oxygenDialog;
    /**
     * Adapter position of the tapped alert row, set by onEventMainThread and read by
     * onOxygenSelected.
     */
    private int selectedIndex;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_oxygen_saturation)
                .setTitleColor(R.color.white)
                .setBackClickListener(v -> OxygenSaturationActivity.this.onBackClick(v))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void init() {
        super.init();
        // Labels pair by index with values: the first entry is off with value 0, and for example
        // the 70% label goes with 70.
        String[] oxygenNotifyVals = {"关闭", "90%", "80%", "70%", "60%", "50%", "40%"};
        Integer[] oxygenNotifyItems = {0, 90, 80, 70, 60, 50, 40};
        oxygenDialog = new SingleChoiceDialog(wrapper -> onOxygenSelected(wrapper), R.string.devices_oxygen_saturation, Arrays.asList(oxygenNotifyVals), Arrays.asList(oxygenNotifyItems));

    }

    private void onOxygenSelected(BaseWrapper wrapper) {
        // The row at selectedIndex is cast to HealthCommonTypeSix, so it must be the alert row;
        // its current state text is kept so the error path can put it back.
        HealthCommonTypeSix item = (HealthCommonTypeSix) adapter.getItems().get(selectedIndex);
        String shownState = item.state;
        item.state = wrapper.title;
        adapter.notifyItemChanged(selectedIndex);
        // The switch state is fixed at 1, and the chosen threshold goes through setInterval. The
        // store is written only after the watch responds; on an error the row shows the earlier
        // value again.
        HealthBleHelper.sendMessage(new HealthOxygenRequest.Builder()
                .setSwitchState(1)
                .setInterval(wrapper.value)
                .build(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                HealthSpHelper.getInstance(getApplicationContext(), "health_oxygen")
                        .putValue("low_oxygen", wrapper.value)
                        .putValue("need_refresh", true)
                        .commit();
            }

            @Override
            public void onError(int errorType) {
                // The restore is posted through runOnUiThread, and the row is found again by
                // indexOf rather than through selectedIndex, which a later tap may have changed.
                runOnUiThread(() -> {
                    item.state = shownState;
                    adapter.notifyItemChanged(adapter.getItems().indexOf(item));
                });
            }
        });
    }

    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeFive.class, new HealthCommonTypeFiveViewBinder());
        adapter.register(HealthCommonTypeFour.class, new HealthCommonTypeFourViewBinder());
        adapter.register(HealthCommonTypeSix.class, new HealthCommonTypeSixViewBinder());
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();

        // Any nonzero stored value shows the switch on; the default 0 shows it off.
        boolean switchOpen = ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_oxygen").getValue("oxygen_detection", 0) != 0);
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.add(new HealthCommonTypeFive(getResources().getString(R.string.devices_oxy_continuous_monitor), 6, switchOpen));

        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.add(new HealthCommonTypeFour(getResources().getString(R.string.devices_oxy_notify)));

        // A stored 0 shows the common close text; any other value is shown as a percentage, so 80
        // becomes 80%. The alert row is given type 3.
        int option = (int) HealthSpHelper.getInstance(getApplicationContext(), "health_oxygen").getValue("low_oxygen", 0);
        adapter.add(new HealthCommonTypeSix(getResources().getString(R.string.devices_low_oxy),
                getResources().getString(R.string.devices_low_oxy_tip),
                3,
                option == 0 ? getResources().getString(R.string.common_close) : ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_oxygen").getValue("low_oxygen", 0)) + "%"));
    }

    @Override
    protected String getSettingsJson() {
        // Packs oxygen_detection, then low_oxygen, each defaulting to 0.
        HealthSpHelper helper = HealthSpHelper.getInstance(getApplicationContext(), "health_oxygen");
        return GsonTool.toJson(new BizKeyOxyGen(
                (Integer) helper.getValue("oxygen_detection", 0),
                (Integer) helper.getValue("low_oxygen", 0)));
    }

    @Override
    protected String getSpName() {
        return "health_oxygen";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HealthCommonTypeSix item) {
        // The dialog is shown with the row's state text, the same field onOxygenSelected sets and
        // restores.
        selectedIndex = adapter.getItems().indexOf(item);
        oxygenDialog.show(OxygenSaturationActivity.this, item.state);
    }

    @Override
    public void onDestroy() {
        // Releases the dialog created in init.
        super.onDestroy();
        if (null != oxygenDialog) {
            oxygenDialog.release();
        }
    }
}

/*
 * Shows the pressure settings page as a 24 dp spacer, a continuous-monitor switch row read from
 * the health_pressure store and a description block. The stored switch value is also reported as
 * JSON through BizKeyPressure.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeContent;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFive;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyPressure;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeContentViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFiveViewBinder;

@Route(path = "/devices/pressure")
public class PressureActivity extends HealthBaseActivity {


    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_pressure)
                .setTitleColor(R.color.white)
                .setBackClickListener(v -> PressureActivity.this.onBackClick(v))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeFive.class, new HealthCommonTypeFiveViewBinder());
        // The content row is drawn with the pressure description layout handed to its binder.
        adapter.register(HealthCommonTypeContent.class, new HealthCommonTypeContentViewBinder(R.layout.recycle_item_health_pressure_description));
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();

        // Any nonzero stored value shows the switch on; a missing value defaults to 0, which is
        // off.
        boolean switchOpen = ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_pressure").getValue("pressure_continuous_detection", 0) != 0);
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        // The switch row is given type 5 along with its title and state.
        adapter.add(new HealthCommonTypeFive(getResources().getString(R.string.devices_pressure_continuous_monitor), 5, switchOpen));

        adapter.add(new HealthCommonTypeContent());

    }

    @Override
    protected String getSettingsJson() {
        HealthSpHelper helper = HealthSpHelper.getInstance(getApplicationContext(), "health_pressure");
        // The stored value, 0 when absent, is cast to Integer and is BizKeyPressure's only
        // argument.
        return GsonTool.toJson(new BizKeyPressure((Integer)helper.getValue("pressure_continuous_detection", 0)));
    }

    @Override
    protected String getSpName() {
        // Same store name read in setupAdapter and getSettingsJson.
        return "health_pressure";
    }
}

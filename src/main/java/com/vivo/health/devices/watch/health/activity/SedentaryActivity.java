/*
 * Shows the sedentary-reminder settings page as a spacer and one switch row with a tip, read from
 * the health_sedentary store, and reports the stored sedentary_notify value as JSON through
 * BizKeySedentary.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeThree;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeySedentary;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeThreeViewBinder;

@Route(path = "/devices/sedentary")
public class SedentaryActivity extends HealthBaseActivity {


    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_sedentary_notify)
                .setTitleColor(R.color.white)
                .setBackClickListener(v -> SedentaryActivity.this.onBackClick(v))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void registerViewBinders() {
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeThree.class, new HealthCommonTypeThreeViewBinder());
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();

        // Only a stored 1 shows the switch on; the default 0 or any other value shows it off.
        boolean switchOpen = ((Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_sedentary").getValue("sedentary_notify", 0) == 1);
        adapter.add(new CommonBlankSpace(DensityUtils.dp2px(24)));
        // The row gets its title, its tip text, type 3 and the switch state.
        adapter.add(new HealthCommonTypeThree(getResources().getString(R.string.devices_sedentary_notify), getResources().getString(R.string.devices_sedentary_notify_tip), 3, switchOpen));

    }

    @Override
    protected String getSettingsJson() {
        // The stored value, 0 when absent, is cast to Integer and is BizKeySedentary's only
        // argument.
        return GsonTool.toJson(new BizKeySedentary((Integer) HealthSpHelper.getInstance(getApplicationContext(),
                "health_sedentary").getValue("sedentary_notify", 0)));
    }

    @Override
    protected String getSpName() {
        // Same store name used by setupAdapter and getSettingsJson.
        return "health_sedentary";
    }
}

/*
 * Builds the sleep settings page as a list with three rows: a spacer, a sleep-monitoring toggle
 * and a description row. The toggle's starting state comes from the "health_sleep" preferences
 * entry "sleep_detection". getSettingsJson serialises that same stored value as a BizKeySleep JSON
 * string. Every item class that setupAdapter adds needs a binder registered in
 * registerViewBinders, because that is how the adapter knows how to draw it.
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
import com.vivo.health.devices.watch.health.model.bizkey.BizKeySleep;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeContentViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFiveViewBinder;

/**
 * 功能简述:/sleep页面
 */
@Route(path = "/devices/sleep")
public class SleepActivity extends HealthBaseActivity {
    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.devices_sleep)
                .setBackground(R.color.white)
                .setLeftClickListener(view -> onBackClick(view))
                .build(true);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void registerViewBinders() {
        // Each of the three registrations pairs one model class added in setupAdapter with its
        // binder; the description row's binder is given a sleep-specific layout.
        adapter.register(HealthCommonTypeFive.class, new HealthCommonTypeFiveViewBinder());
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeContent.class, new HealthCommonTypeContentViewBinder(R.layout.recycle_item_health_sleep_description));
    }

    @Override
    protected void setupAdapter() {
        // The base setup runs first, and the rows are then appended in display order.
        super.setupAdapter();
        // The spacer height is given as 24 dp and converted to pixels, so it is the same physical
        // size on any screen density.
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        // The stored value is cast to Integer, and any nonzero value counts as on. For example, a
        // stored 2 gives true, and a missing entry falls back to 0, which gives false.
        adapter.addItem(new HealthCommonTypeFive(getResources().getString(R.string.devices_sleep_monitor), 4,
                (Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_sleep").getValue("sleep_detection", 0) != 0));
        adapter.addItem(new HealthCommonTypeContent());
    }

    @Override
    protected String getSettingsJson() {
        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "health_sleep");
        // This reads the same key and default as the toggle row, so a setting that was never
        // stored serialises as 0.
        BizKeySleep keySleep = new BizKeySleep((Integer) spHelper.getValue("sleep_detection", 0));
        return GsonTool.toJson(keySleep);
    }

    @Override
    protected String getSpName() {
        // This must match the preference name used in setupAdapter and getSettingsJson, otherwise
        // those methods and the base class would read different stores.
        return "health_sleep";
    }

}

/*
 * Shows the water-reminder screen and keeps the watch and local storage in step with it. The list
 * has a toggle row, a header, the saved reminder times from the "health_drink_water_notify" file,
 * and an add row at the end. Row events open a time picker. The chosen time edits or inserts a
 * row, and then all times are sent to the watch over BLE. Only after the watch responds are the
 * times saved as JSON and need_refresh set, which makes the base class upload getSettingsJson on
 * pause.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.widgets.dialog.TimePickerDialog;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.DrinkWaterRequest;
import com.vivo.health.devices.watch.health.eventbus.DeleteAlarm;
import com.vivo.health.devices.watch.health.eventbus.DrinkNotifyEvent;
import com.vivo.health.devices.watch.health.model.AddDrinkTime;
import com.vivo.health.devices.watch.health.model.CommonBlankSpace;
import com.vivo.health.devices.watch.health.model.DrinkTimeNotify;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFive;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeFour;
import com.vivo.health.devices.watch.health.model.bizkey.BizKeyDrinkWater;
import com.vivo.health.devices.watch.health.viewbinders.AddDrinkTimeViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.CommonBlankSpaceViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.DrinkTimeNotifyViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFiveViewBinder;
import com.vivo.health.devices.watch.health.viewbinders.HealthCommonTypeFourViewBinder;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 喝水
 */
@Route(path = "/devices/drinking/notify")
public class DrinkingNotifyActivity extends HealthBaseActivity {
    /**
     * One picker is reused. Its callback reads selectedType and selectedIndex, which the most
     * recent DrinkNotifyEvent set.
     */
    private TimePickerDialog timePicker;
    private int selectedType;
    private int selectedIndex;

    @Override
    protected void setupTitleBar() {
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back).setTitle(R.string.devices_drink_water).setBackgroundColor(R.color.white).setLeftClickListener(view -> onBackClicked(view)).build(true);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void init() {
        super.init();
        // Built after super.init() has already filled the adapter. The callback gets times[0] as
        // the hour and times[1] as the minute.
        timePicker = new TimePickerDialog((CommonBaseDialog.DataInfoChange<Integer[]>) this::onTimeSelected, R.string.devices_notify_time);
    }

    /**
     * selectedIndex is an adapter position that counts the four leading rows. For example, the
     * first saved time sits at position 4, after the spacer, toggle, spacer and header at 0 to 3.
     */
    private void onTimeSelected(Integer[] times) {
        // 0 表示修改已有的提醒时间，否则在该位置插入新的提醒时间
        if (selectedType == 0) {
            ((DrinkTimeNotify) adapter.getItems().get(selectedIndex)).hour = times[0];
            ((DrinkTimeNotify) adapter.getItems().get(selectedIndex)).minute = times[1];
            adapter.notifyItemChanged(selectedIndex);
        } else {
            adapter.getItems().add(selectedIndex, new DrinkTimeNotify(times[0], times[1]));
            // Inserting shifts every later position, so the whole list is refreshed instead of a
            // single row.
            adapter.notifyDataSetChanged();
        }
        // Sends the whole edited list to the watch.
        querySettings();
    }

    @Override
    protected void registerViewBinders() {
        // Each model class added in setupAdapter needs a binder here. The base setupAdapter calls
        // this before any items are added.
        adapter.register(CommonBlankSpace.class, new CommonBlankSpaceViewBinder());
        adapter.register(HealthCommonTypeFive.class, new HealthCommonTypeFiveViewBinder());
        adapter.register(HealthCommonTypeFour.class, new HealthCommonTypeFourViewBinder());
        adapter.register(DrinkTimeNotify.class, new DrinkTimeNotifyViewBinder());
        adapter.register(AddDrinkTime.class, new AddDrinkTimeViewBinder());
    }

    @Override
    protected void setupAdapter() {
        // Must run first: the base creates the adapter and registers the binders here.
        super.setupAdapter();
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        // The toggle is stored as an int, and any nonzero value counts as on. The Integer default
        // 0 makes getValue use getInt.
        boolean drinkNotify = (Integer) HealthSpHelper.getInstance(getApplicationContext(), "health_drink_water_notify").getValue("drink_water_notify", 0) != 0;
        adapter.addItem(new HealthCommonTypeFive(getResources().getString(R.string.devices_drink_water), 7, drinkNotify));
        adapter.addItem(new CommonBlankSpace(DensityUtils.dp2px(24)));
        adapter.addItem(new HealthCommonTypeFour(getResources().getString(R.string.devices_notify_time)));
        String notifyTimeJson = (String) HealthSpHelper.getInstance(getApplicationContext(), "health_drink_water_notify").getValue("notify_time", "");
        List<DrinkTimeNotify> savedTimeNotifications = (List<DrinkTimeNotify>) GsonTool.fromJson(notifyTimeJson, new TypeToken<List<DrinkTimeNotify>>() {
        }.getType());
        // The null and size check covers a missing or empty saved list, leaving only the header
        // and add row.
        if (savedTimeNotifications != null && savedTimeNotifications.size() > 0) {
            for (DrinkTimeNotify notify : savedTimeNotifications) {
                adapter.addItem(notify);
            }
        }
        // The add row always stays last, so new times are inserted before it.
        adapter.addItem(new AddDrinkTime());
    }

    @Override
    protected String getSpName() {
        // The base class uses this name both as the preference file and as the server setting key.
        return "health_drink_water_notify";
    }

    @Override
    protected String getSettingsJson() {
        // Reads from storage, not from the adapter, so the upload holds only the times committed
        // after a watch response.
        HealthSpHelper spHelper = HealthSpHelper.getInstance(getApplicationContext(), "health_drink_water_notify");
        return GsonTool.toJson(new BizKeyDrinkWater(
                (Integer) spHelper.getValue("drink_water_notify", 0),
                (List) GsonTool.fromJson((String) spHelper.getValue("notify_time", ""), new TypeToken<List<DrinkTimeNotify>>() {
                }.getType())
        ));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrinkNotifyEvent event) {
        this.selectedType = event.action;
        this.selectedIndex = event.position;
        // Action 0 edits the tapped row, so the picker opens at that row's current time.
        if (selectedType == 0) {
            DrinkTimeNotify selectedItem = (DrinkTimeNotify) adapter.getItems().get(selectedIndex);
            timePicker.show(this, selectedItem.hour, selectedItem.minute);
        } else {
            // A new reminder starts the picker at 8:00.
            timePicker.show(this, 8, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteAlarm event) {
        // Resends whatever time rows the adapter holds now.
        querySettings();
    }

    private void querySettings() {
        // Collects the time rows in display order, skipping the spacer, header and add rows.
        final List<DrinkTimeNotify> notifyList = new ArrayList<>();
        for (Object obj : adapter.getItems()) {
            if (obj instanceof DrinkTimeNotify) {
                notifyList.add((DrinkTimeNotify) obj);
            }
        }

        DrinkWaterRequest.Build builder = new DrinkWaterRequest.Build();
        // The entry count matches the number of addEntry calls that follow.
        builder.setTargetAmount(1).setEntryCount(notifyList.size());
        for (DrinkTimeNotify notify : notifyList) {
            builder.addEntry(notify.hour, notify.minute);
        }

        // Storage is written only in onResponse. On error the saved list and need_refresh stay as
        // they were. notifyList is the snapshot taken when this call was made.
        HealthBleHelper.sendMessage(builder.build(), new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // need_refresh set to true makes HealthBaseActivity.onPause upload the settings.
                HealthSpHelper.getInstance(getApplicationContext(), "health_drink_water_notify")
                        .putValue("notify_time", GsonTool.toJson(notifyList))
                        .putValue("need_refresh", true)
                        .commit();
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destroy before init ran.
        if (timePicker != null) {
            timePicker.dismissDialog();
        }
    }

}

package com.vivo.health.devices.watch.dial.view.manager;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.DeviceMMKV;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.widget.HealthMoveButton;

/**
 * Dial settings: whether dials are updated by themselves over WLAN (read by the silent update).
 */
public class MyDialSettingActivity extends BaseActivity {

    /** Key of the WLAN update setting, shared with DialSilentUpdateBusiness. */
    public static final String KEY_WLAN_UPDATE_DIAL = "WLAN_UPDATE_DIAL_NAME";

    HealthMoveButton otaDialSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dial_setting;
    }

    @Override
    public void init() {
        DialTitleBars.setup(this, getString(R.string.dial_setting));
        otaDialSwitch.setChecked(DeviceMMKV.getBoolean(KEY_WLAN_UPDATE_DIAL, false));
        otaDialSwitch.setOnClickListener(v -> {
            boolean enable = !DeviceMMKV.getBoolean(KEY_WLAN_UPDATE_DIAL, false);
            DeviceMMKV.putBoolean(KEY_WLAN_UPDATE_DIAL, enable);
            otaDialSwitch.setChecked(enable);
        });
    }
}

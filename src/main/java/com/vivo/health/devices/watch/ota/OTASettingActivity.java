/*
 * Settings screen for OTA, reachable by route path or go(). It shows the stored auto-download flag
 * on a switch and, on each click, saves the switch state under the same key and reports it to the
 * tracker.
 */
package com.vivo.health.devices.watch.ota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.R;
import com.vivo.health.widget.HealthMoveButton;

import java.util.HashMap;

@Route(path = "/device/ota/OTASettingActivity")
public class OTASettingActivity extends BaseActivity {
    HealthMoveButton autoSwitch;
    HealthMoveButton smartSwitch;

    private void onBackClicked(View v) {
        finish();
    }

    public static void go(Activity context) {
        Intent intent = new Intent(context, OTASettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.vivo.health.devices.R.layout.activity_ota_setting;
    }

    @Override
    public void init() {
        newTitleBarBuilder()
                .setBackImgRes(com.vivo.health.devices.R.drawable.lib_back)
                .setBackgroundColor(com.vivo.health.devices.R.color.white)
                .setTitle(com.vivo.health.devices.R.string.common_setting)
                .setBackClickListener(this::onBackClicked)
                .build(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Defaults to false when the key has never been written.
        boolean isOpen = SPUtil.get("ota_auto_download", false);
        autoSwitch.setChecked(isOpen);
        // Reads the switch state at click time, so the saved value matches what the switch shows
        // after the click.
        autoSwitch.setOnClickListener(v -> saveAutoDownload(v, autoSwitch.isChecked()));
    }


    private static void saveAutoDownload(View buttonView, boolean isChecked) {
        SPUtil.put("ota_auto_download", isChecked);

        // The event fixes sw_name to "6" and maps the state to "1" for on and "0" for off.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sw_name", "6");
        hashMap.put("sw_status", isChecked ? "1" : "0");
        TrackerUtil.onSingleEvent("A89|10027", hashMap);
    }
}

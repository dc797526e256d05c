/*
 * ButterKnife binding that looks up the OTA dial switch in the activity's view tree when
 * constructed and clears that field again on unbind. Unbind may run only once per binding.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

public class MyDialSettingActivity_ViewBinding implements Unbinder {
    public MyDialSettingActivity target;

    @UiThread
    public MyDialSettingActivity_ViewBinding(MyDialSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
        // HealthMoveButton, so a layout mismatch shows up at bind time.
        target.otaDialSwitch = Utils.findRequiredViewAsType(source, R.id.wlan_ota_dial_switch, "field 'otaDialSwitch'", HealthMoveButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyDialSettingActivity target = this.target;
        // A second unbind fails fast instead of nulling fields on an activity that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otaDialSwitch = null;
    }
}

/*
 * Binds the two HealthMoveButton switches of OTASettingActivity by id and clears them on unbind.
 * No click handling is attached, so the binder keeps no view references of its own.
 */
package com.vivo.health.devices.watch.ota;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

public class OTASettingActivity_ViewBinding implements Unbinder {
  public OTASettingActivity target;

  @UiThread
  public OTASettingActivity_ViewBinding(OTASettingActivity target, View source) {
    this.target = target;

    target.autoSwitch = Utils.findRequiredViewAsType(source, R.id.auto_switch, "field 'autoSwitch'", HealthMoveButton.class);
    target.smartSwitch = Utils.findRequiredViewAsType(source, R.id.smart_switch, "field 'smartSwitch'", HealthMoveButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTASettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than act twice.
    this.target = null;

    target.autoSwitch = null;
    target.smartSwitch = null;
  }
}

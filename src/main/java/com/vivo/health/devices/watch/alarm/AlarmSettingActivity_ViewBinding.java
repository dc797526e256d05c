/*
 * Binds AlarmSettingActivity's single switch field and clears it in unbind; no listeners are
 * attached, so there is nothing to detach.
 */
package com.vivo.health.devices.watch.alarm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  public AlarmSettingActivity target;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException at bind time if alarm_switch is missing or is not a
    // HealthMoveButton.
    target.alarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSwitch'", HealthMoveButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmSwitch = null;
  }
}

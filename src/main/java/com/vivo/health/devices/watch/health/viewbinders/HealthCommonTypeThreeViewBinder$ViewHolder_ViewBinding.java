/*
 * Connects a HealthCommonTypeThreeViewBinder.ViewHolder to its title and description text views
 * and its on/off switch, and releases them on unbind.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class HealthCommonTypeThreeViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthCommonTypeThreeViewBinder.ViewHolder target;

  @UiThread
  public HealthCommonTypeThreeViewBinder$ViewHolder_ViewBinding(
      HealthCommonTypeThreeViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The switch must be a BbkMoveBoolButton; a missing id or another view type makes the lookup
    // throw.
    target.barOnOff = Utils.findRequiredViewAsType(source, R.id.bar_onoff, "field 'barOnOff'", BbkMoveBoolButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeThreeViewBinder.ViewHolder target = this.target;
    // A second unbind throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.tvTitle = null;
    target.tvDesc = null;
    target.barOnOff = null;
  }
}

/*
 * Connects a HealthCommonTypeTwoViewBinder.ViewHolder to its state and title text views and
 * releases them on unbind.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class HealthCommonTypeTwoViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthCommonTypeTwoViewBinder.ViewHolder target;

  @UiThread
  public HealthCommonTypeTwoViewBinder$ViewHolder_ViewBinding(
      HealthCommonTypeTwoViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing from source or the view is not a TextView.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeTwoViewBinder.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the holder drop its view references.
    target.tvState = null;
    target.tvTitle = null;
  }
}

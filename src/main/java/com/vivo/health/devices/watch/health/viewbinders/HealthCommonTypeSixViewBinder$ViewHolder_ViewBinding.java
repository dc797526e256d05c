/*
 * Connects a HealthCommonTypeSixViewBinder.ViewHolder to the title, state and description text
 * views in its row layout, and releases them again on unbind.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class HealthCommonTypeSixViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private HealthCommonTypeSixViewBinder.ViewHolder target;

  @UiThread
  public HealthCommonTypeSixViewBinder$ViewHolder_ViewBinding(
      HealthCommonTypeSixViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView, so the row
    // layout must hold all three ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeSixViewBinder.ViewHolder target = this.target;
    // Unbinding is one-shot: a second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvTitle = null;
    target.tvState = null;
    target.tvDesc = null;
  }
}

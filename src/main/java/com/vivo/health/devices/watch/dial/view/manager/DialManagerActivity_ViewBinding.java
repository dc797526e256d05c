/*
 * Binds the activity's watch background layout to its dialWatchBgIv field from a source view, and
 * clears that field again in unbind. The constructor must run first, and unbind may run only once.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class DialManagerActivity_ViewBinding implements Unbinder {
  public DialManagerActivity target;

  @UiThread
  public DialManagerActivity_ViewBinding(DialManagerActivity target, View source) {
    this.target = target;

    target.dialWatchBgIv = Utils.findRequiredViewAsType(source, R.id.dial_home_watch_bg_iv, "field 'dialWatchBgIv'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialManagerActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding instance is cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialWatchBgIv = null;
  }
}

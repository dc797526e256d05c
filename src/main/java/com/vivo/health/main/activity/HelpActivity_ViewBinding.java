/*
 * Connects HelpActivity's vhHelp field to the VHRecyclerView with id vh_help in the source view,
 * and fails if that view is absent; unbind clears the field again.
 */
package com.vivo.health.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.main.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.vhHelp = Utils.findRequiredViewAsType(source, R.id.vh_help, "field 'vhHelp'", VHRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vhHelp = null;
  }
}

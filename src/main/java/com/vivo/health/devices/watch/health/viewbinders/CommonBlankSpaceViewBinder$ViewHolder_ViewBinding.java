/*
 * ButterKnife binding for CommonBlankSpaceViewBinder.ViewHolder: the constructor finds the
 * required blank_view child in the source view and stores it in blankView, throwing if it is
 * absent, and unbind clears that reference again.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class CommonBlankSpaceViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private CommonBlankSpaceViewBinder.ViewHolder target;

  @UiThread
  public CommonBlankSpaceViewBinder$ViewHolder_ViewBinding(CommonBlankSpaceViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.blankView = Utils.findRequiredView(source, R.id.blank_view, "field 'blankView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonBlankSpaceViewBinder.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankView = null;
  }
}

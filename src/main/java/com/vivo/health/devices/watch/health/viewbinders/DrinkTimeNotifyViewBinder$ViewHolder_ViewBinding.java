/*
 * ButterKnife binding for DrinkTimeNotifyViewBinder.ViewHolder: the constructor looks up tv_time
 * as a TextView and iv_delete as an ImageView in the source view and throws if either is missing
 * or of the wrong type, and unbind nulls both fields and the target.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class DrinkTimeNotifyViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private DrinkTimeNotifyViewBinder.ViewHolder target;

  @UiThread
  public DrinkTimeNotifyViewBinder$ViewHolder_ViewBinding(DrinkTimeNotifyViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkTimeNotifyViewBinder.ViewHolder target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivDelete = null;
  }
}

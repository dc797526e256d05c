/*
 * Looks up the title TextView of a type-four row into HealthCommonTypeFourViewBinder.ViewHolder
 * and clears it on unbind; ButterKnife.bind in the holder's constructor reaches this class by the
 * holder's class name.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class HealthCommonTypeFourViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthCommonTypeFourViewBinder.ViewHolder holder;

  @UiThread
  public HealthCommonTypeFourViewBinder$ViewHolder_ViewBinding(HealthCommonTypeFourViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws IllegalStateException naming tvTitle if tv_title is absent or is not a TextView.
    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeFourViewBinder.ViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
  }
}

/*
 * Looks up the content TextView of a type-seven row into
 * HealthCommonTypeSevenViewBinder.ViewHolder and clears it on unbind; ButterKnife.bind in the
 * holder's constructor reaches this class by the holder's class name.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class HealthCommonTypeSevenViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthCommonTypeSevenViewBinder.ViewHolder holder;

  @UiThread
  public HealthCommonTypeSevenViewBinder$ViewHolder_ViewBinding(
      HealthCommonTypeSevenViewBinder.ViewHolder holder, View source) {
    this.holder = holder;

    // Throws IllegalStateException naming tvContent if tv_content is absent or is not a TextView.
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeSevenViewBinder.ViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvContent = null;
  }
}

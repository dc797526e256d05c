/*
 * Looks up the title text and the on/off switch of a type-five row into
 * HealthCommonTypeFiveViewBinder.ViewHolder and clears them on unbind; ButterKnife.bind in the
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
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class HealthCommonTypeFiveViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthCommonTypeFiveViewBinder.ViewHolder holder;

  @UiThread
  public HealthCommonTypeFiveViewBinder$ViewHolder_ViewBinding(HealthCommonTypeFiveViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A missing bar_onoff id, or a view there that is not a BbkMoveBoolButton, throws
    // IllegalStateException naming moveBoolButton.
    holder.moveBoolButton = Utils.findRequiredViewAsType(source, R.id.bar_onoff, "field 'moveBoolButton'", BbkMoveBoolButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCommonTypeFiveViewBinder.ViewHolder holder = this.holder;
    // Fails on a second call, since the first one nulled holder.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTitle = null;
    holder.moveBoolButton = null;
  }
}

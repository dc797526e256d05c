/*
 * Binds and releases the RecyclerView field of HealthInfoGridViewBinder.ViewHolder. The
 * constructor finds the view in the inflated row and stores it on the holder, and unbind sets that
 * field back to null.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class HealthInfoGridViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthInfoGridViewBinder.ViewHolder target;

  @UiThread
  public HealthInfoGridViewBinder$ViewHolder_ViewBinding(HealthInfoGridViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // This lookup is required and typed, so a missing rv_health_info_list or a view of another
    // class throws here, with the field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_health_info_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthInfoGridViewBinder.ViewHolder target = this.target;
    // target is cleared before the field, so a second unbind call finds it null and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

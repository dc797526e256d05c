/*
 * ButterKnife binding that fills WidgetActivity's RecyclerView and LoadingView fields from the
 * inflated layout and clears them on unbind.
 */
package com.vivo.health.devices.watch.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class WidgetActivity_ViewBinding implements Unbinder {
  private WidgetActivity target;

  @UiThread
  public WidgetActivity_ViewBinding(WidgetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or of another type.
    target.mWidgetRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_widget_manager, "field 'mWidgetRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWidgetRecyclerView = null;
    target.loadingView = null;
  }
}

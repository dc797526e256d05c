/*
 * Finds three required views in DeviceAddActivity's layout and stores them on the activity: the
 * product list, the empty-state text and a loading view. unbind clears them again. No click
 * listeners are set, so unbind only has to null fields.
 */
package com.vivo.health.devices.watch.manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.framework.widgets.LoadingView;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  public DeviceAddActivity target;

  @UiThread
  public DeviceAddActivity_ViewBinding(DeviceAddActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type.
    target.mProductRecycler = Utils.findRequiredViewAsType(source, R.id.rv_device_add, "field 'mProductRecycler'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_device_add_empty, "field 'mEmptyView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductRecycler = null;
    target.mEmptyView = null;
    target.loadingView = null;
  }
}

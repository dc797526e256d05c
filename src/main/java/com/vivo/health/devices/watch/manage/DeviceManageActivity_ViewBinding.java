/*
 * Binds DeviceManageActivity's four view fields to views found by id in the given root, and routes
 * clicks on the add-device view to addDevice through a debouncing listener. unbind undoes this
 * once: it nulls the fields, detaches the click listener and throws if it is called again.
 */
package com.vivo.health.devices.watch.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class DeviceManageActivity_ViewBinding implements Unbinder {
  private DeviceManageActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View addDeviceView;

  @UiThread
  public DeviceManageActivity_ViewBinding(final DeviceManageActivity target, View source) {
    this.target = target;

    target.deviceRecycler = Utils.findRequiredViewAsType(source, R.id.rv_device_manage, "field 'deviceRecycler'", RecyclerView.class);
    View view;
    // One lookup serves both the mAddDevice field and the click binding.
    view = Utils.findRequiredView(source, R.id.tv_device_manage_add, "field 'mAddDevice' and method 'addDevice'");
    target.mAddDevice = Utils.castView(view, R.id.tv_device_manage_add, "field 'mAddDevice'", TextView.class);
    addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_device_manage_empty, "field 'mEmptyView'", TextView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManageActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceRecycler = null;
    target.mAddDevice = null;
    target.mEmptyView = null;
    target.loadView = null;

    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}

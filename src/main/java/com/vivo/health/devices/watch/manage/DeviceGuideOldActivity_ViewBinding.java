/*
 * Binds DeviceGuideOldActivity's image, text and background views. It also wires two clickable
 * views, iv_device_image and btn_add_device, to the same onClick(View) on the target, which has to
 * tell them apart by v. Each clickable view is also kept in a field of this binder, so unbind can
 * detach its listener after the target's own fields are nulled.
 */
package com.vivo.health.devices.watch.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class DeviceGuideOldActivity_ViewBinding implements Unbinder {
  public DeviceGuideOldActivity target;

  public View ivDeviceImageView;

  public View btnAddDeviceView;

  @UiThread
  public DeviceGuideOldActivity_ViewBinding(final DeviceGuideOldActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing id reports
    // both uses of the view.
    view = Utils.findRequiredView(source, R.id.iv_device_image, "field 'ivDeviceImage' and method 'onClick'");
    target.ivDeviceImage = Utils.castView(view, R.id.iv_device_image, "field 'ivDeviceImage'", ImageView.class);
    ivDeviceImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDeviceConnect = Utils.findRequiredViewAsType(source, R.id.tv_device_connect, "field 'tvDeviceConnect'", TextView.class);
    target.view_bg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'view_bg'", ImageView.class);
    // btn_add_device has no field on the target, so btnAddDeviceView is the only reference unbind
    // can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'onClick'");
    btnAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGuideOldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceImage = null;
    target.tvDeviceConnect = null;
    target.view_bg = null;

    // Removing each listener drops the anonymous class holding the final target, so the view no
    // longer keeps the activity reachable.
    ivDeviceImageView.setOnClickListener(null);
    ivDeviceImageView = null;
    btnAddDeviceView.setOnClickListener(null);
    btnAddDeviceView = null;
  }
}

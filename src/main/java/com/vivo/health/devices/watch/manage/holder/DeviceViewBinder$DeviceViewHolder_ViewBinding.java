/*
 * Wires a DeviceViewBinder.DeviceViewHolder to its row layout: the constructor looks up six
 * required child views of source by id and stores each in the holder's matching field, and unbind
 * later clears them all. unbind works once per binding, because a second call finds the holder
 * reference already null and throws.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class DeviceViewBinder$DeviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind nulls it to mark the bindings as cleared.
   */
  private DeviceViewBinder.DeviceViewHolder holder;

  @UiThread
  public DeviceViewBinder$DeviceViewHolder_ViewBinding(DeviceViewBinder.DeviceViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws an error naming the field if the id is absent or the view has another
    // type.
    holder.deviceImage = Utils.findRequiredViewAsType(source, R.id.iv_manage_device, "field 'deviceImage'", ImageView.class);
    holder.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_manage_device_name, "field 'deviceName'", TextView.class);
    holder.selector = Utils.findRequiredViewAsType(source, R.id.cb_manage_selector, "field 'selector'", CheckBox.class);
    holder.connected = Utils.findRequiredViewAsType(source, R.id.tv_device_connected, "field 'connected'", TextView.class);
    holder.disconnect = Utils.findRequiredViewAsType(source, R.id.tv_device_disconnect, "field 'disconnect'", TextView.class);
    holder.battery = Utils.findRequiredViewAsType(source, R.id.tv_device_battery, "field 'battery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceViewBinder.DeviceViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first is what makes any later unbind call fail fast.
    holder = null;

    target.deviceImage = null;
    target.deviceName = null;
    target.selector = null;
    target.connected = null;
    target.disconnect = null;
    target.battery = null;
  }
}

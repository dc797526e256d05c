/*
 * Looks up four views of ScanDeviceActivity's layout from the given root view and stores them in
 * the activity's fields. Taps on the disconnected-info and connected texts are sent to the
 * activity's onViewClicked. The constructor needs the layout to be inflated already. unbind()
 * reverses each step and leaves the activity's view fields null.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

/**
 * Binds ScanDeviceActivity's views from source and wires the two Bluetooth texts. unbind() undoes
 * both and may run only once.
 */
public class ScanDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(), so a null value here marks the binding as already released.
   */
  public ScanDeviceActivity target;

  /**
   * Kept so unbind() can detach the click listeners, which hold a reference to the activity.
   */
  public View disconnectedInfoView;

  public View connectedView;

  @UiThread
  public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and quotes the
    // field description in the message. A layout without these ids therefore fails here rather
    // than at first use.
    target.bluetoothDisable = Utils.findRequiredViewAsType(source, R.id.bluetooth_disable, "field 'bluetoothDisable'", LinearLayout.class);
    target.framentLayout = Utils.findRequiredViewAsType(source, R.id.frament_layout, "field 'framentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.disconnected_info, "field 'disconnectedInfo' and method 'onViewClicked'");
    target.disconnectedInfo = Utils.castView(view, R.id.disconnected_info, "field 'disconnectedInfo'", TextView.class);
    disconnectedInfoView = view;
    // The listeners are debounced, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.connected, "field 'connected' and method 'onViewClicked'");
    target.connected = Utils.castView(view, R.id.connected, "field 'connected'", TextView.class);
    connectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be reached after this.target is nulled.
    ScanDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bluetoothDisable = null;
    target.framentLayout = null;
    target.disconnectedInfo = null;
    target.connected = null;

    disconnectedInfoView.setOnClickListener(null);
    disconnectedInfoView = null;
    connectedView.setOnClickListener(null);
    connectedView = null;
  }
}

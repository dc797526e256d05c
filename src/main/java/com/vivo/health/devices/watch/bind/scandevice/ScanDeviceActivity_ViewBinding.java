package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.health.devices.R;

/**
 * Binds ScanDeviceActivity's views from source and wires the Bluetooth button. unbind() undoes
 * both and may run only once.
 */
public class ScanDeviceActivity_ViewBinding implements Unbinder {
  public ScanDeviceActivity target;

  /**
   * Kept so unbind() can detach the click listener, which holds a reference to the activity.
   */
  public View btnOpenBluetoothView;

  @UiThread
  public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvBtDisable = Utils.findRequiredViewAsType(source, R.id.tv_bt_disable, "field 'mTvBtDisable'", TextView.class);
    // A required lookup throws if the id is absent from source. The quoted text only names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_open_bluetooth, "field 'mBtnOpenBluetooth' and method 'onBtnOpenBluetoothClick'");
    target.mBtnOpenBluetooth = Utils.castView(view, R.id.btn_open_bluetooth, "field 'mBtnOpenBluetooth'", TextView.class);
    btnOpenBluetoothView = view;
    // The listener is debounced, so a rapid double tap calls onBtnOpenBluetoothClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnOpenBluetoothClick(clicked);
      }
    });
    target.mLayoutBtDisable = Utils.findRequiredViewAsType(source, R.id.layout_bt_disable, "field 'mLayoutBtDisable'", LinearLayout.class);
    target.framentLayout = Utils.findRequiredViewAsType(source, R.id.frament_layout, "field 'framentLayout'", FrameLayout.class);
    target.lottieAnim = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottieAnim'", LottieAnimationView.class);
    target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", ImageView.class);
    target.scan_anim_layout2 = Utils.findRequiredViewAsType(source, R.id.scan_anim_layout2, "field 'scan_anim_layout2'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind() fails the check above instead of nulling the fields
    // again.
    this.target = null;

    target.mTvBtDisable = null;
    target.mBtnOpenBluetooth = null;
    target.mLayoutBtDisable = null;
    target.framentLayout = null;
    target.lottieAnim = null;
    target.fail = null;
    target.scan_anim_layout2 = null;

    btnOpenBluetoothView.setOnClickListener(null);
    btnOpenBluetoothView = null;
  }
}

/*
 * Wires UserFragment's mEditText and three click handlers to views in its layout, each through a
 * debouncing listener, and clears them on unbind. The binding refers to the fragment only until
 * unbind sets target to null.
 */
package com.vivo.health.main.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  private View okView;

  private View personalInfoView;

  private View deviceScanView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // Throws when mac_input is missing or is not an EditText.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.mac_input, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    okView = view;
    // These handlers take no arguments, so the tapped view is dropped before the call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_personal_info, "method 'goPersonalInfo'");
    personalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_scan, "method 'connectDevice'");
    deviceScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws instead of touching the already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;

    // Detaching the listeners stops these views from calling the fragment after unbind.
    okView.setOnClickListener(null);
    okView = null;
    personalInfoView.setOnClickListener(null);
    personalInfoView = null;
    deviceScanView.setOnClickListener(null);
    deviceScanView = null;
  }
}

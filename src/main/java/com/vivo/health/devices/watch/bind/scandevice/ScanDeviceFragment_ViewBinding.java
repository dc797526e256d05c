package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthButton;

/**
 * Binds ScanDeviceFragment's list, status texts and three buttons. All three buttons send clicks
 * to the single onViewClicked, which has to tell them apart by the clicked view.
 */
public class ScanDeviceFragment_ViewBinding implements Unbinder {
  public ScanDeviceFragment target;

  public View retryScanView;

  public View notFindView;

  public View dynamicBtView;

  @UiThread
  public ScanDeviceFragment_ViewBinding(final ScanDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // Bound as a plain View, so any view type with this id satisfies the lookup.
    target.mLayoutDeviceList = Utils.findRequiredView(source, R.id.layout_device_list, "field 'mLayoutDeviceList'");
    view = Utils.findRequiredView(source, R.id.retry_scan, "field 'mBtnRetryScan' and method 'onViewClicked'");
    // castView throws if the view under retry_scan is not a HealthButton.
    target.mBtnRetryScan = Utils.castView(view, R.id.retry_scan, "field 'mBtnRetryScan'", HealthButton.class);
    retryScanView = view;
    // Each button gets its own debounced listener, so a burst of taps yields one onViewClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_find, "field 'notFind' and method 'onViewClicked'");
    target.notFind = Utils.castView(view, R.id.not_find, "field 'notFind'", HealthButton.class);
    notFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scanTitleStatus = Utils.findRequiredViewAsType(source, R.id.scan_title_status, "field 'scanTitleStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dynamic_bt, "field 'dynamicBt' and method 'onViewClicked'");
    target.dynamicBt = Utils.castView(view, R.id.dynamic_bt, "field 'dynamicBt'", HealthButton.class);
    dynamicBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scanBluetoothTips = Utils.findRequiredViewAsType(source, R.id.scan_bluetooth_tips, "field 'scanBluetoothTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mLayoutDeviceList = null;
    target.mBtnRetryScan = null;
    target.notFind = null;
    target.scanTitleStatus = null;
    target.dynamicBt = null;
    target.scanBluetoothTips = null;

    // Detaching the listeners drops the buttons' references to the fragment, so a view that
    // outlives the fragment does not keep it alive.
    retryScanView.setOnClickListener(null);
    retryScanView = null;
    notFindView.setOnClickListener(null);
    notFindView = null;
    dynamicBtView.setOnClickListener(null);
    dynamicBtView = null;
  }
}

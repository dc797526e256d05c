/*
 * Finds the list, the status text and two clickable texts in ScanDeviceFragment's view and assigns
 * them to the fragment. Taps on the retry-scan and not-find texts go to its onViewClicked.
 * unbind() clears the fragment's four fields, then removes both click listeners.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.devices.R;

/**
 * Binds ScanDeviceFragment's list, status text and two buttons. Both buttons send clicks to the
 * single onViewClicked, which has to tell them apart by the clicked view.
 */
public class ScanDeviceFragment_ViewBinding implements Unbinder {
  public ScanDeviceFragment target;

  public View retryScanView;

  public View notFindView;

  @UiThread
  public ScanDeviceFragment_ViewBinding(final ScanDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", VHRecyclerView.class);
    // The untyped findRequiredView is used here because the raw view is also kept for unbind().
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.retry_scan, "field 'retryScan' and method 'onViewClicked'");
    target.retryScan = Utils.castView(view, R.id.retry_scan, "field 'retryScan'", TextView.class);
    retryScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_find, "field 'notFind' and method 'onViewClicked'");
    target.notFind = Utils.castView(view, R.id.not_find, "field 'notFind'", TextView.class);
    notFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // If any id is missing, the constructor stops with the earlier fields already set and the
    // later ones left untouched. For example, a missing status id still leaves recyclerview,
    // retryScan and notFind assigned.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.retryScan = null;
    target.notFind = null;
    target.status = null;

    retryScanView.setOnClickListener(null);
    retryScanView = null;
    notFindView.setOnClickListener(null);
    notFindView = null;
  }
}

/*
 * Binds DeviceFragment's views under a root view that the caller passes in, following the same
 * pattern as the activity binding. It assigns sixteen view fields on the fragment. Only the
 * add-device button gets a debounced click listener, and this class keeps that button so unbind
 * can detach its listener. unbind nulls every bound field and, like the activity binding, may
 * succeed only once.
 */
package com.vivo.health.devices.watch.home;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthListHeading;

public class DeviceFragment_ViewBinding implements Unbinder {
  public DeviceFragment target;

  public View addDeviceView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    target.emptyDevice = Utils.findRequiredViewAsType(source, R.id.empty_device, "field 'emptyDevice'", ViewGroup.class);
    // The ViewStub itself is bound, not the layout it inflates; once inflated, a stub is removed
    // from the hierarchy, but this field still refers to the stub.
    target.stubNoOmron = Utils.findRequiredViewAsType(source, R.id.stub_no_omron, "field 'stubNoOmron'", ViewStub.class);
    target.stubHasOmron = Utils.findRequiredViewAsType(source, R.id.stub_has_omron, "field 'stubHasOmron'", ViewStub.class);
    target.stubEmptyThird = Utils.findRequiredViewAsType(source, R.id.stub_empty_third, "field 'stubEmptyThird'", ViewStub.class);
    target.deviceRecyclew = Utils.findRequiredViewAsType(source, R.id.device_list_recyclew, "field 'deviceRecyclew'", RecyclerView.class);
    target.otherDeivies = Utils.findRequiredViewAsType(source, R.id.other_deivies, "field 'otherDeivies'", LinearLayout.class);
    target.rvPlayTips = Utils.findRequiredViewAsType(source, R.id.rv_play_tips, "field 'rvPlayTips'", RecyclerView.class);
    // The two divider lines are bound as plain View with no cast, so any view type is accepted for
    // these ids.
    target.playTipsLine = Utils.findRequiredView(source, R.id.play_tips_line, "field 'playTipsLine'");
    target.rvBuyDevice = Utils.findRequiredViewAsType(source, R.id.rv_buy_device, "field 'rvBuyDevice'", RecyclerView.class);
    target.findDeviceLine = Utils.findRequiredView(source, R.id.find_device_line, "field 'findDeviceLine'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The error text names both the field and the handler method, since a missing id breaks both
    // bindings.
    View view = Utils.findRequiredView(source, R.id.tv_add_device, "field 'mTvAddDevice' and method 'onViewClicked'");
    target.mTvAddDevice = Utils.castView(view, R.id.tv_add_device, "field 'mTvAddDevice'", HealthButton.class);
    addDeviceView = view;
    // Each accepted click reaches onViewClicked with the clicked view; quick repeated clicks are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBuyDevice = Utils.findRequiredViewAsType(source, R.id.tv_buy_device, "field 'tvBuyDevice'", HealthListHeading.class);
    target.tvPlayTips = Utils.findRequiredViewAsType(source, R.id.tv_play_tips, "field 'tvPlayTips'", HealthListHeading.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.deviceTitle = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'deviceTitle'", HealthBaseTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // The guard makes a second unbind fail, not null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment holds no references to the bound views.
    target.emptyDevice = null;
    target.stubNoOmron = null;
    target.stubHasOmron = null;
    target.stubEmptyThird = null;
    target.deviceRecyclew = null;
    target.otherDeivies = null;
    target.rvPlayTips = null;
    target.playTipsLine = null;
    target.rvBuyDevice = null;
    target.findDeviceLine = null;
    target.scrollView = null;
    target.mTvAddDevice = null;
    target.tvBuyDevice = null;
    target.tvPlayTips = null;
    target.mTvHint = null;
    target.deviceTitle = null;

    // Detaching the listener drops the anonymous class that refers to the fragment.
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}

/*
 * Connects MineFragment's annotated view fields and its click handler to views found in the
 * inflated layout, and undoes that on unbind. The constructor looks up each view by id and assigns
 * the six view fields. It sets a debouncing click listener on ten views, and each forwards the
 * tapped view to onViewClicked. Those ten views are also kept in this object's own fields so
 * unbind can detach their listeners later. unbind nulls the fragment's fields and the listeners
 * and can succeed once per binding.
 */
package com.vivo.health.main.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.main.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the binding as already cleared.
   */
  private MineFragment target;

  private View rankingView;

  private View deviceManagerView;

  private View userInfoView;

  private View scanView;

  private View sportsWeeklyView;

  private View syncStepView;

  private View deviceScanView;

  private View deviceBindTestView;

  private View deviceBindViewTestView;

  private View deviceBtMacEditView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is missing from the layout or has a
    // different view type, and the quoted text names the field in that error.
    target.mDeviceInfosTextView = Utils.findRequiredViewAsType(source, R.id.tv_device_manager_content, "field 'mDeviceInfosTextView'", TextView.class);
    target.mDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mDeviceRecyclerView'", RecyclerView.class);
    target.mAvatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatarImageView'", CircleImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTextView'", TextView.class);
    // ll_ranking is both a field and a click target, so it is found once, then cast and stored,
    // and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_ranking, "field 'mSportRank' and method 'onViewClicked'");
    target.mSportRank = Utils.castView(view, R.id.ll_ranking, "field 'mSportRank'", LinearLayout.class);
    rankingView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too quickly, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_manager_layout, "field 'mDeviceManagerLayout' and method 'onViewClicked'");
    target.mDeviceManagerLayout = Utils.castView(view, R.id.rl_device_manager_layout, "field 'mDeviceManagerLayout'", RelativeLayout.class);
    deviceManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, each view is used only for clicks and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_user_info_layout, "method 'onViewClicked'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scan view forwards to onViewClicked like the others.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sports_weekly, "method 'onViewClicked'");
    sportsWeeklyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sync_step, "method 'onViewClicked'");
    syncStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_scan, "method 'onViewClicked'");
    deviceScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_bind_test, "method 'onViewClicked'");
    deviceBindTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_bind_view_test, "method 'onViewClicked'");
    deviceBindViewTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_bt_mac_edit, "method 'onViewClicked'");
    deviceBtMacEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here instead of failing on the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    // Nulls the same six fields the constructor assigned, so stale views are not reachable from
    // the fragment.
    target.mDeviceInfosTextView = null;
    target.mDeviceRecyclerView = null;
    target.mAvatarImageView = null;
    target.mUserNameTextView = null;
    target.mSportRank = null;
    target.mDeviceManagerLayout = null;

    // Each listener is detached before its reference is dropped, so views that outlive the binding
    // stop calling into the fragment.
    rankingView.setOnClickListener(null);
    rankingView = null;
    deviceManagerView.setOnClickListener(null);
    deviceManagerView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    sportsWeeklyView.setOnClickListener(null);
    sportsWeeklyView = null;
    syncStepView.setOnClickListener(null);
    syncStepView = null;
    deviceScanView.setOnClickListener(null);
    deviceScanView = null;
    deviceBindTestView.setOnClickListener(null);
    deviceBindTestView = null;
    deviceBindViewTestView.setOnClickListener(null);
    deviceBindViewTestView = null;
    deviceBtMacEditView.setOnClickListener(null);
    deviceBtMacEditView = null;
  }
}

/*
 * Fills twenty-one fields of BindDeviceFragment with required view lookups and attaches debouncing
 * listeners to four views, all of which call the fragment's onViewClicked(v). The lookups happen
 * in source order, and the first missing or mistyped view throws, leaving later fields unset. The
 * unbind method nulls the fragment's fields, then detaches the four listeners through references
 * held here. The fragment must branch on the view it is given to tell the four taps apart.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthMoveButton;

public class BindDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; nulled by unbind so a repeated unbind is rejected.
   */
  public BindDeviceFragment target;

  /**
   * The four clicked views are held here so their listeners can be detached. For
   * notify_setting_title this is the only reference anywhere in the binding, since the fragment
   * has no field for it.
   */
  public View viewOk;

  public View viewRetryBind;

  public View viewCancelBind;

  public View viewNotifySettingTitle;

  @UiThread
  public BindDeviceFragment_ViewBinding(final BindDeviceFragment target, View source) {
    this.target = target;

    // Several toggles here are HealthMoveButton; if the layout changes one to another type,
    // castView throws IllegalStateException naming the field.
    target.mCheckBoxWlanDownload = Utils.findRequiredViewAsType(source, R.id.check_box_wlan_download, "field 'mCheckBoxWlanDownload'", HealthMoveButton.class);
    target.notify = Utils.findRequiredViewAsType(source, R.id.notify, "field 'notify'", TextView.class);
    target.openClosedNotify = Utils.findRequiredViewAsType(source, R.id.open_closed_notify, "field 'openClosedNotify'", HealthMoveButton.class);
    target.openWlanDialUpdate = Utils.findRequiredViewAsType(source, R.id.open_wlan_update_dial, "field 'openWlanDialUpdate'", HealthMoveButton.class);
    target.mCheckBoxSmartOTA = Utils.findRequiredViewAsType(source, R.id.check_box_smart_ota, "field 'mCheckBoxSmartOTA'", HealthMoveButton.class);
    target.wlanUpdateDialTitle = Utils.findRequiredViewAsType(source, R.id.wlan_update_dial_title, "field 'wlanUpdateDialTitle'", TextView.class);
    target.wlanUpdateDialSubline = Utils.findRequiredViewAsType(source, R.id.wlan_update_dial_subline, "field 'wlanUpdateDialSubline'", TextView.class);
    View view;
    // ok, retry_bind, cancel_bind and notify_setting_title all reach the same onViewClicked(v), so
    // the handler must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup uses the id scan_result, not the field name, so renaming bindSuccess alone does
    // not change which view it receives.
    target.bindSuccess = Utils.findRequiredViewAsType(source, R.id.scan_result, "field 'bindSuccess'", RelativeLayout.class);
    target.mTvFailReasonDetail = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason_detail, "field 'mTvFailReasonDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retry_bind, "field 'retryBind' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.retryBind = Utils.castView(view, R.id.retry_bind, "field 'retryBind'", HealthButton.class);
    viewRetryBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bindAnim = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'bindAnim'", LottieAnimationView.class);
    target.bindProgress = Utils.findRequiredViewAsType(source, R.id.bind_progress, "field 'bindProgress'", TextView.class);
    target.bindHelp = Utils.findRequiredViewAsType(source, R.id.bind_help, "field 'bindHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_bind, "field 'cancelBind' and method 'onViewClicked'");
    //noinspection ConstantConditions
    target.cancelBind = Utils.castView(view, R.id.cancel_bind, "field 'cancelBind'", HealthButton.class);
    viewCancelBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bindLayout = Utils.findRequiredViewAsType(source, R.id.bind_layout, "field 'bindLayout'", RelativeLayout.class);
    target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", ImageView.class);
    target.scanAnimLayout2 = Utils.findRequiredViewAsType(source, R.id.scan_anim_layout2, "field 'scanAnimLayout2'", ConstraintLayout.class);
    target.root_scan_anim_layout2 = Utils.findRequiredViewAsType(source, R.id.root_scan_anim_layout2, "field 'root_scan_anim_layout2'", FrameLayout.class);
    target.scanSuccessLayout = Utils.findRequiredViewAsType(source, R.id.layout_scan_success, "field 'scanSuccessLayout'", ConstraintLayout.class);
    target.successBtnLayout = Utils.findRequiredViewAsType(source, R.id.layout_scan_success_bottom, "field 'successBtnLayout'", FrameLayout.class);
    // notify_setting_title is looked up only for its click; the description string names just the
    // method, and that text appears in the exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.notify_setting_title, "method 'onViewClicked'");
    viewNotifySettingTitle = view;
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
    // The local copy lets the field be nulled first, so a second call fails with "Bindings already
    // cleared." rather than nulling twice.
    BindDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-one fields set in the constructor are cleared; keep this list in step with the
    // lookups above.
    target.mCheckBoxWlanDownload = null;
    target.notify = null;
    target.openClosedNotify = null;
    target.openWlanDialUpdate = null;
    target.mCheckBoxSmartOTA = null;
    target.wlanUpdateDialTitle = null;
    target.wlanUpdateDialSubline = null;
    target.ok = null;
    target.bindSuccess = null;
    target.mTvFailReasonDetail = null;
    target.retryBind = null;
    target.bindAnim = null;
    target.bindProgress = null;
    target.bindHelp = null;
    target.cancelBind = null;
    target.bindLayout = null;
    target.fail = null;
    target.scanAnimLayout2 = null;
    target.root_scan_anim_layout2 = null;
    target.scanSuccessLayout = null;
    target.successBtnLayout = null;

    // Detaching goes through this binding's references because the fragment's fields were just
    // nulled, and the notify_setting_title view was never stored on the fragment.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewRetryBind.setOnClickListener(null);
    viewRetryBind = null;
    viewCancelBind.setOnClickListener(null);
    viewCancelBind = null;
    viewNotifySettingTitle.setOnClickListener(null);
    viewNotifySettingTitle = null;
  }
}

package com.vivo.health.devices.watch.pwd;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.dial.DialPreviewView;

/**
 * Binds the dial preview, its wrapper and the cancel text for CancelSettingActivity. Tapping
 * tv_pwd_cancel calls cancelSetting, which gets no view argument.
 */
public class CancelSettingActivity_ViewBinding implements Unbinder {
  public CancelSettingActivity target;

  public View viewPwdCancel;

  @UiThread
  public CancelSettingActivity_ViewBinding(final CancelSettingActivity target, View source) {
    this.target = target;

    View view;
    target.imageDial = Utils.findRequiredViewAsType(source, R.id.image_dial, "field 'imageDial'", DialPreviewView.class);
    // Bound as a plain View, so no type check is made for dialWrapper.
    target.dialWrapper = Utils.findRequiredView(source, R.id.watch_dial_icon, "field 'dialWrapper'");
    view = Utils.findRequiredView(source, R.id.tv_pwd_cancel, "field 'tv_pwd_cancel' and method 'cancelSetting'");
    target.tv_pwd_cancel = Utils.castView(view, R.id.tv_pwd_cancel, "field 'tv_pwd_cancel'", TextView.class);
    viewPwdCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageDial = null;
    target.dialWrapper = null;
    target.tv_pwd_cancel = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    viewPwdCancel.setOnClickListener(null);
    viewPwdCancel = null;
  }
}

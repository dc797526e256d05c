/*
 * Wires a single text view of CancelSettingActivity so that a click, filtered by
 * DebouncingOnClickListener, calls cancelSetting. The activity gets no field for this view; the
 * binding keeps it only so that unbind can remove the listener.
 */
package com.vivo.health.devices.watch.pwd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

/**
 * Binds the cancel text for CancelSettingActivity. Tapping tv_pwd_cancel calls cancelSetting,
 * which gets no view argument.
 */
public class CancelSettingActivity_ViewBinding implements Unbinder {
  public CancelSettingActivity target;

  public View viewPwdCancel;

  @UiThread
  public CancelSettingActivity_ViewBinding(final CancelSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pwd_cancel, "method 'cancelSetting'");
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
    // A second unbind throws here, because the first one nulls target before it clears the
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewPwdCancel.setOnClickListener(null);
    viewPwdCancel = null;
  }
}

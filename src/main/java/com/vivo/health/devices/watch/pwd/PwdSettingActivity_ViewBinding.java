/*
 * Binds the password settings screen's views from an inflated layout into the activity's fields,
 * and routes clicks on two rows to activity methods; unbind undoes all of it. The constructor runs
 * on the UI thread after the layout exists, because each lookup throws when its id is missing or
 * the view has the wrong type. The two clickable rows are also kept in this object's own fields,
 * so unbind can still detach their listeners after the activity's fields are cleared.
 */
package com.vivo.health.devices.watch.pwd;

import android.view.View;
import android.support.v7.widget.LinearLayoutCompat;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class PwdSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; a null value here is how a second
   * unbind is detected.
   */
  public PwdSettingActivity target;

  public View updatePwdView;

  public View closeCreatePwdView;

  @UiThread
  public PwdSettingActivity_ViewBinding(final PwdSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCreateOrClosePwd = Utils.findRequiredViewAsType(source, R.id.tv_watch_pwd_close_create, "field 'mTvCreateOrClosePwd'", TextView.class);
    // The description string is used only in the exception raised when the id is absent, naming
    // both the field and the click method that needed this view.
    view = Utils.findRequiredView(source, R.id.ll_watch_pwd_update, "field 'mUpdatePwdLayout' and method 'updatePwd'");
    target.mUpdatePwdLayout = Utils.castView(view, R.id.ll_watch_pwd_update, "field 'mUpdatePwdLayout'", LinearLayoutCompat.class);
    updatePwdView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable has run, so a
    // fast double tap calls updatePwd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_watch_close_create_pwd, "field 'mCreateCloseOrCreatePwdLayout' and method 'createOrClosePwd'");
    target.mCreateCloseOrCreatePwdLayout = Utils.castView(view, R.id.ll_watch_close_create_pwd, "field 'mCreateCloseOrCreatePwdLayout'", LinearLayoutCompat.class);
    closeCreatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrClosePwd();
      }
    });
    target.mTvDisconnectedTip = Utils.findRequiredViewAsType(source, R.id.tv_device_disconnected_tip, "field 'mTvDisconnectedTip'", TextView.class);
    target.mMoveBooleanButton = Utils.findRequiredViewAsType(source, R.id.mbb_watch_unlock, "field 'mMoveBooleanButton'", BbkMoveBoolButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdSettingActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCreateOrClosePwd = null;
    target.mUpdatePwdLayout = null;
    target.mCreateCloseOrCreatePwdLayout = null;
    target.mTvDisconnectedTip = null;
    target.mMoveBooleanButton = null;

    // The anonymous listeners reach the activity through the captured constructor parameter, not
    // this.target, so detaching them is what stops these views from holding the activity.
    updatePwdView.setOnClickListener(null);
    updatePwdView = null;
    closeCreatePwdView.setOnClickListener(null);
    closeCreatePwdView = null;
  }
}

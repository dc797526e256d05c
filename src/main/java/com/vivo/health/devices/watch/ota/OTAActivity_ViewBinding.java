/*
 * Looks up the OTAActivity screen's views: the scroll view, status and progress views, version and
 * update texts, the warning and the bottom bar. It wires the single btn_update_or_install button
 * to onViewClicked() on the target. The handler takes no argument, so it cannot tell which view
 * fired; here only one view is routed to it. unbind clears all thirteen target fields, then
 * removes the listener through the reference kept in btnUpdateOrInstallView.
 */
package com.vivo.health.devices.watch.ota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class OTAActivity_ViewBinding implements Unbinder {
  public OTAActivity target;

  /**
   * This is a second reference to the update/install button, kept so unbind can remove its
   * listener after target.btnUpdateOrInstall is nulled.
   */
  public View btnUpdateOrInstallView;

  @UiThread
  public OTAActivity_ViewBinding(final OTAActivity target, View source) {
    this.target = target;

    View view;
    // Bindings run in the order written. If any lookup throws, the fields before it are already
    // set on the target and the rest are not.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // Found once and cast to Button for the field. The cast throws if the layout has another
    // view type at this id.
    view = Utils.findRequiredView(source, R.id.btn_update_or_install, "field 'btnUpdateOrInstall' and method 'onViewClicked'");
    target.btnUpdateOrInstall = Utils.castView(view, R.id.btn_update_or_install, "field 'btnUpdateOrInstall'", Button.class);
    btnUpdateOrInstallView = view;
    // The View v passed in is ignored; every click on this button calls the target's no-argument
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'ivWatch'", ImageView.class);
    target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tvCurVersion'", TextView.class);
    target.tvNewVersionStatus = Utils.findRequiredViewAsType(source, R.id.tv_new_version_status, "field 'tvNewVersionStatus'", TextView.class);
    target.tvUpdateTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'tvUpdateTitle'", TextView.class);
    target.tvUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tvUpdateContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTAActivity target = this.target;
    // A second call to unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvStatus = null;
    target.tvProgress = null;
    target.progressBar = null;
    target.rlProgress = null;
    target.btnUpdateOrInstall = null;
    target.tvWarn = null;
    target.llBottom = null;
    target.ivWatch = null;
    target.tvCurVersion = null;
    target.tvNewVersionStatus = null;
    target.tvUpdateTitle = null;
    target.tvUpdateContent = null;

    // Removing the listener releases the anonymous class holding the final target, so the button
    // no longer references the activity.
    btnUpdateOrInstallView.setOnClickListener(null);
    btnUpdateOrInstallView = null;
  }
}

/*
 * ButterKnife binding that fills LogWatchActivity's view fields and wires three clickable views to
 * the activity's getLogFile, uploadLogFile and copyHaseCode methods. unbind() reverses the
 * constructor: it nulls the fields and removes the click listeners. It may run only once, because
 * it clears target first and throws when target is already null.
 */
package com.vivo.health.devices.watch.logwatch;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

/**
 * Binds LogWatchActivity's views and click handlers. Every lookup is required: a missing id or a
 * view of the wrong type throws.
 */
public class LogWatchActivity_ViewBinding implements Unbinder {
  public LogWatchActivity target;

  /**
   * The three clickable views are kept here, apart from the activity's fields. This lets unbind()
   * remove their listeners after those fields are nulled.
   */
  public View loadFileView;

  public View submitView;

  public View copyView;

  @UiThread
  public LogWatchActivity_ViewBinding(final LogWatchActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Lookup and cast are done in two steps. The untyped View is kept for listener removal, and
    // the field gets the TextView. The description names both the field and the method, so a
    // failure message points at either use.
    view = Utils.findRequiredView(source, R.id.load_file, "field 'mLoadFile' and method 'getLogFile'");
    target.mLoadFile = Utils.castView(view, R.id.load_file, "field 'mLoadFile'", TextView.class);
    loadFileView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not call
    // getLogFile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getLogFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'uploadLogFile'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadLogFile();
      }
    });
    target.mHasecode = Utils.findRequiredViewAsType(source, R.id.hase_code, "field 'mHasecode'", TextView.class);
    target.progressTips = Utils.findRequiredViewAsType(source, R.id.progress_tips, "field 'progressTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'mCopy' and method 'copyHaseCode'");
    target.mCopy = Utils.castView(view, R.id.copy, "field 'mCopy'", TextView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyHaseCode();
      }
    });
    target.submitTip = Utils.findRequiredViewAsType(source, R.id.submit_tip, "field 'submitTip'", TextView.class);
    target.tvLoadurl = Utils.findRequiredViewAsType(source, R.id.tv_loadurl, "field 'tvLoadurl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogWatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLoadFile = null;
    target.mSubmit = null;
    target.mHasecode = null;
    target.progressTips = null;
    target.mCopy = null;
    target.submitTip = null;
    target.tvLoadurl = null;

    // Listeners are removed only after the fields are cleared. This works because the views are
    // still reachable through these binding fields.
    loadFileView.setOnClickListener(null);
    loadFileView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}

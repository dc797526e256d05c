/*
 * ButterKnife binding for the display settings screen. It fills the screen-off time label and the
 * raise toggle fields, and routes clicks on the screen-off row to the activity's
 * updateScreenOffTime. The row view is kept so unbind can detach its listener before all
 * references are dropped.
 */
package com.vivo.health.devices.watch.display;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class DisplaySettingActivity_ViewBinding implements Unbinder {
  public DisplaySettingActivity target;

  /**
   * Kept only so unbind can remove the click listener installed here; it is null after unbind.
   */
  public View viewScreenOff;

  @UiThread
  public DisplaySettingActivity_ViewBinding(final DisplaySettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvScreenOffTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_screen_off_time, "field 'mTvScreenOffTime'", TextView.class);
    target.mRaiseOn = Utils.findRequiredViewAsType(source, R.id.bb_display_raise, "field 'mRaiseOn'", BbkMoveBoolButton.class);
    view = Utils.findRequiredView(source, R.id.ll_watch_screen_off, "method 'updateScreenOffTime'");
    viewScreenOff = view;
    // DebouncingOnClickListener coalesces rapid repeated clicks, so a quick double tap reaches
    // updateScreenOffTime once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateScreenOffTime(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplaySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScreenOffTime = null;
    target.mRaiseOn = null;

    // The anonymous listener holds the activity, so clearing it stops the row view from keeping
    // the activity reachable.
    viewScreenOff.setOnClickListener(null);
    viewScreenOff = null;
  }
}

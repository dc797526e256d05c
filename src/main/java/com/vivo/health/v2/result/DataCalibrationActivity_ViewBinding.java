/*
 * Wires DataCalibrationActivity's two scroll pickers, distance text, confirm button and content
 * layout to views found under a source view, and sends confirm clicks to the activity's
 * onViewClick. The constructor fills the fields and must run on the UI thread before the activity
 * reads them. unbind reverses this once, nulling each field and detaching the click listener.
 */
package com.vivo.health.v2.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.picker.view.ScrollPickerView;
import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthButton;

public class DataCalibrationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  public DataCalibrationActivity target;

  public View viewTvConfirm;

  @UiThread
  public DataCalibrationActivity_ViewBinding(final DataCalibrationActivity target, View source) {
    this.target = target;

    View view;
    target.sp_left = Utils.findRequiredViewAsType(source, R.id.sp_left, "field 'sp_left'", ScrollPickerView.class);
    target.sp_right = Utils.findRequiredViewAsType(source, R.id.sp_right, "field 'sp_right'", ScrollPickerView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    // The button is first found as a plain View so that one reference can both be cast into the
    // field and carry the click listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", HealthButton.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCalibrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_left = null;
    target.sp_right = null;
    target.tv_distance = null;
    target.tv_confirm = null;
    target.ll_content = null;

    // Detaching the listener drops the anonymous class's reference to the activity, so the button
    // no longer keeps it reachable.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}

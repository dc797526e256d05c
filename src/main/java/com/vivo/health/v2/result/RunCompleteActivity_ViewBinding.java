/*
 * Binds RunCompleteActivity's distance, pace, time and calorie text views from a source view, and
 * sends clicks on the calibration-distance and save-record views to the activity's onViewClick.
 * Both listeners share that one handler, so onViewClick has to tell the two apart by the clicked
 * view. unbind can run only once: it clears the fields, then removes both listeners.
 */
package com.vivo.health.v2.result;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.sport.R;

public class RunCompleteActivity_ViewBinding implements Unbinder {
  public RunCompleteActivity target;

  public View viewTvCalibrationDistance;

  /**
   * The save-record view has no field on the activity, so this is the only reference unbind has
   * for removing its listener.
   */
  public View viewTvSaveRecord;

  @UiThread
  public RunCompleteActivity_ViewBinding(final RunCompleteActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes Butter Knife's lookup throw, and the field name appears in the message.
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_calibration_distance, "field 'tv_calibration_distance' and method 'onViewClick'");
    target.tv_calibration_distance = Utils.castView(view, R.id.tv_calibration_distance, "field 'tv_calibration_distance'", TextView.class);
    viewTvCalibrationDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_average_pace = Utils.findRequiredViewAsType(source, R.id.tv_average_pace, "field 'tv_average_pace'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_calorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tv_calorie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_record, "method 'onViewClick'");
    viewTvSaveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RunCompleteActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_distance = null;
    target.tv_calibration_distance = null;
    target.tv_average_pace = null;
    target.tv_time = null;
    target.tv_calorie = null;

    viewTvCalibrationDistance.setOnClickListener(null);
    viewTvCalibrationDistance = null;
    viewTvSaveRecord.setOnClickListener(null);
    viewTvSaveRecord = null;
  }
}

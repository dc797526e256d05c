/*
 * Looks up the sleep timing editor's views by id in the inflated layout and stores each one in a
 * field of the activity, with no click handling; unbind nulls the same fields. Every lookup is
 * required, so a layout lacking any of these ids, or holding a view of another type, throws from
 * the constructor. The fields assigned before the failing lookup stay set and the rest stay null.
 * After unbind the activity must not use these fields, and calling unbind again throws.
 */
package com.vivo.health.devices.watch.sleeptiming;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;

public class SleepTimingEditActivity_ViewBinding implements Unbinder {
  public SleepTimingEditActivity target;

  @UiThread
  public SleepTimingEditActivity_ViewBinding(SleepTimingEditActivity target, View source) {
    this.target = target;

    // Looked up without a type check because the field is a plain View, so the layout may use any
    // view class for this id.
    target.contentDesView = Utils.findRequiredView(source, R.id.contentDesView, "field 'contentDesView'");
    target.cv_bedtime = Utils.findRequiredViewAsType(source, R.id.cv_bedtime, "field 'cv_bedtime'", CardView.class);
    target.cv_wake_time = Utils.findRequiredViewAsType(source, R.id.cv_wake_time, "field 'cv_wake_time'", CardView.class);
    target.tv_sleep_bedtime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_bedtime, "field 'tv_sleep_bedtime'", TextView.class);
    target.tv_sleep_wake_time = Utils.findRequiredViewAsType(source, R.id.tv_sleep_wake_time, "field 'tv_sleep_wake_time'", TextView.class);
    target.tv_sleep_duration_time = Utils.findRequiredViewAsType(source, R.id.tv_sleep_duration_time, "field 'tv_sleep_duration_time'", TextView.class);
    // The weekday views are bound 1 through 6 and then 0; the order only decides which missing id
    // is reported, since the first failed lookup aborts the rest.
    target.tv_week_1 = Utils.findRequiredViewAsType(source, R.id.tv_week_1, "field 'tv_week_1'", CheckedTextView.class);
    target.tv_week_2 = Utils.findRequiredViewAsType(source, R.id.tv_week_2, "field 'tv_week_2'", CheckedTextView.class);
    target.tv_week_3 = Utils.findRequiredViewAsType(source, R.id.tv_week_3, "field 'tv_week_3'", CheckedTextView.class);
    target.tv_week_4 = Utils.findRequiredViewAsType(source, R.id.tv_week_4, "field 'tv_week_4'", CheckedTextView.class);
    target.tv_week_5 = Utils.findRequiredViewAsType(source, R.id.tv_week_5, "field 'tv_week_5'", CheckedTextView.class);
    target.tv_week_6 = Utils.findRequiredViewAsType(source, R.id.tv_week_6, "field 'tv_week_6'", CheckedTextView.class);
    target.tv_week_0 = Utils.findRequiredViewAsType(source, R.id.tv_week_0, "field 'tv_week_0'", CheckedTextView.class);
    target.layout_sleep_remind = Utils.findRequiredViewAsType(source, R.id.layout_sleep_remind, "field 'layout_sleep_remind'", RelativeLayout.class);
    target.tv_bedtime_reminder_min = Utils.findRequiredViewAsType(source, R.id.tv_bedtime_reminder_min, "field 'tv_bedtime_reminder_min'", TextView.class);
    target.checkbox_wake_up_alarm = Utils.findRequiredViewAsType(source, R.id.checkbox_wake_up_alarm, "field 'checkbox_wake_up_alarm'", HealthMoveButton.class);
    // The field name and the layout id differ here (delete_btn against btn_delete), so renaming
    // either side must keep this pairing in step.
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'delete_btn'", Button.class);
    target.img_bedtime_warning = Utils.findRequiredViewAsType(source, R.id.img_bedtime_warning, "field 'img_bedtime_warning'", ImageView.class);
    target.img_wake_time_warning = Utils.findRequiredViewAsType(source, R.id.img_wake_time_warning, "field 'img_wake_time_warning'", ImageView.class);
    target.tv_sleep_timing = Utils.findRequiredViewAsType(source, R.id.tv_sleep_timing, "field 'tv_sleep_timing'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the activity's fields stay set and
   * the double-unbind check is skipped.
   */
  @Override
  @CallSuper
  public void unbind() {
    SleepTimingEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means any later call fails the null check above.
    this.target = null;

    // Nulling each field drops the activity's references into the view tree, so the activity no
    // longer holds these views through them.
    target.contentDesView = null;
    target.cv_bedtime = null;
    target.cv_wake_time = null;
    target.tv_sleep_bedtime = null;
    target.tv_sleep_wake_time = null;
    target.tv_sleep_duration_time = null;
    target.tv_week_1 = null;
    target.tv_week_2 = null;
    target.tv_week_3 = null;
    target.tv_week_4 = null;
    target.tv_week_5 = null;
    target.tv_week_6 = null;
    target.tv_week_0 = null;
    target.layout_sleep_remind = null;
    target.tv_bedtime_reminder_min = null;
    target.checkbox_wake_up_alarm = null;
    target.delete_btn = null;
    target.img_bedtime_warning = null;
    target.img_wake_time_warning = null;
    target.tv_sleep_timing = null;
  }
}

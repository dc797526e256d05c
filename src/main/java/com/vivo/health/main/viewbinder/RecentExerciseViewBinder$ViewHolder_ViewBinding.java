/*
 * Connects the twelve view fields of a RecentExerciseViewBinder.ViewHolder to the views under a
 * source view, looking each one up by resource id, and later releases them. The constructor must
 * finish before the holder's fields are read, because each field stays unset until its lookup
 * runs. Each lookup both finds the view and casts it to the field's type, so a missing id or a
 * mismatched widget class fails while the holder is being built, not later when the field is used.
 * unbind clears the stored target and then every field; a second call throws instead of clearing
 * again.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class RecentExerciseViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards, which is how a repeated
   * unbind is detected.
   */
  private RecentExerciseViewBinder.ViewHolder target;

  @UiThread
  public RecentExerciseViewBinder$ViewHolder_ViewBinding(
      RecentExerciseViewBinder.ViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if the id is absent from the
    // inflated layout or is of another class.
    target.container = Utils.findRequiredViewAsType(source, R.id.cl_recent_card, "field 'container'", ConstraintLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_sport, "field 'image'", ImageView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.tv_sport_type, "field 'type'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'startTime'", TextView.class);
    target.costTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'costTime'", TextView.class);
    target.calorie = Utils.findRequiredViewAsType(source, R.id.tv_heat, "field 'calorie'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distance'", TextView.class);
    target.timeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'timeUnit'", TextView.class);
    target.calorieUnit = Utils.findRequiredViewAsType(source, R.id.tv_heat_desc, "field 'calorieUnit'", TextView.class);
    target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_desc, "field 'distanceUnit'", TextView.class);
    target.allSportRecord = Utils.findRequiredViewAsType(source, R.id.cl_all_sport_record, "field 'allSportRecord'", ConstraintLayout.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'distanceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentExerciseViewBinder.ViewHolder target = this.target;
    // The guard runs before any field is touched, so a second unbind throws without changing the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds on
    // to the holder.
    this.target = null;

    target.container = null;
    target.image = null;
    target.type = null;
    target.startTime = null;
    target.costTime = null;
    target.calorie = null;
    target.distance = null;
    target.timeUnit = null;
    target.calorieUnit = null;
    target.distanceUnit = null;
    target.allSportRecord = null;
    target.distanceLayout = null;
  }
}

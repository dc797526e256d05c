/*
 * Connects the six view fields of a TodayExerciseViewBinder.ViewHolder to the views under a source
 * view, looking each one up by resource id. Each lookup finds the view and casts it, so a missing
 * id or a wrong widget class fails while the holder is built. unbind clears the stored target and
 * then every field; a second call throws.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;
import com.vivo.health.main.widget.SportCircleView;

public class TodayExerciseViewBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private TodayExerciseViewBinder.ViewHolder target;

  @UiThread
  public TodayExerciseViewBinder$ViewHolder_ViewBinding(TodayExerciseViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.layout_today_exercise, "field 'container'", ConstraintLayout.class);
    // The cast target is the app's own SportCircleView, so the layout must use that class for this
    // id.
    target.mSportCircleView = Utils.findRequiredViewAsType(source, R.id.circle_view_sport_main, "field 'mSportCircleView'", SportCircleView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.tv_current_step, "field 'step'", TextView.class);
    target.aims = Utils.findRequiredViewAsType(source, R.id.tv_aims_step, "field 'aims'", TextView.class);
    target.calorie = Utils.findRequiredViewAsType(source, R.id.tv_heat, "field 'calorie'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayExerciseViewBinder.ViewHolder target = this.target;
    // Checked before anything is cleared, so a repeated unbind throws and leaves the holder as it
    // is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mSportCircleView = null;
    target.step = null;
    target.aims = null;
    target.calorie = null;
    target.distance = null;
  }
}

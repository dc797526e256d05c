/*
 * Attaches the allSportRecord layout of NoRecentExerciseViewBinder.ViewHolder from the item view
 * and detaches it on unbind. Calling unbind a second time throws.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class NoRecentExerciseViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private NoRecentExerciseViewBinder.ViewHolder target;

  @UiThread
  public NoRecentExerciseViewBinder$ViewHolder_ViewBinding(
      NoRecentExerciseViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Required lookup: the row must contain cl_all_sport_record as a ConstraintLayout, or
    // construction throws and names the field.
    target.allSportRecord = Utils.findRequiredViewAsType(source, R.id.cl_all_sport_record, "field 'allSportRecord'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoRecentExerciseViewBinder.ViewHolder target = this.target;
    // target is nulled before the field is cleared, which is what makes a repeated unbind
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allSportRecord = null;
  }
}

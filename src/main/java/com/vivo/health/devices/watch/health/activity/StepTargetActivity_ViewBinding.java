/*
 * Binds and unbinds the step goal preference view of StepTargetActivity in the ButterKnife style.
 * The constructor finds the view in source and stores it on the activity, and unbind clears it
 * again.
 */
package com.vivo.health.devices.watch.health.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.StepGoalPreferences;
import com.vivo.health.devices.R;

public class StepTargetActivity_ViewBinding implements Unbinder {
  public StepTargetActivity target;

  @UiThread
  public StepTargetActivity_ViewBinding(StepTargetActivity target, View source) {
    this.target = target;

    target.mPrefStepGoal = Utils.findRequiredViewAsType(source, R.id.key_step_goal, "field 'mPrefStepGoal'", StepGoalPreferences.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepTargetActivity target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrefStepGoal = null;
  }
}

/*
 * Butter Knife binder for GoalSettingActivity: the constructor finds two required views in
 * rootView and writes them into the activity's step and weight goal fields, and unbind later nulls
 * those fields and drops its activity reference. No click listeners are involved, so unbind has
 * nothing to detach.
 */
package com.vivo.health.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds GoalSettingActivity's two goal rows from rootView; unbind() reverses this once.
 */
public class GoalSettingActivity_ViewBinding implements Unbinder {
  public GoalSettingActivity activity;

  @UiThread
  public GoalSettingActivity_ViewBinding(GoalSettingActivity contextClass, View rootView) {
    this.activity = contextClass;
    // Butter Knife reports a missing id or a view of the wrong type as an error that names the
    // field in this description string.
    contextClass.stepGoal = Utils.findRequiredViewAsType(rootView, R.id.key_step_goal, "field 'stepGoal'", StepGoalPreferences.class);
    contextClass.weightGoal = Utils.findRequiredViewAsType(rootView, R.id.key_weight_goal, "field 'weightGoal'", WeightGoalPreferences.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalSettingActivity contextClass = activity;
    if (contextClass == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    contextClass.stepGoal = null;
    contextClass.weightGoal = null;
  }
}

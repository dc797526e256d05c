package com.vivo.health.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthTargetPicker;

/**
 * Binds GoalSettingActivity's views from rootView and routes taps on tv_save to save(); unbind()
 * reverses this once.
 */
public class GoalSettingActivity_ViewBinding implements Unbinder {
  public GoalSettingActivity activity;

  public View saveView;

  @UiThread
  public GoalSettingActivity_ViewBinding(GoalSettingActivity contextClass, View rootView) {
    this.activity = contextClass;
    contextClass.target_picker = Utils.findRequiredViewAsType(rootView, R.id.target_picker, "field 'target_picker'", HealthTargetPicker.class);
    contextClass.tv_target_step = Utils.findRequiredViewAsType(rootView, R.id.tv_target_step, "field 'tv_target_step'", TextView.class);
    contextClass.cl_target_step = Utils.findRequiredViewAsType(rootView, R.id.cl_target_step, "field 'cl_target_step'", ConstraintLayout.class);
    contextClass.tv_step = Utils.findRequiredViewAsType(rootView, R.id.tv_step, "field 'tv_step'", TextView.class);
    // The view is also held in saveView so unbind() can remove its listener after the activity
    // field is nulled.
    View viewTmp1 = Utils.findRequiredView(rootView, R.id.tv_save, "field 'tv_save' and method 'save'");
    contextClass.tv_save = Utils.castView(viewTmp1, R.id.tv_save, "field 'tv_save'", TextView.class);
    saveView = viewTmp1;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls save() once.
    viewTmp1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.save();
      }
    });
    contextClass.bottomLayout = Utils.findRequiredViewAsType(rootView, R.id.ll_bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalSettingActivity contextClass = activity;
    // A second unbind() throws instead of passing silently, since activity is already null.
    if (contextClass == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    contextClass.target_picker = null;
    contextClass.tv_target_step = null;
    contextClass.cl_target_step = null;
    contextClass.tv_step = null;
    contextClass.tv_save = null;
    contextClass.bottomLayout = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}

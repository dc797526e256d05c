/*
 * Attaches DailyActHomeWidgetView's card to views under a source view: the step, calorie,
 * medium-high, stand, distance and climb sections, a circle chart and a background view. Seven of
 * those views, the six section layouts plus the background, get a debouncing click listener that
 * forwards to the widget's single onLayoutClick, so that method has to branch on the clicked view.
 * The constructor must run on the UI thread before the widget reads its fields. unbind is how they
 * are released and may be called only once.
 */
package com.vivo.health.widget.dailyActivity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthNightBGView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.R;

public class DailyActHomeWidgetView_ViewBinding implements Unbinder {
  public DailyActHomeWidgetView target;

  /**
   * Each view* field mirrors one clickable view so that unbind can remove its listener later. They
   * are set in the constructor in the same order the listeners are attached.
   */
  public View viewClStepDataLayout;

  public View viewClCalorieDataLayout;

  public View viewClMediumHighDataLayout;

  public View viewClStandLayout;

  public View viewLlDistanceLayout;

  public View viewLlClimbLayout;

  public View viewBgView;

  /**
   * Every lookup is required: if an id is missing from source, or the view found is not of the
   * requested class, Butter Knife throws and the rest of the binding does not happen.
   */
  @UiThread
  public DailyActHomeWidgetView_ViewBinding(final DailyActHomeWidgetView target, View source) {
    this.target = target;

    View view;
    target.mClCardLayout = Utils.findRequiredViewAsType(source, R.id.cl_card_layout, "field 'mClCardLayout'", ConstraintLayout.class);
    // Clickable views are found as a plain View first and then cast into the widget field, so one
    // reference serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.cl_step_data_layout, "field 'mClStepDataLayout' and method 'onLayoutClick'");
    target.mClStepDataLayout = Utils.castView(view, R.id.cl_step_data_layout, "field 'mClStepDataLayout'", ConstraintLayout.class);
    viewClStepDataLayout = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that come too soon after an accepted
    // one, so a quick double tap reaches onLayoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    target.mTvStepData = Utils.findRequiredViewAsType(source, R.id.tv_step_data, "field 'mTvStepData'", HealthTextView.class);
    target.mTvStepTarget = Utils.findRequiredViewAsType(source, R.id.tv_step_target, "field 'mTvStepTarget'", HealthTextView.class);
    // The empty-state views of the step, calorie, medium-high and stand sections are ImageViews,
    // unlike the HealthTextView data and target fields next to them.
    target.mTvStepEmpty = Utils.findRequiredViewAsType(source, R.id.tv_step_empty, "field 'mTvStepEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_calorie_data_layout, "field 'mClCalorieDataLayout' and method 'onLayoutClick'");
    target.mClCalorieDataLayout = Utils.castView(view, R.id.cl_calorie_data_layout, "field 'mClCalorieDataLayout'", ConstraintLayout.class);
    viewClCalorieDataLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    target.mTvCalorieData = Utils.findRequiredViewAsType(source, R.id.tv_calorie_data, "field 'mTvCalorieData'", HealthTextView.class);
    target.mTvCalorieTarget = Utils.findRequiredViewAsType(source, R.id.tv_calorie_target, "field 'mTvCalorieTarget'", HealthTextView.class);
    target.mTvCalorieEmpty = Utils.findRequiredViewAsType(source, R.id.tv_calorie_empty, "field 'mTvCalorieEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_medium_high_data_layout, "field 'mClMediumHighDataLayout' and method 'onLayoutClick'");
    target.mClMediumHighDataLayout = Utils.castView(view, R.id.cl_medium_high_data_layout, "field 'mClMediumHighDataLayout'", ConstraintLayout.class);
    viewClMediumHighDataLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    target.mTvMediumHighData = Utils.findRequiredViewAsType(source, R.id.tv_medium_high_data, "field 'mTvMediumHighData'", HealthTextView.class);
    target.mTvMediumHighTarget = Utils.findRequiredViewAsType(source, R.id.tv_medium_high_target, "field 'mTvMediumHighTarget'", HealthTextView.class);
    target.mTvMediumHighUnit = Utils.findRequiredViewAsType(source, R.id.tv_medium_high_unit, "field 'mTvMediumHighUnit'", HealthTextView.class);
    target.mTvMediumHighEmpty = Utils.findRequiredViewAsType(source, R.id.tv_medium_high_empty, "field 'mTvMediumHighEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_stand_layout, "field 'mClStandLayout' and method 'onLayoutClick'");
    target.mClStandLayout = Utils.castView(view, R.id.cl_stand_layout, "field 'mClStandLayout'", ConstraintLayout.class);
    viewClStandLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    target.mTvStandData = Utils.findRequiredViewAsType(source, R.id.tv_stand_data, "field 'mTvStandData'", HealthTextView.class);
    target.mTvStandTarget = Utils.findRequiredViewAsType(source, R.id.tv_stand_target, "field 'mTvStandTarget'", HealthTextView.class);
    // The field is named mIvStandEmpty but the layout id is tv_stand_empty. The id used here has
    // to match the layout, not the field name.
    target.mIvStandEmpty = Utils.findRequiredViewAsType(source, R.id.tv_stand_empty, "field 'mIvStandEmpty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_distance_layout, "field 'mLlDistanceLayout' and method 'onLayoutClick'");
    target.mLlDistanceLayout = Utils.castView(view, R.id.ll_distance_layout, "field 'mLlDistanceLayout'", LinearLayout.class);
    viewLlDistanceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    // The distance and climb sections each have an outer clickable LinearLayout and an inner
    // content layout. Only the outer one gets a listener.
    target.mLlDistanceContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_distance_content_layout, "field 'mLlDistanceContentLayout'", LinearLayout.class);
    target.mTvDistanceData = Utils.findRequiredViewAsType(source, R.id.tv_distance_data, "field 'mTvDistanceData'", HealthTextView.class);
    target.mTvDistanceLabel = Utils.findRequiredViewAsType(source, R.id.tv_distance_label, "field 'mTvDistanceLabel'", HealthTextView.class);
    target.mTvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'mTvDistanceUnit'", HealthTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_climb_layout, "field 'mLlClimbLayout' and method 'onLayoutClick'");
    target.mLlClimbLayout = Utils.castView(view, R.id.ll_climb_layout, "field 'mLlClimbLayout'", LinearLayout.class);
    viewLlClimbLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
    target.mLlClimbContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_climb_content_layout, "field 'mLlClimbContentLayout'", LinearLayout.class);
    target.mTvClimbData = Utils.findRequiredViewAsType(source, R.id.tv_climb_data, "field 'mTvClimbData'", HealthTextView.class);
    target.mTvClimbLabel = Utils.findRequiredViewAsType(source, R.id.tv_climb_label, "field 'mTvClimbLabel'", HealthTextView.class);
    target.mTvClimbUnit = Utils.findRequiredViewAsType(source, R.id.tv_climb_unit, "field 'mTvClimbUnit'", HealthTextView.class);
    // The circle chart is bound as a plain field, and this class gives it no click listener.
    target.mDacChat = Utils.findRequiredViewAsType(source, R.id.dac_chat, "field 'mDacChat'", DailyActivityCircleView.class);
    // The background view is the seventh and last clickable view. It routes to the same
    // onLayoutClick as the six section layouts.
    view = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onLayoutClick'");
    target.bgView = Utils.castView(view, R.id.bg_view, "field 'bgView'", HealthNightBGView.class);
    viewBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyActHomeWidgetView target = this.target;
    // target also acts as the bound flag: null means unbind has already run, and a repeat call
    // throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself stops pointing at the widget while the
    // local copy is still used below.
    this.target = null;

    // All thirty widget fields are nulled, including the non-clickable ones, so the widget holds
    // no view references after unbind.
    target.mClCardLayout = null;
    target.mClStepDataLayout = null;
    target.mTvStepData = null;
    target.mTvStepTarget = null;
    target.mTvStepEmpty = null;
    target.mClCalorieDataLayout = null;
    target.mTvCalorieData = null;
    target.mTvCalorieTarget = null;
    target.mTvCalorieEmpty = null;
    target.mClMediumHighDataLayout = null;
    target.mTvMediumHighData = null;
    target.mTvMediumHighTarget = null;
    target.mTvMediumHighUnit = null;
    target.mTvMediumHighEmpty = null;
    target.mClStandLayout = null;
    target.mTvStandData = null;
    target.mTvStandTarget = null;
    target.mIvStandEmpty = null;
    target.mLlDistanceLayout = null;
    target.mLlDistanceContentLayout = null;
    target.mTvDistanceData = null;
    target.mTvDistanceLabel = null;
    target.mTvDistanceUnit = null;
    target.mLlClimbLayout = null;
    target.mLlClimbContentLayout = null;
    target.mTvClimbData = null;
    target.mTvClimbLabel = null;
    target.mTvClimbUnit = null;
    target.mDacChat = null;
    target.bgView = null;

    // Each listener is an anonymous class that holds the widget. Removing it before nulling the
    // mirror field stops the clickable views from keeping the widget reachable.
    viewClStepDataLayout.setOnClickListener(null);
    viewClStepDataLayout = null;
    viewClCalorieDataLayout.setOnClickListener(null);
    viewClCalorieDataLayout = null;
    viewClMediumHighDataLayout.setOnClickListener(null);
    viewClMediumHighDataLayout = null;
    viewClStandLayout.setOnClickListener(null);
    viewClStandLayout = null;
    viewLlDistanceLayout.setOnClickListener(null);
    viewLlDistanceLayout = null;
    viewLlClimbLayout.setOnClickListener(null);
    viewLlClimbLayout = null;
    viewBgView.setOnClickListener(null);
    viewBgView = null;
  }
}

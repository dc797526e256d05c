/*
 * Binds the calorie chart layout to one object: a chartLayout frame, four CalorieBarChartView
 * instances, a ChartPointerView under the id popArrowView, and two included layouts bound through
 * nested binding classes. Unlike the distance chart, its fixed block is bound with
 * StepChartFixedDataBinding, so it relies on that class's ids. bind stops at the first missing id
 * and reports it. A missing view inside an include is reported by the nested bind instead.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.exerciseV2.calorie.view.CalorieBarChartView;
import com.vivo.health.physical.view.common.ChartPointerView;

/**
 * View binding for layout_calorie_chart: the figure (or the pop-up of a column) over the four calorie
 * charts (day, week, month, year), of which one is shown.
 */
public final class LayoutCalorieChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartLayout;

  @NonNull
  public final CalorieBarChartView dailyBarChartView;

  @NonNull
  public final CalorieBarChartView weekBarChartView;

  @NonNull
  public final CalorieBarChartView monthBarChartView;

  @NonNull
  public final CalorieBarChartView yearBarChartView;

  @NonNull
  public final ChartPointerView popArrowView;

  /**
   * A nested binding over the pop layout; its root view is reached through popView.getRoot().
   */
  @NonNull
  public final ViewChartPopDataBinding popView;

  /**
   * Typed as StepChartFixedDataBinding, so code that updates the figures in this block goes
   * through that class's fields.
   */
  @NonNull
  public final StepChartFixedDataBinding fixedView;

  private LayoutCalorieChartBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout chartLayout, @NonNull CalorieBarChartView dailyBarChartView, @NonNull CalorieBarChartView weekBarChartView, @NonNull CalorieBarChartView monthBarChartView, @NonNull CalorieBarChartView yearBarChartView, @NonNull ChartPointerView popArrowView, @NonNull ViewChartPopDataBinding popView, @NonNull StepChartFixedDataBinding fixedView) {
    this.rootView = rootView;
    this.chartLayout = chartLayout;
    this.dailyBarChartView = dailyBarChartView;
    this.weekBarChartView = weekBarChartView;
    this.monthBarChartView = monthBarChartView;
    this.yearBarChartView = yearBarChartView;
    this.popArrowView = popArrowView;
    this.popView = popView;
    this.fixedView = fixedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalorieChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalorieChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the inflated LinearLayout. If
    // attachToParent is true, the root is added to parent afterwards, so parent must not be null
    // in that case.
    View root = inflater.inflate(R.layout.layout_calorie_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalorieChartBinding bind(@NonNull View rootView) {
    // Each assignment comes before its lookup, so after a break, id names the first view not
    // found. For example, if all four charts exist but popArrowView does not, the message names
    // popArrowView.
    int id;
    missingId: {
      id = R.id.chartLayout;
      FrameLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.dailyBarChartView;
      CalorieBarChartView dailyBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (dailyBarChartView == null) {
        break missingId;
      }

      id = R.id.weekBarChartView;
      CalorieBarChartView weekBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekBarChartView == null) {
        break missingId;
      }

      id = R.id.monthBarChartView;
      CalorieBarChartView monthBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthBarChartView == null) {
        break missingId;
      }

      id = R.id.yearBarChartView;
      CalorieBarChartView yearBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearBarChartView == null) {
        break missingId;
      }

      id = R.id.popArrowView;
      ChartPointerView popArrowView = ViewBindings.findChildViewById(rootView, id);
      if (popArrowView == null) {
        break missingId;
      }

      id = R.id.popView;
      // Only the include's root is looked up here; ViewChartPopDataBinding.bind on it checks that
      // include's children.
      View popViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (popViewRoot == null) {
        break missingId;
      }
      ViewChartPopDataBinding popView = ViewChartPopDataBinding.bind(popViewRoot);

      id = R.id.fixedView;
      View fixedViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (fixedViewRoot == null) {
        break missingId;
      }
      // An exception from this nested bind propagates unchanged and names an id from the fixed
      // layout, not one listed in this method.
      StepChartFixedDataBinding fixedView = StepChartFixedDataBinding.bind(fixedViewRoot);

      // Built only after every lookup has succeeded, which is what lets every field be declared
      // NonNull.
      return new LayoutCalorieChartBinding((LinearLayout) rootView, chartLayout, dailyBarChartView, weekBarChartView, monthBarChartView, yearBarChartView, popArrowView, popView, fixedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

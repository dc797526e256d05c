/*
 * Binds the stand chart layout to one object: a frame with four StandBarCharView instances, a
 * pointer under the id popIndicator, and two includes bound through ViewChartPopDataBinding and
 * StepChartFixedDataBinding. bind resolves the ids in that order. For each include, it looks up
 * the root as a plain View and passes it to the nested bind, which checks the include's own
 * children. Any missing id stops binding with a NullPointerException naming it, whether the
 * exception comes from this method or from a nested one, so an instance is only ever built
 * complete.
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
import com.vivo.health.physical.business.exerciseV2.stand.view.StandBarCharView;
import com.vivo.health.physical.view.common.ChartPointerView;

/**
 * View binding for layout_stand_chart: the figure (or the pop-up of a column) over the four stand
 * charts (day, week, month, year), of which one is shown.
 */
public final class LayoutStandChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final StandBarCharView dailyStandBarChartView;

  @NonNull
  public final StandBarCharView weekStandBarChartView;

  @NonNull
  public final StandBarCharView monthStandBarChartView;

  @NonNull
  public final StandBarCharView yearStandBarChartView;

  /**
   * The same ChartPointerView type that the distance and calorie chart bindings use, here under
   * the id popIndicator.
   */
  @NonNull
  public final ChartPointerView popIndicator;

  @NonNull
  public final ViewChartPopDataBinding popView;

  /**
   * Shares StepChartFixedDataBinding with the calorie chart layout, so both fixed blocks must keep
   * that class's ids.
   */
  @NonNull
  public final StepChartFixedDataBinding fixedView;

  private LayoutStandChartBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout chartContainer, @NonNull StandBarCharView dailyStandBarChartView, @NonNull StandBarCharView weekStandBarChartView, @NonNull StandBarCharView monthStandBarChartView, @NonNull StandBarCharView yearStandBarChartView, @NonNull ChartPointerView popIndicator, @NonNull ViewChartPopDataBinding popView, @NonNull StepChartFixedDataBinding fixedView) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.dailyStandBarChartView = dailyStandBarChartView;
    this.weekStandBarChartView = weekStandBarChartView;
    this.monthStandBarChartView = monthStandBarChartView;
    this.yearStandBarChartView = yearStandBarChartView;
    this.popIndicator = popIndicator;
    this.popView = popView;
    this.fixedView = fixedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStandChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStandChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the LinearLayout root is what bind receives and what getRoot
    // returns. addView then attaches it if requested, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_stand_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStandChartBinding bind(@NonNull View rootView) {
    // Each id is stored before its search, so the value left here after a break is the first view
    // not found. For example, if only yearStandBarChartView is absent, the message names that id.
    int id;
    missingId: {
      id = R.id.chartContainer;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.dailyStandBarChartView;
      StandBarCharView dailyStandBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (dailyStandBarChartView == null) {
        break missingId;
      }

      id = R.id.weekStandBarChartView;
      StandBarCharView weekStandBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekStandBarChartView == null) {
        break missingId;
      }

      id = R.id.monthStandBarChartView;
      StandBarCharView monthStandBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthStandBarChartView == null) {
        break missingId;
      }

      id = R.id.yearStandBarChartView;
      StandBarCharView yearStandBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearStandBarChartView == null) {
        break missingId;
      }

      id = R.id.popIndicator;
      ChartPointerView popIndicator = ViewBindings.findChildViewById(rootView, id);
      if (popIndicator == null) {
        break missingId;
      }

      id = R.id.popView;
      // Only the root of the pop include is needed at this level; its children are resolved by the
      // nested bind on the next step.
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
      // A missing child inside the fixed include throws from the nested bind with that include's
      // id, skipping the message at the end of this method.
      StepChartFixedDataBinding fixedView = StepChartFixedDataBinding.bind(fixedViewRoot);

      // The LinearLayout cast runs last, after all lookups, so a root of another type fails with
      // ClassCastException.
      return new LayoutStandChartBinding((LinearLayout) rootView, chartContainer, dailyStandBarChartView, weekStandBarChartView, monthStandBarChartView, yearStandBarChartView, popIndicator, popView, fixedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

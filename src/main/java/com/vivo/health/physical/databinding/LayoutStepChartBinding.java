/*
 * Binds the step chart layout to typed fields. The two inflate methods build the view tree from
 * R.layout.layout_step_chart and hand its root to bind. bind looks up each required child by id,
 * wraps the two included sections (popView and fixedView) in their own bindings, and passes
 * everything to the private constructor, which stores them in final fields. Children are checked
 * in field order, and the first absent id stops bind with a NullPointerException carrying that
 * id's resource name. A built binding only holds view references and keeps no other state.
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
import com.vivo.health.physical.business.exerciseV2.step.view.StepBarChartView;
import com.vivo.health.physical.view.common.ChartPointerView;

/**
 * View binding for layout_step_chart: the figure (or the pop-up of a column) over the four step charts
 * (day, week, month, year), of which one is shown.
 */
public final class LayoutStepChartBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to LinearLayout, so binding a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final StepBarChartView dailyBarChartView;

  @NonNull
  public final StepBarChartView weekBarChartView;

  @NonNull
  public final StepBarChartView monthBarChartView;

  @NonNull
  public final StepBarChartView yearBarChartView;

  @NonNull
  public final ChartPointerView popContainer;

  /**
   * Built by ViewChartPopDataBinding.bind from the view found under R.id.popView, so
   * popView.getRoot() is that same included view.
   */
  @NonNull
  public final ViewChartPopDataBinding popView;

  /**
   * Built the same way from R.id.fixedView; its aliased text fields all point into that one
   * included view.
   */
  @NonNull
  public final StepChartFixedDataBinding fixedView;

  private LayoutStepChartBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout chartContainer, @NonNull StepBarChartView dailyBarChartView, @NonNull StepBarChartView weekBarChartView, @NonNull StepBarChartView monthBarChartView, @NonNull StepBarChartView yearBarChartView, @NonNull ChartPointerView popContainer, @NonNull ViewChartPopDataBinding popView, @NonNull StepChartFixedDataBinding fixedView) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.dailyBarChartView = dailyBarChartView;
    this.weekBarChartView = weekBarChartView;
    this.monthBarChartView = monthBarChartView;
    this.yearBarChartView = yearBarChartView;
    this.popContainer = popContainer;
    this.popView = popView;
    this.fixedView = fixedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStepChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved; attaching is always false here
    // and is done below only on request. A true attachToParent needs a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_step_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepChartBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null and breaks out of this
    // block, id still names the missing view for the message below.
    missingId: {
      id = R.id.chartContainer;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.dailyBarChartView;
      StepBarChartView dailyBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (dailyBarChartView == null) {
        break missingId;
      }

      id = R.id.weekBarChartView;
      StepBarChartView weekBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekBarChartView == null) {
        break missingId;
      }

      id = R.id.monthBarChartView;
      StepBarChartView monthBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthBarChartView == null) {
        break missingId;
      }

      id = R.id.yearBarChartView;
      StepBarChartView yearBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearBarChartView == null) {
        break missingId;
      }

      id = R.id.popContainer;
      ChartPointerView popContainer = ViewBindings.findChildViewById(rootView, id);
      if (popContainer == null) {
        break missingId;
      }

      id = R.id.popView;
      // The included section is fetched as a plain View and then bound. If a view inside it is
      // missing, the nested bind throws with that inner id and control never reaches the message
      // here.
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
      StepChartFixedDataBinding fixedView = StepChartFixedDataBinding.bind(fixedViewRoot);

      // Reached only when all eight children were found.
      return new LayoutStepChartBinding((LinearLayout) rootView, chartContainer, dailyBarChartView, weekBarChartView, monthBarChartView, yearBarChartView, popContainer, popView, fixedView);
    }
    // getResourceName turns the int id into its "package:type/entry" text, so a missing
    // chartContainer is reported by a name ending in "id/chartContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

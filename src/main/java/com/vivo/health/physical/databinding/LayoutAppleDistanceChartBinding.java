/*
 * Resolves the distance chart layout into one object: a frame holding four bar chart views, a
 * pointer view, and two included layouts that are bound through their own binding classes. bind
 * checks the ids in this order: container, the daily, week, month and year charts, pointer, then
 * the pop and fixed includes. For each include, it finds the include's root as a plain View and
 * hands it to that include's own bind, so the include's children are checked too and a failure
 * there throws from the nested bind. Every field is final and set once, inside bind.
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
import com.vivo.health.physical.business.exerciseV2.distance.view.AppleDistanceBarChartView;
import com.vivo.health.physical.view.common.ChartPointerView;

/**
 * View binding for layout_apple_distance_chart: the figure (or the pop-up of a column) over the four
 * distance charts (day, week, month, year), of which one is shown.
 */
public final class LayoutAppleDistanceChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final AppleDistanceBarChartView dailyBarChartView;

  @NonNull
  public final AppleDistanceBarChartView weekBarChartView;

  @NonNull
  public final AppleDistanceBarChartView monthBarChartView;

  @NonNull
  public final AppleDistanceBarChartView yearBarChartView;

  @NonNull
  public final ChartPointerView pointerView;

  /**
   * Holds a nested binding rather than a View; popView.getRoot() gives the included view found
   * under the popView id.
   */
  @NonNull
  public final ViewChartPopDataBinding popView;

  /**
   * Typed as DistanceChartFixedDataBinding, so the block under fixedView must contain titleView,
   * dataView and timeView.
   */
  @NonNull
  public final DistanceChartFixedDataBinding fixedView;

  private LayoutAppleDistanceChartBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout chartContainer, @NonNull AppleDistanceBarChartView dailyBarChartView, @NonNull AppleDistanceBarChartView weekBarChartView, @NonNull AppleDistanceBarChartView monthBarChartView, @NonNull AppleDistanceBarChartView yearBarChartView, @NonNull ChartPointerView pointerView, @NonNull ViewChartPopDataBinding popView, @NonNull DistanceChartFixedDataBinding fixedView) {
    this.rootView = rootView;
    this.chartContainer = chartContainer;
    this.dailyBarChartView = dailyBarChartView;
    this.weekBarChartView = weekBarChartView;
    this.monthBarChartView = monthBarChartView;
    this.yearBarChartView = yearBarChartView;
    this.pointerView = pointerView;
    this.popView = popView;
    this.fixedView = fixedView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppleDistanceChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppleDistanceChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the chart's LinearLayout; the optional addView
    // then places it under parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_apple_distance_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppleDistanceChartBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it identifies the first absent view in the order
    // bind checks them.
    int id;
    missingId: {
      id = R.id.chartContainer;
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.dailyBarChartView;
      AppleDistanceBarChartView dailyBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (dailyBarChartView == null) {
        break missingId;
      }

      id = R.id.weekBarChartView;
      AppleDistanceBarChartView weekBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekBarChartView == null) {
        break missingId;
      }

      id = R.id.monthBarChartView;
      AppleDistanceBarChartView monthBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthBarChartView == null) {
        break missingId;
      }

      id = R.id.yearBarChartView;
      AppleDistanceBarChartView yearBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearBarChartView == null) {
        break missingId;
      }

      id = R.id.pointerView;
      ChartPointerView pointerView = ViewBindings.findChildViewById(rootView, id);
      if (pointerView == null) {
        break missingId;
      }

      id = R.id.popView;
      // Looked up as a plain View because only the include's root is needed at this level; its
      // children are resolved by the nested bind on the next step.
      View popViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (popViewRoot == null) {
        break missingId;
      }
      // Throws its own missing-id exception if a child of the pop layout is absent, and that
      // exception passes straight out of this method without reaching the message at its end.
      ViewChartPopDataBinding popView = ViewChartPopDataBinding.bind(popViewRoot);

      id = R.id.fixedView;
      View fixedViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (fixedViewRoot == null) {
        break missingId;
      }
      // The nested bind searches inside fixedViewRoot and casts it to LinearLayout, so the
      // included block must have that root type.
      DistanceChartFixedDataBinding fixedView = DistanceChartFixedDataBinding.bind(fixedViewRoot);

      // Reached only once all eight lookups and both nested binds have succeeded. The root cast
      // throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutAppleDistanceChartBinding((LinearLayout) rootView, chartContainer, dailyBarChartView, weekBarChartView, monthBarChartView, yearBarChartView, pointerView, popView, fixedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

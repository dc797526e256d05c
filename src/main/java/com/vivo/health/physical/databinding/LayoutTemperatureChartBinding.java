/*
 * Holds typed references to the views of the layout_temperature_chart layout, whose root is a
 * HealthConstraintLayout. The fields cover four TemperatureChartView instances, text views, a
 * barrier and two included sub-layouts. bind resolves each required ID in turn. For the two
 * included layouts it finds the include's root view and immediately passes it to that layout's own
 * bind, so both nested bindings are complete before the later lookups run. A missing direct child
 * throws a NullPointerException naming its ID, and any exception from a nested bind propagates
 * unchanged.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.temperature.view.TemperatureChartView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;

public final class LayoutTemperatureChartBinding implements ViewBinding {
  @NonNull
  public final HealthConstraintLayout rootView;

  /**
   * Filled from the view whose ID is barrier1, not barrier.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TemperatureChartView dailyChartView;

  /**
   * A nested binding rather than a View; the children of the included layout are reached through
   * this object.
   */
  @NonNull
  public final TemperatureChartFixedDataBinding fixedView;

  @NonNull
  public final LinearLayout llLayoutTemperatureDesc;

  @NonNull
  public final TemperatureChartView monthChartView;

  /**
   * Also a nested binding, built from the view found under ID popView.
   */
  @NonNull
  public final ViewChartPopDataBinding popView;

  @NonNull
  public final HealthTextView tvBodyTemperatureOption;

  @NonNull
  public final HealthTextView tvEarTemperatureOption;

  @NonNull
  public final HealthTextView tvTemperatureHigh;

  @NonNull
  public final HealthTextView tvTemperatureLow;

  @NonNull
  public final HealthTextView tvTemperatureNormal;

  @NonNull
  public final TemperatureChartView weekChartView;

  @NonNull
  public final TemperatureChartView yearChartView;

  public LayoutTemperatureChartBinding(@NonNull HealthConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TemperatureChartView dailyChartView,
      @NonNull TemperatureChartFixedDataBinding fixedView,
      @NonNull LinearLayout llLayoutTemperatureDesc, @NonNull TemperatureChartView monthChartView,
      @NonNull ViewChartPopDataBinding popView, @NonNull HealthTextView tvBodyTemperatureOption,
      @NonNull HealthTextView tvEarTemperatureOption, @NonNull HealthTextView tvTemperatureHigh,
      @NonNull HealthTextView tvTemperatureLow, @NonNull HealthTextView tvTemperatureNormal,
      @NonNull TemperatureChartView weekChartView, @NonNull TemperatureChartView yearChartView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dailyChartView = dailyChartView;
    this.fixedView = fixedView;
    this.llLayoutTemperatureDesc = llLayoutTemperatureDesc;
    this.monthChartView = monthChartView;
    this.popView = popView;
    this.tvBodyTemperatureOption = tvBodyTemperatureOption;
    this.tvEarTemperatureOption = tvEarTemperatureOption;
    this.tvTemperatureHigh = tvTemperatureHigh;
    this.tvTemperatureLow = tvTemperatureLow;
    this.tvTemperatureNormal = tvTemperatureNormal;
    this.weekChartView = weekChartView;
    this.yearChartView = yearChartView;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_temperature_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is barrier1 although the field and the constructor parameter are named barrier, so
      // renaming the ID in the layout means changing this line.
      id = R.id.barrier1;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dailyChartView;
      TemperatureChartView dailyChartView = ViewBindings.findChildViewById(rootView, id);
      if (dailyChartView == null) {
        break missingId;
      }

      id = R.id.fixedView;
      // Fetched as a plain View because only its presence is checked here; its own children are
      // resolved by the nested bind call below.
      View fixedView = ViewBindings.findChildViewById(rootView, id);
      if (fixedView == null) {
        break missingId;
      }
      // Runs before the remaining lookups. An exception thrown inside the nested bind therefore
      // leaves this method at once, and later missing IDs here are never reported.
      TemperatureChartFixedDataBinding binding_fixedView = TemperatureChartFixedDataBinding.bind(fixedView);

      id = R.id.llLayoutTemperatureDesc;
      LinearLayout llLayoutTemperatureDesc = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutTemperatureDesc == null) {
        break missingId;
      }

      id = R.id.monthChartView;
      TemperatureChartView monthChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthChartView == null) {
        break missingId;
      }

      id = R.id.popView;
      // Checked for presence like fixedView, then handed to the pop data layout's bind so that its
      // children are resolved in place.
      View popView = ViewBindings.findChildViewById(rootView, id);
      if (popView == null) {
        break missingId;
      }
      // As with fixedView, failures inside this nested bind propagate before the option and legend
      // text views are checked.
      ViewChartPopDataBinding binding_popView = ViewChartPopDataBinding.bind(popView);

      id = R.id.tvBodyTemperatureOption;
      HealthTextView tvBodyTemperatureOption = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyTemperatureOption == null) {
        break missingId;
      }

      id = R.id.tvEarTemperatureOption;
      HealthTextView tvEarTemperatureOption = ViewBindings.findChildViewById(rootView, id);
      if (tvEarTemperatureOption == null) {
        break missingId;
      }

      id = R.id.tvTemperatureHigh;
      HealthTextView tvTemperatureHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureHigh == null) {
        break missingId;
      }

      id = R.id.tvTemperatureLow;
      HealthTextView tvTemperatureLow = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureLow == null) {
        break missingId;
      }

      id = R.id.tvTemperatureNormal;
      HealthTextView tvTemperatureNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureNormal == null) {
        break missingId;
      }

      id = R.id.weekChartView;
      TemperatureChartView weekChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekChartView == null) {
        break missingId;
      }

      id = R.id.yearChartView;
      TemperatureChartView yearChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearChartView == null) {
        break missingId;
      }

      // Only the root cast remains at this point, so a root that is not a HealthConstraintLayout
      // throws ClassCastException after all thirteen lookups succeed.
      return new LayoutTemperatureChartBinding((HealthConstraintLayout) rootView, barrier,
          dailyChartView, binding_fixedView, llLayoutTemperatureDesc, monthChartView, binding_popView,
          tvBodyTemperatureOption, tvEarTemperatureOption, tvTemperatureHigh, tvTemperatureLow,
          tvTemperatureNormal, weekChartView, yearChartView);
    }
    // id holds whichever direct-child lookup broke the block; failures inside the two nested binds
    // never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.temperature_chart_fixed_data to its root and two TextViews. inflate builds the
 * tree, and bind finds dataText, then timeText, by id, throwing a NullPointerException with the
 * resource name of the first one missing.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.physical.R;

/**
 * View binding for temperature_chart_fixed_data: the figure under the temperature chart.
 */
public final class TemperatureChartFixedDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final TextView timeText;

  /**
   * Private: bind is the only caller, and only after both lookups succeed.
   */
  private TemperatureChartFixedDataBinding(@NonNull LinearLayout rootView, @NonNull TextView dataText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.dataText = dataText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureChartFixedDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureChartFixedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it by hand.
    View root = inflater.inflate(R.layout.temperature_chart_fixed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureChartFixedDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dataText;
      TextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast, so binding a root that is not a LinearLayout throws ClassCastException.
      return new TemperatureChartFixedDataBinding((LinearLayout) rootView, dataText, timeText);
    }
    // id still holds whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three text views of a LinearLayout block to final fields.
 * LayoutAppleDistanceChartBinding calls this bind on the view it finds for its fixedView, so a
 * missing child id here stops the binding of that whole chart layout with this class's message.
 * Used on its own, the block goes through inflate, which inflates detached and then optionally
 * attaches.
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
 * View binding for distance_chart_fixed_data: the figure under the distance chart.
 */
public final class DistanceChartFixedDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView dataView;

  @NonNull
  public final TextView timeView;

  private DistanceChartFixedDataBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView dataView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.dataView = dataView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistanceChartFixedDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistanceChartFixedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, LayoutInflater returns the inflated root itself; adding it to parent
    // afterwards keeps that root as the value passed to bind.
    View root = inflater.inflate(R.layout.distance_chart_fixed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistanceChartFixedDataBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so on a break it names the first missing view, checked
    // in the order titleView, dataView, timeView.
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.dataView;
      TextView dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The cast comes only after all three lookups, so a root of another type throws
      // ClassCastException rather than the missing-id exception.
      return new DistanceChartFixedDataBinding((LinearLayout) rootView, titleView, dataView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

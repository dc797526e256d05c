/*
 * Wraps R.layout.view_chart_pop_data, whose four TextViews are each published under several field
 * names. bind finds titleText, dateText, valueText and labelText by id, in that order, and the
 * constructor receives them again under the other names. titleView and tvTitle are titleText,
 * timeView and tvTime are dateText, dataView and tvData are valueText, and tvUnit is labelText.
 * LayoutStepChartBinding builds this binding from its included popView.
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
 * View binding for view_chart_pop_data: the pop-up of a selected chart column, with its title, time,
 * value and unit. The screens name these views differently, so each is reachable under every name.
 */
public final class ViewChartPopDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  /**
   * The fields from here on share the four views above, so writing through any of them updates
   * that same view.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView dataView;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvUnit;

  private ViewChartPopDataBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView valueText, @NonNull TextView labelText, @NonNull TextView titleView, @NonNull TextView tvTitle, @NonNull TextView timeView, @NonNull TextView tvTime, @NonNull TextView dataView, @NonNull TextView tvData, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.titleView = titleView;
    this.tvTitle = tvTitle;
    this.timeView = timeView;
    this.tvTime = tvTime;
    this.dataView = dataView;
    this.tvData = tvData;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartPopDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChartPopDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added to it only after
    // inflating unattached.
    View root = inflater.inflate(R.layout.view_chart_pop_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChartPopDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a null result breaks out with id naming the missing view.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Eleven views go in but only four distinct ones: titleText three times, dateText three
      // times, valueText three times and labelText twice, in constructor parameter order.
      return new ViewChartPopDataBinding((LinearLayout) rootView, titleText, dateText, valueText, labelText, titleText, titleText, dateText, dateText, valueText, valueText, labelText);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

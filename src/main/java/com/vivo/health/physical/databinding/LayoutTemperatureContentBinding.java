/*
 * Holds typed references to the views of the layout_temperature_content layout, whose root is a
 * HealthLinearLayout. Either inflate overload delegates to bind, which checks the five required
 * children in order and throws a NullPointerException naming the first missing ID. A returned
 * binding therefore always has every field set.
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
import com.vivo.health.widget.HealthListHeading;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class LayoutTemperatureContentBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final LinearLayout llViewGroup;

  @NonNull
  public final HealthRecyclerView rvTemperatureDeviceRecommend;

  /**
   * Declared as a plain TextView, unlike the neighbouring HealthTextView fields, so the lookup
   * accepts any TextView subclass under this ID.
   */
  @NonNull
  public final TextView tvAboutContent;

  @NonNull
  public final HealthTextView tvSeeMore;

  @NonNull
  public final HealthListHeading tvStoreTitle;

  public LayoutTemperatureContentBinding(@NonNull HealthLinearLayout rootView,
      @NonNull LinearLayout llViewGroup,
      @NonNull HealthRecyclerView rvTemperatureDeviceRecommend, @NonNull TextView tvAboutContent,
      @NonNull HealthTextView tvSeeMore, @NonNull HealthListHeading tvStoreTitle) {
    this.rootView = rootView;
    this.llViewGroup = llViewGroup;
    this.rvTemperatureDeviceRecommend = rvTemperatureDeviceRecommend;
    this.tvAboutContent = tvAboutContent;
    this.tvSeeMore = tvSeeMore;
    this.tvStoreTitle = tvStoreTitle;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout's own root; the view is added to
    // parent by hand only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_temperature_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is ll_view_group while the field is llViewGroup; the other IDs in this method match
      // their field names exactly.
      id = R.id.ll_view_group;
      LinearLayout llViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (llViewGroup == null) {
        break missingId;
      }

      id = R.id.rvTemperatureDeviceRecommend;
      HealthRecyclerView rvTemperatureDeviceRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvTemperatureDeviceRecommend == null) {
        break missingId;
      }

      id = R.id.tvAboutContent;
      TextView tvAboutContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutContent == null) {
        break missingId;
      }

      id = R.id.tvSeeMore;
      HealthTextView tvSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.tvStoreTitle;
      HealthListHeading tvStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreTitle == null) {
        break missingId;
      }

      // The root cast runs last, so a root of the wrong type throws ClassCastException only after
      // all five children are found.
      return new LayoutTemperatureContentBinding((HealthLinearLayout) rootView, llViewGroup,
          rvTemperatureDeviceRecommend, tvAboutContent, tvSeeMore, tvStoreTitle);
    }
    // Reports the qualified resource name of the first child that failed the null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a typed reference to the single required child of the layout_temperature_device_holder
 * layout, an AppCompatImageView. Inflating always goes through bind, which throws a
 * NullPointerException naming ivRecommendDevice if that view is absent. A root that is not a
 * HealthConstraintLayout throws ClassCastException instead.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.card.HealthConstraintLayout;

public final class LayoutTemperatureDeviceHolderBinding implements ViewBinding {
  @NonNull
  public final HealthConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRecommendDevice;

  public LayoutTemperatureDeviceHolderBinding(@NonNull HealthConstraintLayout rootView,
      @NonNull AppCompatImageView ivRecommendDevice) {
    this.rootView = rootView;
    this.ivRecommendDevice = ivRecommendDevice;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureDeviceHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureDeviceHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view to parent only when asked; a null parent with
    // attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.layout_temperature_device_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureDeviceHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivRecommendDevice;
      AppCompatImageView ivRecommendDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendDevice == null) {
        break missingId;
      }

      // The root is cast only after the image view has been found, so a missing child is reported
      // ahead of a wrong root type.
      return new LayoutTemperatureDeviceHolderBinding((HealthConstraintLayout) rootView, ivRecommendDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_temperature_description layout: a NestedScrollLayout root holding a
 * NestedScrollView and ten HealthTextView children. Each inflate overload builds the layout and
 * passes the root to bind. bind looks up each child by id in a fixed order and fails with a
 * NullPointerException on the first one missing. Otherwise it passes the views to the constructor,
 * which stores them in final fields. The root is never searched for. It is cast to
 * NestedScrollLayout, so a layout with another root type throws ClassCastException after all
 * lookups pass.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityTemperatureDescriptionBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  /**
   * The scrolling container found by temperature_scroll_view. Its text children are looked up from
   * the root, so they match at any depth below it.
   */
  @NonNull
  public final NestedScrollView temperatureScrollView;

  /**
   * The ten text fields follow the exact id names; their numeric suffixes are not a contiguous
   * range.
   */
  @NonNull
  public final HealthTextView tvTemperatureDesc1;

  @NonNull
  public final HealthTextView tvTemperatureDesc10;

  @NonNull
  public final HealthTextView tvTemperatureDesc11;

  @NonNull
  public final HealthTextView tvTemperatureDesc2;

  @NonNull
  public final HealthTextView tvTemperatureDesc4;

  @NonNull
  public final HealthTextView tvTemperatureDesc5;

  @NonNull
  public final HealthTextView tvTemperatureDesc6;

  @NonNull
  public final HealthTextView tvTemperatureDesc7;

  @NonNull
  public final HealthTextView tvTemperatureDesc8;

  @NonNull
  public final HealthTextView tvTemperatureDesc9;

  /**
   * Assigns each argument to its field unchanged. Parameter order must match the order bind passes
   * them, because every text argument has the same type and a swap would still compile.
   */
  public ActivityTemperatureDescriptionBinding(@NonNull NestedScrollLayout rootView,
      @NonNull NestedScrollView temperatureScrollView, @NonNull HealthTextView tvTemperatureDesc1,
      @NonNull HealthTextView tvTemperatureDesc10, @NonNull HealthTextView tvTemperatureDesc11,
      @NonNull HealthTextView tvTemperatureDesc2, @NonNull HealthTextView tvTemperatureDesc4,
      @NonNull HealthTextView tvTemperatureDesc5, @NonNull HealthTextView tvTemperatureDesc6,
      @NonNull HealthTextView tvTemperatureDesc7, @NonNull HealthTextView tvTemperatureDesc8,
      @NonNull HealthTextView tvTemperatureDesc9) {
    this.rootView = rootView;
    this.temperatureScrollView = temperatureScrollView;
    this.tvTemperatureDesc1 = tvTemperatureDesc1;
    this.tvTemperatureDesc10 = tvTemperatureDesc10;
    this.tvTemperatureDesc11 = tvTemperatureDesc11;
    this.tvTemperatureDesc2 = tvTemperatureDesc2;
    this.tvTemperatureDesc4 = tvTemperatureDesc4;
    this.tvTemperatureDesc5 = tvTemperatureDesc5;
    this.tvTemperatureDesc6 = tvTemperatureDesc6;
    this.tvTemperatureDesc7 = tvTemperatureDesc7;
    this.tvTemperatureDesc8 = tvTemperatureDesc8;
    this.tvTemperatureDesc9 = tvTemperatureDesc9;
  }

  /**
   * Returns the root typed as NestedScrollLayout, not the plain View of the interface.
   */
  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemperatureDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemperatureDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. The attach is done separately
    // below, so the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_temperature_description, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemperatureDescriptionBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Each step sets id before the lookup, so a break always leaves the id of the view that was
    // not found.
    missingId: {
      id = R.id.temperature_scroll_view;
      NestedScrollView temperatureScrollView = ViewBindings.findChildViewById(rootView, id);
      if (temperatureScrollView == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc1;
      HealthTextView tvTemperatureDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc1 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc10;
      HealthTextView tvTemperatureDesc10 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc10 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc11;
      HealthTextView tvTemperatureDesc11 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc11 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc2;
      HealthTextView tvTemperatureDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc2 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc4;
      HealthTextView tvTemperatureDesc4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc4 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc5;
      HealthTextView tvTemperatureDesc5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc5 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc6;
      HealthTextView tvTemperatureDesc6 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc6 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc7;
      HealthTextView tvTemperatureDesc7 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc7 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc8;
      HealthTextView tvTemperatureDesc8 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc8 == null) {
        break missingId;
      }

      id = R.id.tvTemperatureDesc9;
      HealthTextView tvTemperatureDesc9 = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureDesc9 == null) {
        break missingId;
      }

      // The cast is the only check on the root. It runs after all ten lookups, so a missing child
      // is reported before a wrong root type.
      return new ActivityTemperatureDescriptionBinding((NestedScrollLayout) rootView,
          temperatureScrollView, tvTemperatureDesc1, tvTemperatureDesc10, tvTemperatureDesc11,
          tvTemperatureDesc2, tvTemperatureDesc4, tvTemperatureDesc5, tvTemperatureDesc6,
          tvTemperatureDesc7, tvTemperatureDesc8, tvTemperatureDesc9);
    }
    // Turns the numeric id into its resource name for the message, for example a
    // package:id/tvTemperatureDesc7 form. It throws Resources.NotFoundException if the id is not
    // in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_health_ecg_instructions_and_labels layout, a HealthLinearLayout root holding
 * three HealthListContent rows. bind looks the rows up under layout_product_specification,
 * oxygenLayout and validity, and reuses the root itself as contentRoot. It builds the object only
 * when all three rows are found. inflate inflates the layout and hands its root to bind.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityHealthEcgInstructionsAndLabelsBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  /**
   * Filled from id layout_product_specification, whose name differs from this field's.
   */
  @NonNull
  public final HealthListContent productSpecification;

  /**
   * Same object as rootView, passed twice by bind.
   */
  @NonNull
  public final HealthLinearLayout contentRoot;

  @NonNull
  public final HealthListContent oxygenLayout;

  @NonNull
  public final HealthListContent validity;

  public ActivityHealthEcgInstructionsAndLabelsBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthListContent productSpecification, @NonNull HealthLinearLayout contentRoot,
      @NonNull HealthListContent oxygenLayout, @NonNull HealthListContent validity) {
    this.rootView = rootView;
    this.productSpecification = productSpecification;
    this.contentRoot = contentRoot;
    this.oxygenLayout = oxygenLayout;
    this.validity = validity;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthEcgInstructionsAndLabelsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthEcgInstructionsAndLabelsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout root instead of parent. When
    // attachToParent is true, the root is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_health_ecg_instructions_and_labels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthEcgInstructionsAndLabelsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.layout_product_specification;
      HealthListContent productSpecification = ViewBindings.findChildViewById(rootView, id);
      if (productSpecification == null) {
        break missingId;
      }

      // The root serves as contentRoot without a lookup. A root of another type throws
      // ClassCastException here, after the product row is found but before the other two rows are
      // checked.
      HealthLinearLayout contentRoot = (HealthLinearLayout) rootView;

      id = R.id.oxygenLayout;
      HealthListContent oxygenLayout = ViewBindings.findChildViewById(rootView, id);
      if (oxygenLayout == null) {
        break missingId;
      }

      id = R.id.validity;
      HealthListContent validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      return new ActivityHealthEcgInstructionsAndLabelsBinding((HealthLinearLayout) rootView,
          productSpecification, contentRoot, oxygenLayout, validity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the data calibration activity layout: inflate creates the view tree, and bind looks up
 * each required child by id and returns an object whose final fields give typed access to those
 * views. Lookup stops at the first absent id and throws a NullPointerException naming it, so a
 * binding is built only when all nine children are found.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.picker.view.ScrollPickerView;
import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthScrollNumberPicker;
import com.vivo.health.widget.HealthTextView;

/**
 * Immutable holder: every field is set once in the constructor and marked non-null.
 */
public final class ActivityDataCalibrationBinding implements ViewBinding {
  /**
   * The inflated top-level layout, also returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDistance;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final HealthScrollNumberPicker snpDis;

  @NonNull
  public final ScrollPickerView spLeft;

  @NonNull
  public final ScrollPickerView spRight;

  @NonNull
  public final View splitLine;

  @NonNull
  public final HealthButton tvConfirm;

  @NonNull
  public final HealthTextView tvDistance;

  @NonNull
  public final HealthTextView tvUnit;

  public ActivityDataCalibrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDistance, @NonNull LinearLayout llContent,
      @NonNull HealthScrollNumberPicker snpDis, @NonNull ScrollPickerView spLeft,
      @NonNull ScrollPickerView spRight, @NonNull View splitLine,
      @NonNull HealthButton tvConfirm, @NonNull HealthTextView tvDistance,
      @NonNull HealthTextView tvUnit) {
    this.rootView = rootView;
    this.clDistance = clDistance;
    this.llContent = llContent;
    this.snpDis = snpDis;
    this.spLeft = spLeft;
    this.spRight = spRight;
    this.splitLine = splitLine;
    this.tvConfirm = tvConfirm;
    this.tvDistance = tvDistance;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view afterwards, so the binding's root is the inflated
    // layout rather than the parent. With attachToParent true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.activity_data_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataCalibrationBinding bind(@NonNull View rootView) {
    // Keeps the last id looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on null, so reaching the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.cl_distance;
      ConstraintLayout clDistance = ViewBindings.findChildViewById(rootView, id);
      if (clDistance == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.snpDis;
      HealthScrollNumberPicker snpDis = ViewBindings.findChildViewById(rootView, id);
      if (snpDis == null) {
        break missingId;
      }

      id = R.id.sp_left;
      ScrollPickerView spLeft = ViewBindings.findChildViewById(rootView, id);
      if (spLeft == null) {
        break missingId;
      }

      id = R.id.sp_right;
      ScrollPickerView spRight = ViewBindings.findChildViewById(rootView, id);
      if (spRight == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      HealthButton tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      HealthTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      HealthTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so the layout's root element must be one.
      return new ActivityDataCalibrationBinding((ConstraintLayout) rootView, clDistance,
          llContent, snpDis, spLeft, spRight, splitLine, tvConfirm, tvDistance, tvUnit);
    }
    // For example, if tv_confirm is absent, the checks stop there with id set to R.id.tv_confirm.
    // The message then ends with that id's full resource name as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

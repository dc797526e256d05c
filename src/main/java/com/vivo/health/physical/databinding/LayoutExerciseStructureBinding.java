/*
 * Holds typed references to the views of the layout_exercise_structure layout, so callers reach
 * them without repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind, which finds each required child by ID in a fixed order and hands them all to the
 * constructor. The root must be a NestedScrollView, and it is stored both as rootView and as
 * contentScrollView. If any required child is absent, binding stops with a NullPointerException
 * that names that ID, and no partly filled binding is returned.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.HealthTipsCard;

public final class LayoutExerciseStructureBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout baseExerciseLayout;

  @NonNull
  public final FrameLayout contentChart;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * This is the same object as rootView: bind casts the root itself instead of looking up a child,
   * so the layout's scroll view is also its root.
   */
  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final ImageView ivHealthDataUploadTipDelete;

  @NonNull
  public final ConstraintLayout layoutHealthDataUpload;

  @NonNull
  public final HealthTipsCard tipsCardSourceChange;

  @NonNull
  public final HealthTextView tvHealthDataUploadHeaderContent;

  @NonNull
  public final HealthTextView tvHealthDataUploadHeaderTitle;

  @NonNull
  public final HealthTextView tvHealthDataUploadTipOpen;

  /**
   * Only stores the references it is given and checks nothing; bind is the path that ensures each
   * one was actually found.
   */
  public LayoutExerciseStructureBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout baseExerciseLayout, @NonNull FrameLayout contentChart,
      @NonNull FrameLayout contentContainer, @NonNull NestedScrollView contentScrollView,
      @NonNull ImageView ivHealthDataUploadTipDelete,
      @NonNull ConstraintLayout layoutHealthDataUpload,
      @NonNull HealthTipsCard tipsCardSourceChange,
      @NonNull HealthTextView tvHealthDataUploadHeaderContent,
      @NonNull HealthTextView tvHealthDataUploadHeaderTitle,
      @NonNull HealthTextView tvHealthDataUploadTipOpen) {
    this.rootView = rootView;
    this.baseExerciseLayout = baseExerciseLayout;
    this.contentChart = contentChart;
    this.contentContainer = contentContainer;
    this.contentScrollView = contentScrollView;
    this.ivHealthDataUploadTipDelete = ivHealthDataUploadTipDelete;
    this.layoutHealthDataUpload = layoutHealthDataUpload;
    this.tipsCardSourceChange = tipsCardSourceChange;
    this.tvHealthDataUploadHeaderContent = tvHealthDataUploadHeaderContent;
    this.tvHealthDataUploadHeaderTitle = tvHealthDataUploadHeaderTitle;
    this.tvHealthDataUploadTipOpen = tvHealthDataUploadTipOpen;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExerciseStructureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExerciseStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout's own root and
    // not the parent, which bind requires. The parent still supplies layout params, and the view
    // is added by hand afterwards. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_exercise_structure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExerciseStructureBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the first required view
    // that was not found.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the exception
    // below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.base_exercise_layout;
      // findChildViewById searches rootView's descendants. The assignment casts the result, so a
      // view with this ID but another class throws ClassCastException instead of breaking out.
      LinearLayout baseExerciseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseExerciseLayout == null) {
        break missingId;
      }

      id = R.id.content_chart;
      FrameLayout contentChart = ViewBindings.findChildViewById(rootView, id);
      if (contentChart == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Cast rather than looked up. A root that is not a NestedScrollView throws
      // ClassCastException here, after the first three children were found but before the later
      // ones are checked.
      NestedScrollView contentScrollView = (NestedScrollView) rootView;

      id = R.id.ivHealthDataUploadTipDelete;
      ImageView ivHealthDataUploadTipDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthDataUploadTipDelete == null) {
        break missingId;
      }

      id = R.id.layoutHealthDataUpload;
      ConstraintLayout layoutHealthDataUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthDataUpload == null) {
        break missingId;
      }

      id = R.id.tipsCardSourceChange;
      HealthTipsCard tipsCardSourceChange = ViewBindings.findChildViewById(rootView, id);
      if (tipsCardSourceChange == null) {
        break missingId;
      }

      id = R.id.tvHealthDataUploadHeaderContent;
      HealthTextView tvHealthDataUploadHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDataUploadHeaderContent == null) {
        break missingId;
      }

      id = R.id.tvHealthDataUploadHeaderTitle;
      HealthTextView tvHealthDataUploadHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDataUploadHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvHealthDataUploadTipOpen;
      HealthTextView tvHealthDataUploadTipOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDataUploadTipOpen == null) {
        break missingId;
      }

      return new LayoutExerciseStructureBinding((NestedScrollView) rootView, baseExerciseLayout,
          contentChart, contentContainer, contentScrollView, ivHealthDataUploadTipDelete,
          layoutHealthDataUpload, tipsCardSourceChange, tvHealthDataUploadHeaderContent,
          tvHealthDataUploadHeaderTitle, tvHealthDataUploadTipOpen);
    }
    // getResourceName returns the fully qualified package:type/entry name, so the message
    // identifies exactly which layout ID was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

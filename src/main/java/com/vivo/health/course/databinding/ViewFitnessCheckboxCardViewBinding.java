/*
 * Binds the checkbox variant of the fitness card layout: a ConstraintLayout root with a
 * HealthCheckBox, a round cover image, eight HealthTextView rows and a plain divider View. Its
 * first nine children share their IDs and types with ViewFitnessCardViewDialogBinding, plus
 * tv_trained_num and view_line. inflate builds the layout and calls bind, which resolves the
 * eleven children in a fixed order and constructs the binding only when all exist, otherwise
 * throwing with the first missing ID.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthCheckBox;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;

public final class ViewFitnessCheckboxCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthCheckBox checkbox;

  @NonNull
  public final HealthRoundImageView ivCover;

  @NonNull
  public final HealthTextView tvFitnessCalorie;

  @NonNull
  public final HealthTextView tvFitnessDuration;

  @NonNull
  public final HealthTextView tvFitnessLevel;

  @NonNull
  public final HealthTextView tvFitnessTitle;

  @NonNull
  public final HealthTextView tvLabel;

  @NonNull
  public final HealthTextView tvLabelSeries;

  @NonNull
  public final HealthTextView tvTrain;

  @NonNull
  public final HealthTextView tvTrainedNum;

  @NonNull
  public final View viewLine;

  /**
   * No argument is checked or copied; bind is the route that verifies the views against the layout
   * before calling this.
   */
  public ViewFitnessCheckboxCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthCheckBox checkbox, @NonNull HealthRoundImageView ivCover,
      @NonNull HealthTextView tvFitnessCalorie, @NonNull HealthTextView tvFitnessDuration,
      @NonNull HealthTextView tvFitnessLevel, @NonNull HealthTextView tvFitnessTitle,
      @NonNull HealthTextView tvLabel, @NonNull HealthTextView tvLabelSeries,
      @NonNull HealthTextView tvTrain, @NonNull HealthTextView tvTrainedNum,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivCover = ivCover;
    this.tvFitnessCalorie = tvFitnessCalorie;
    this.tvFitnessDuration = tvFitnessDuration;
    this.tvFitnessLevel = tvFitnessLevel;
    this.tvFitnessTitle = tvFitnessTitle;
    this.tvLabel = tvLabel;
    this.tvLabelSeries = tvLabelSeries;
    this.tvTrain = tvTrain;
    this.tvTrainedNum = tvTrainedNum;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFitnessCheckboxCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFitnessCheckboxCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent with attachToRoot false yields layout params suited to it while leaving
    // attachment to the caller's flag.
    View root = inflater.inflate(R.layout.view_fitness_checkbox_card_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but no parent was given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFitnessCheckboxCardViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, "id" holds its ID for the error message.
    int id;
    // Every failed lookup breaks out of this block and past the return, leaving the throw below as
    // the only exit on failure.
    missingId: {
      // The order here fixes which ID the error names: if tv_trained_num and view_line are both
      // absent, only tv_trained_num is reported because the search stops there.
      id = R.id.checkbox;
      // The result is cast to the declared type, so a view with this ID but another class throws
      // ClassCastException rather than taking the missing-ID path.
      HealthCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      HealthRoundImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie;
      HealthTextView tvFitnessCalorie = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessCalorie == null) {
        break missingId;
      }

      id = R.id.tv_fitness_duration;
      HealthTextView tvFitnessDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessDuration == null) {
        break missingId;
      }

      id = R.id.tv_fitness_level;
      HealthTextView tvFitnessLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessLevel == null) {
        break missingId;
      }

      id = R.id.tv_fitness_title;
      HealthTextView tvFitnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFitnessTitle == null) {
        break missingId;
      }

      id = R.id.tv_label;
      HealthTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_series;
      HealthTextView tvLabelSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSeries == null) {
        break missingId;
      }

      id = R.id.tv_train;
      HealthTextView tvTrain = ViewBindings.findChildViewById(rootView, id);
      if (tvTrain == null) {
        break missingId;
      }

      id = R.id.tv_trained_num;
      HealthTextView tvTrainedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainedNum == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Typed as plain View, so this ID matches whatever view class carries it.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ViewFitnessCheckboxCardViewBinding((ConstraintLayout) rootView, checkbox, ivCover,
          tvFitnessCalorie, tvFitnessDuration, tvFitnessLevel, tvFitnessTitle, tvLabel,
          tvLabelSeries, tvTrain, tvTrainedNum, viewLine);
    }
    // Converts the numeric ID to its full resource name for the message; getResourceName throws
    // Resources.NotFoundException for an ID these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception, never a null result, so callers get either a complete
    // binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

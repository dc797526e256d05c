/*
 * Binds the course card layout to typed fields: inflate builds the view tree from the layout
 * resource, and bind looks up each of the ten child views by id and hands them, with the root, to
 * the constructor. Callers place the card through getRoot and fill in the cover, texts and divider
 * through the public final fields. A binding keeps fixed references to the tree it was bound to,
 * so a fresh tree needs a fresh bind.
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
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;

public final class ViewFitnessCourseCardViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthRoundImageView coverImage;

  @NonNull
  public final HealthTextView calorieText;

  @NonNull
  public final HealthTextView durationText;

  @NonNull
  public final HealthTextView levelText;

  @NonNull
  public final HealthTextView titleText;

  @NonNull
  public final HealthTextView labelText;

  @NonNull
  public final HealthTextView labelSeriesText;

  @NonNull
  public final HealthTextView trainText;

  @NonNull
  public final HealthTextView trainedNumText;

  @NonNull
  public final View lineView;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each one is
   * non-null and found under the same root.
   */
  public ViewFitnessCourseCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthRoundImageView coverImage, @NonNull HealthTextView calorieText,
      @NonNull HealthTextView durationText, @NonNull HealthTextView levelText,
      @NonNull HealthTextView titleText, @NonNull HealthTextView labelText,
      @NonNull HealthTextView labelSeriesText, @NonNull HealthTextView trainText,
      @NonNull HealthTextView trainedNumText, @NonNull View lineView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.calorieText = calorieText;
    this.durationText = durationText;
    this.levelText = levelText;
    this.titleText = titleText;
    this.labelText = labelText;
    this.labelSeriesText = labelSeriesText;
    this.trainText = trainText;
    this.trainedNumText = trainedNumText;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFitnessCourseCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the card comes back detached, and its layout attributes have no parent to
    // turn them into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFitnessCourseCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root rather than the
    // parent, which bind needs. The parent is still passed so that matching layout params are
    // built, and addView then attaches the card by hand.
    View root = inflater.inflate(R.layout.view_fitness_course_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFitnessCourseCardViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error below. Because id always
    // holds the lookup being tried, the message names the first missing view in this order: cover,
    // calorie, duration, level, title, label, series, train, trained count, line.
    missingId: {
      id = R.id.iv_cover;
      HealthRoundImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_fitness_calorie;
      HealthTextView calorieText = ViewBindings.findChildViewById(rootView, id);
      if (calorieText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_duration;
      HealthTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_level;
      HealthTextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.tv_fitness_title;
      HealthTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_label;
      HealthTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_label_series;
      HealthTextView labelSeriesText = ViewBindings.findChildViewById(rootView, id);
      if (labelSeriesText == null) {
        break missingId;
      }

      id = R.id.tv_train;
      HealthTextView trainText = ViewBindings.findChildViewById(rootView, id);
      if (trainText == null) {
        break missingId;
      }

      id = R.id.tv_trained_num;
      HealthTextView trainedNumText = ViewBindings.findChildViewById(rootView, id);
      if (trainedNumText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException even
      // though every child was found.
      return new ViewFitnessCourseCardViewBinding((ConstraintLayout) rootView, coverImage,
          calorieText, durationText, levelText, titleText, labelText, labelSeriesText, trainText,
          trainedNumText, lineView);
    }
    // Reached only through a break. getResourceName turns the id into its full name, so a missing
    // tv_fitness_level gives a message ending in "package:id/tv_fitness_level".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_sport_finish_run layout to final fields: ten TextViews under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which looks up the ten ids in
 * field order. bind then either passes every view to the constructor or throws
 * NullPointerException naming the first id not found.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;

/**
 * Unlike the other binding, it has no root field duplicating rootView; getRoot is the only way to
 * the tree root.
 */
public final class ActivitySportFinishRunBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView adjustingBtn;

  @NonNull
  public final TextView avgSpeedTitle;

  @NonNull
  public final TextView avgSpeedValue;

  @NonNull
  public final TextView colTitle;

  @NonNull
  public final TextView colValue;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final TextView saveRecordBtn;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView timeValue;

  /**
   * All ten view parameters are TextView, so a swapped argument here or in bind's call compiles
   * and binds the wrong text.
   */
  public ActivitySportFinishRunBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adjustingBtn, @NonNull TextView avgSpeedTitle,
      @NonNull TextView avgSpeedValue, @NonNull TextView colTitle, @NonNull TextView colValue,
      @NonNull TextView distanceUnit, @NonNull TextView distanceValue,
      @NonNull TextView saveRecordBtn, @NonNull TextView timeTitle, @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.adjustingBtn = adjustingBtn;
    this.avgSpeedTitle = avgSpeedTitle;
    this.avgSpeedValue = avgSpeedValue;
    this.colTitle = colTitle;
    this.colValue = colValue;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.saveRecordBtn = saveRecordBtn;
    this.timeTitle = timeTitle;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportFinishRunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportFinishRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root; attaching, if asked for, happens after
    // inflation.
    View root = inflater.inflate(R.layout.activity_sport_finish_run, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only in the final constructor call, after all lookups
   * succeed, so a missing view is reported before a wrong root type.
   */
  @NonNull
  public static ActivitySportFinishRunBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.adjusting_btn;
      // The inferred generic type makes a non-TextView under this id fail with ClassCastException,
      // not a break.
      TextView adjustingBtn = ViewBindings.findChildViewById(rootView, id);
      if (adjustingBtn == null) {
        break missingId;
      }

      id = R.id.avg_speed_title;
      TextView avgSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedTitle == null) {
        break missingId;
      }

      id = R.id.avg_speed_value;
      TextView avgSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedValue == null) {
        break missingId;
      }

      // Example: if adjusting_btn and both avg_speed views are found but col_title is not, id
      // holds R.id.col_title at the break, and the message names col_title.
      id = R.id.col_title;
      TextView colTitle = ViewBindings.findChildViewById(rootView, id);
      if (colTitle == null) {
        break missingId;
      }

      id = R.id.col_value;
      TextView colValue = ViewBindings.findChildViewById(rootView, id);
      if (colValue == null) {
        break missingId;
      }

      id = R.id.distance_unit;
      TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnit == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.save_record_btn;
      TextView saveRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveRecordBtn == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the arguments follow the
      // constructor's parameter order.
      return new ActivitySportFinishRunBinding((ConstraintLayout) rootView, adjustingBtn,
          avgSpeedTitle, avgSpeedValue, colTitle, colValue, distanceUnit, distanceValue,
          saveRecordBtn, timeTitle, timeValue);
    }
    // getResourceName gives the id's full package:type/entry name and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

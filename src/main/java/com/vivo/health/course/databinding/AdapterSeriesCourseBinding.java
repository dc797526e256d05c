/*
 * Holds typed references to the views of the adapter_series_course layout: a ConstraintLayout root
 * with two HealthImageView and four HealthTextView children. Both inflate overloads end in bind,
 * which can also take a root that is already inflated. bind builds the holder only when all six
 * children are found by id, and otherwise throws with the first missing id's name.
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
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class AdapterSeriesCourseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthImageView ivArrow;

  @NonNull
  public final HealthImageView ivCoursePic;

  @NonNull
  public final HealthTextView tvCourseInfo;

  @NonNull
  public final HealthTextView tvCourseName;

  @NonNull
  public final HealthTextView tvCourseNum;

  @NonNull
  public final HealthTextView tvCourseState;

  public AdapterSeriesCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthImageView ivArrow, @NonNull HealthImageView ivCoursePic,
      @NonNull HealthTextView tvCourseInfo, @NonNull HealthTextView tvCourseName,
      @NonNull HealthTextView tvCourseNum, @NonNull HealthTextView tvCourseState) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivCoursePic = ivCoursePic;
    this.tvCourseInfo = tvCourseInfo;
    this.tvCourseName = tvCourseName;
    this.tvCourseNum = tvCourseNum;
    this.tvCourseState = tvCourseState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and addView is
   * never reached.
   */
  @NonNull
  public static AdapterSeriesCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, because attaching is forced off in the inflater;
   * addView then attaches the root only when asked, and that path needs a non-null parent.
   */
  @NonNull
  public static AdapterSeriesCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_series_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in field order, starting with ivArrow; id is set before each lookup, so
   * a break leaves it holding the first missing view's id.
   */
  @NonNull
  public static AdapterSeriesCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      HealthImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCoursePic;
      HealthImageView ivCoursePic = ViewBindings.findChildViewById(rootView, id);
      if (ivCoursePic == null) {
        break missingId;
      }

      id = R.id.tvCourseInfo;
      HealthTextView tvCourseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseInfo == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      HealthTextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvCourseNum;
      HealthTextView tvCourseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseNum == null) {
        break missingId;
      }

      id = R.id.tvCourseState;
      HealthTextView tvCourseState = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseState == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new AdapterSeriesCourseBinding((ConstraintLayout) rootView, ivArrow, ivCoursePic,
          tvCourseInfo, tvCourseName, tvCourseNum, tvCourseState);
    }
    // Turns the numeric id into its resource name for the message; a layout that lacks only
    // ivCoursePic fails here even though ivArrow was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout view_course_action_item: inflate builds the tree, and bind wraps its
 * ConstraintLayout root together with two HealthTextView children found by id, tvActionDuration
 * and tvActionName. The root is stored twice, once as rootView and again as rootContainer, so both
 * fields refer to one object.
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
import com.vivo.health.widget.HealthTextView;

public final class ViewCourseActionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final HealthTextView duration;

  @NonNull
  public final HealthTextView name;

  public ViewCourseActionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull HealthTextView duration,
      @NonNull HealthTextView name) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.duration = duration;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCourseActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourseActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_course_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourseActionItemBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
    // even when both child views are present; rootContainer is that same root object.
    ConstraintLayout rootContainer = (ConstraintLayout) rootView;

    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order, duration then name; if both are absent, only
      // tvActionDuration is named in the exception.
      id = R.id.tvActionDuration;
      HealthTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tvActionName;
      HealthTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ViewCourseActionItemBinding((ConstraintLayout) rootView, rootContainer, duration,
          name);
    }
    // Reached only through break; id still holds the id of the failed lookup, and getResourceName
    // turns it into a package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the course_list_item_title layout: a FrameLayout root holding one HealthTextView with the
 * id tv_title_top_courses. Both inflate overloads end in bind, which returns a holder only if that
 * child exists.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class CourseListItemTitleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HealthTextView tvTitleTopCourses;

  public CourseListItemTitleBinding(@NonNull FrameLayout rootView,
      @NonNull HealthTextView tvTitleTopCourses) {
    this.rootView = rootView;
    this.tvTitleTopCourses = tvTitleTopCourses;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the root is added to it below only when
    // attachToParent is true, and that case requires parent to be non-null.
    View root = inflater.inflate(R.layout.course_list_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListItemTitleBinding bind(@NonNull View rootView) {
    // id is assigned before the lookup so that the code after the labeled block can report which
    // view was absent.
    int id;
    missingId: {
      id = R.id.tv_title_top_courses;
      HealthTextView tvTitleTopCourses = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTopCourses == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout root has another type.
      return new CourseListItemTitleBinding((FrameLayout) rootView, tvTitleTopCourses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_course layout: a FrameLayout root with a HealthLoadingView and a
 * HealthRecyclerView. Both inflate overloads end in bind, which checks loading_view_course and
 * then recycler_view_course, and throws naming the first one it cannot find.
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
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRecyclerView;

public final class FragmentCourseBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Field names are camel-case forms of the snake-case ids looked up in bind; for example,
   * loadingViewCourse comes from loading_view_course.
   */
  @NonNull
  public final HealthLoadingView loadingViewCourse;

  @NonNull
  public final HealthRecyclerView recyclerViewCourse;

  public FragmentCourseBinding(@NonNull FrameLayout rootView,
      @NonNull HealthLoadingView loadingViewCourse,
      @NonNull HealthRecyclerView recyclerViewCourse) {
    this.rootView = rootView;
    this.loadingViewCourse = loadingViewCourse;
    this.recyclerViewCourse = recyclerViewCourse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attaching turned off gives the root layout params from parent
    // without adding it; addView then attaches it only when asked, which assumes parent is
    // non-null.
    View root = inflater.inflate(R.layout.fragment_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_view_course;
      HealthLoadingView loadingViewCourse = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewCourse == null) {
        break missingId;
      }

      id = R.id.recycler_view_course;
      HealthRecyclerView recyclerViewCourse = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCourse == null) {
        break missingId;
      }

      // The FrameLayout cast succeeds only if the layout root is a FrameLayout; otherwise
      // ClassCastException is thrown after both lookups.
      return new FragmentCourseBinding((FrameLayout) rootView, loadingViewCourse,
          recyclerViewCourse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

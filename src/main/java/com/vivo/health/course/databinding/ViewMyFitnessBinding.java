/*
 * Binds the course list layout, which holds a loading indicator and a RecyclerView of courses
 * under a RelativeLayout root. inflate creates the tree and passes its root to bind, which looks
 * up both children by id and throws on the first one missing.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthLoadingView;

public final class ViewMyFitnessBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final RecyclerView courseRecyclerView;

  public ViewMyFitnessBinding(@NonNull RelativeLayout rootView,
      @NonNull HealthLoadingView loadingView, @NonNull RecyclerView courseRecyclerView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.courseRecyclerView = courseRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyFitnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyFitnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so the inflater returns the layout root that
    // bind needs rather than the parent.
    View root = inflater.inflate(R.layout.view_my_fitness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyFitnessBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so an absent loadingView is the one reported, and
    // rv_course is only checked once loadingView is found.
    missingId: {
      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_course;
      RecyclerView courseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (courseRecyclerView == null) {
        break missingId;
      }

      // The inflated root must be a RelativeLayout; any other root type fails this cast.
      return new ViewMyFitnessBinding((RelativeLayout) rootView, loadingView, courseRecyclerView);
    }
    // getResourceName expands the stored id, so a missing list yields a message ending in
    // "package:id/rv_course".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

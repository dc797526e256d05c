/*
 * Binds activity_all_course, a LinearLayout root holding a refresh layout, its header and footer,
 * a recycler view, two text views, a line and a loading view. bind looks up eight children by id
 * and takes contentLayout straight from the root instead, so rootView and contentLayout refer to
 * the same object. The constructor takes its arguments in the order bind discovers them, which
 * differs from the order the fields are declared. Call sites must follow the parameter list, not
 * the field list.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.refresh.HealthRefreshFooter;
import com.vivo.health.widget.refresh.HealthRefreshHeader;
import com.vivo.health.widget.refresh.HealthRefreshLayout;

public final class ActivityAllCourseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same instance as rootView. bind sets it from the root rather than by an id lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final HealthTextView filterText;

  @NonNull
  public final HealthLineView line;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthRefreshFooter refreshFooter;

  @NonNull
  public final HealthRefreshHeader refreshHeader;

  /**
   * This is looked up last, under the id widgetRefreshLayout, so it is only reached once every
   * other child has been found.
   */
  @NonNull
  public final HealthRefreshLayout refreshLayout;

  @NonNull
  public final HealthRecyclerView recyclerView;

  @NonNull
  public final HealthTextView sortText;

  /**
   * The argument order here is line, loadingView, contentLayout, refreshFooter, refreshHeader,
   * recyclerView, filterText, sortText, refreshLayout. filterText and sortText share a type, so
   * swapping them would still compile but would silently exchange the two views.
   */
  public ActivityAllCourseBinding(@NonNull LinearLayout rootView,
      @NonNull HealthLineView line, @NonNull HealthLoadingView loadingView,
      @NonNull LinearLayout contentLayout, @NonNull HealthRefreshFooter refreshFooter,
      @NonNull HealthRefreshHeader refreshHeader, @NonNull HealthRecyclerView recyclerView,
      @NonNull HealthTextView filterText, @NonNull HealthTextView sortText,
      @NonNull HealthRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.filterText = filterText;
    this.line = line;
    this.loadingView = loadingView;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.sortText = sortText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The root is added below only when requested, and
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_all_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.line;
      HealthLineView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root itself serves as contentLayout. This cast and the one at the return both assume a
      // LinearLayout root and fail with ClassCastException otherwise.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.refresh_footer;
      HealthRefreshFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      HealthRefreshHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.rv_fitness;
      // The recycler view is located by the id rv_fitness, not by a name matching the field.
      HealthRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      HealthTextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      HealthTextView sortText = ViewBindings.findChildViewById(rootView, id);
      if (sortText == null) {
        break missingId;
      }

      id = R.id.widgetRefreshLayout;
      HealthRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityAllCourseBinding((LinearLayout) rootView, line, loadingView,
          contentLayout, refreshFooter, refreshHeader, recyclerView, filterText, sortText,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

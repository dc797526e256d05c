/*
 * Looks up a CourseFragment's recycler view and loading view by id under a root view and stores
 * them in the fragment's fields, then nulls those fields again on unbind.
 */
package com.vivo.health.course;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.widgets.LoadingView;

public class CourseFragment_ViewBinding implements Unbinder {
  public CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or holds another view type, and the quoted field name
    // is used in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_course, "field 'mRecyclerView'", VHRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_course, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}

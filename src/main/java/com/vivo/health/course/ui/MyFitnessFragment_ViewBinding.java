/*
 * Fills a MyFitnessFragment's course list and loading view from a root view by id, and nulls them
 * again on unbind.
 */
package com.vivo.health.course.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.course.R;

public class MyFitnessFragment_ViewBinding implements Unbinder {
  public MyFitnessFragment target;

  @UiThread
  public MyFitnessFragment_ViewBinding(MyFitnessFragment target, View source) {
    this.target = target;

    // The field mRvFitness is filled from the id rv_course, so the two names differ and both must
    // be kept in step with the layout.
    target.mRvFitness = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'mRvFitness'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFitnessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than run twice.
    this.target = null;

    target.mRvFitness = null;
    target.mLoadingView = null;
  }
}

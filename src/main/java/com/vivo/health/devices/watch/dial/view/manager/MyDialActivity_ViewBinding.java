/*
 * Looks up the dial list and the loading indicator inside a source view, stores them on a
 * MyDialActivity, and nulls both fields when unbind is called. The binding holds the activity only
 * between these two calls.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class MyDialActivity_ViewBinding implements Unbinder {
  public MyDialActivity target;

  @UiThread
  public MyDialActivity_ViewBinding(MyDialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view there is not a
    // RecyclerView, so a layout lacking rv_my_dial fails at bind time.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_my_dial, "field 'mRecycleView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mLoadingView = null;
  }
}

/*
 * Binds the more-dials list and its loading view to a DialMoreInfoActivity and releases them in
 * unbind. The only state is target, which the constructor sets and the first unbind nulls.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class DialMoreInfoActivity_ViewBinding implements Unbinder {
  public DialMoreInfoActivity target;

  @UiThread
  public DialMoreInfoActivity_ViewBinding(DialMoreInfoActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_more_dial, "field 'mRecycleView'", RecyclerView.class);
    // The loading view uses the same dial_loading id as the banner detail and shop screens, so
    // each of these layouts must supply a LoadingView under that id.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.dial_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialMoreInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mLoadingView = null;
  }
}

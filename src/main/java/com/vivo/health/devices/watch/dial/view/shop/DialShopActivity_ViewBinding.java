/*
 * Wires a DialShopActivity's dial list, loading view and Banner from a source view and nulls them
 * in unbind. The three lookups run in order, and the first missing or mistyped view throws,
 * leaving the fields after it unset.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.banner.Banner;

public class DialShopActivity_ViewBinding implements Unbinder {
  public DialShopActivity target;

  @UiThread
  public DialShopActivity_ViewBinding(DialShopActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dial_show_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.dial_loading, "field 'mLoadingView'", LoadingView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.id_banner, "field 'mBanner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialShopActivity target = this.target;
    // Throws on a repeated unbind, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mBanner = null;
  }
}

/*
 * Binds DialAlbumManagerActivity's album list and loading view from the root view. Construction
 * fails if either id is missing or mistyped. unbind() nulls both fields and throws on a second
 * call.
 */
package com.vivo.health.devices.watch.dial.view.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class DialAlbumManagerActivity_ViewBinding implements Unbinder {
  public DialAlbumManagerActivity target;

  @UiThread
  public DialAlbumManagerActivity_ViewBinding(DialAlbumManagerActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_album_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialAlbumManagerActivity target = this.target;
    // The once-only rule depends on target being nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
  }
}

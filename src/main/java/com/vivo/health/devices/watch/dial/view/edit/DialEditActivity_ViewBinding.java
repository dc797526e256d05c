/*
 * Sets DialEditActivity's loading view, a HealthLoadingView, and its dial edit list from the given
 * root view. unbind() clears both fields.
 */
package com.vivo.health.devices.watch.dial.view.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthLoadingView;

public class DialEditActivity_ViewBinding implements Unbinder {
  public DialEditActivity target;

  @UiThread
  public DialEditActivity_ViewBinding(DialEditActivity target, View source) {
    this.target = target;

    // Throws if edit_dial_loadingView is absent or not a HealthLoadingView, so a wrong view type
    // shows up here instead of as a later ClassCastException.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.edit_dial_loadingView, "field 'mLoadingView'", HealthLoadingView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_dial_edit, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialEditActivity target = this.target;
    // Calling unbind() twice throws here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mRecyclerView = null;
  }
}

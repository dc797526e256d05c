/*
 * Fills three view fields of a DialBannerDetailActivity from one source view: a recycler list, an
 * image and a loading view. unbind clears them again. Each lookup names its field in the
 * description string, so an error for a missing id says which field failed.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;

public class DialBannerDetailActivity_ViewBinding implements Unbinder {
  public DialBannerDetailActivity target;

  @UiThread
  public DialBannerDetailActivity_ViewBinding(DialBannerDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dial_banner_show_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.series_atmosphere_pic, "field 'mImageView'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.dial_loading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the activity's fields still be
    // cleared after the binding itself has let go of the activity.
    DialBannerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mImageView = null;
    target.mLoadingView = null;
  }
}

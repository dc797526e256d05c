/*
 * Binds the three views of a BannerListAdapter.ViewHolder by id, in the class form ButterKnife
 * looks up for that holder. The constructor fills the holder's fields from the item view, and
 * unbind clears them. Unbind can run only once per binding.
 */
package com.vivo.health.main.home.overview.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class BannerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerListAdapter.ViewHolder target;

  @UiThread
  public BannerListAdapter$ViewHolder_ViewBinding(BannerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or of another type, naming the quoted
    // field in the message.
    target.container = Utils.findRequiredViewAsType(source, R.id.cl_banner_card, "field 'container'", ConstraintLayout.class);
    target.imageBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'imageBanner'", ImageView.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'imageClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.imageBanner = null;
    target.imageClose = null;
  }
}

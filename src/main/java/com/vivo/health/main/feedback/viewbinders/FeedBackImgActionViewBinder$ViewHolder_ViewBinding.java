/*
 * Binds the image cell's delete icon, image view and container by id, checking each against its
 * expected widget type. Unbind nulls all three after checking that bindings have not already been
 * cleared.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class FeedBackImgActionViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackImgActionViewBinder.ViewHolder target;

  @UiThread
  public FeedBackImgActionViewBinder$ViewHolder_ViewBinding(
      FeedBackImgActionViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type. A layout change
    // that renames any of these ids therefore fails when the holder is created.
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDel'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // rlContainer must be a RelativeLayout here because the holder resizes it through its layout
    // params right after binding.
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackImgActionViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDel = null;
    target.ivImage = null;
    target.rlContainer = null;
  }
}

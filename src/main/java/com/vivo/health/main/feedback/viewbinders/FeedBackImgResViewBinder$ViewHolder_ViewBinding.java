/*
 * Binds the nested RecyclerView that holds the feedback images and clears it on unbind. A repeated
 * unbind throws.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class FeedBackImgResViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackImgResViewBinder.ViewHolder target;

  @UiThread
  public FeedBackImgResViewBinder$ViewHolder_ViewBinding(FeedBackImgResViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Fails if rv_container is missing or is not a RecyclerView.
    target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackImgResViewBinder.ViewHolder target = this.target;
    // The holder reference is dropped before the field is cleared, so any later unbind call
    // reaches the throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContainer = null;
  }
}

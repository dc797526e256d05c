/*
 * Fills a ProductTitleViewHolder's titleView from the required tv_title view of source and clears
 * it on unbind; a second unbind throws because the holder reference is already null.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class ProductTitleBinder$ProductTitleViewHolder_ViewBinding implements Unbinder {
  private ProductTitleBinder.ProductTitleViewHolder holder;

  @UiThread
  public ProductTitleBinder$ProductTitleViewHolder_ViewBinding(ProductTitleBinder.ProductTitleViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws with a message naming titleView if tv_title is missing or is not a TextView.
    holder.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductTitleBinder.ProductTitleViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.titleView = null;
  }
}

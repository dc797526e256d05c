/*
 * Connects a ProductViewBinder.ProductViewHolder to the product row layout by assigning its cover
 * image, name, purchase caption, purchase button and clickable top container from source, and
 * unbind releases those five references. Calling unbind twice throws because the holder is nulled
 * on the first call.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class ProductViewBinder$ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewBinder.ProductViewHolder holder;

  @UiThread
  public ProductViewBinder$ProductViewHolder_ViewBinding(ProductViewBinder.ProductViewHolder holder, View source) {
    this.holder = holder;

    holder.productCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_manage_product, "field 'productCoverImage'", ImageView.class);
    holder.productName = Utils.findRequiredViewAsType(source, R.id.tv_manage_device_name, "field 'productName'", TextView.class);
    holder.purchaseTemplate = Utils.findRequiredViewAsType(source, R.id.tv_device_purchase_template, "field 'purchaseTemplate'", TextView.class);
    holder.goPurchase = Utils.findRequiredViewAsType(source, R.id.tv_device_manage_purchase, "field 'goPurchase'", TextView.class);
    // productItem is looked up as a plain View with no type check, unlike the other four fields,
    // matching its View declaration.
    holder.productItem = Utils.findRequiredView(source, R.id.top_layout, "field 'productItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductViewBinder.ProductViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.productCoverImage = null;
    target.productName = null;
    target.purchaseTemplate = null;
    target.goPurchase = null;
    target.productItem = null;
  }
}

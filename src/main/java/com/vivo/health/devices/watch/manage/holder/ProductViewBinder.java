/*
 * Shows purchasable products as rows of a multi-type recycler list and handles two taps on each
 * row. A tap on the whole row reports a request to add that product as a new device, and the
 * purchase button opens the product's purchase link through a browser service obtained from
 * ARouter. Both handlers look the model up in the adapter's item list at the holder's current
 * adapter position, then record a tracking event with a button code and the product series.
 * Binding sets the cover image, name and a formatted purchase caption.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.manage.model.ProductInfoModel;
import com.vivo.health.lib.router.browser.IBrowserService;

import java.util.HashMap;
import java.util.Map;

public class ProductViewBinder extends ItemViewBinder<ProductInfoModel, RecyclerView.ViewHolder> {
    /**
     * Optional; without it, row taps are still tracked but nothing is reported to the caller.
     */
    private OnNewDeviceAddedListener newDeviceAddedListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ProductInfoModel productInfoModel) {
        bindProduct((ProductViewHolder) holder, productInfoModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    public void setNewDeviceAddedListener(OnNewDeviceAddedListener newDeviceAddedListener) {
        this.newDeviceAddedListener = newDeviceAddedListener;
    }

    @NonNull
    protected ProductViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ProductViewHolder holder = new ProductViewHolder(layoutInflater.inflate(R.layout.recycle_item_manage_product, viewGroup, false));
        // Listeners are attached once per created holder, and positions are read only when a click
        // happens, since the holder is recycled across items.
        if (holder.goPurchase != null) {
            holder.goPurchase.setOnClickListener(view -> onPurchaseClicked(holder, view));
        }
        if (holder.productItem != null) {
            holder.productItem.setOnClickListener(view -> onProductClicked(holder, view));
        }
        return holder;
    }

    /**
     * 去购买产品
     */
    private void onPurchaseClicked(ProductViewHolder holder, View view) {
        // A removed or pending holder has no adapter position, and indexing the item list with
        // NO_POSITION would fail, so the tap is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        ProductInfoModel model = (ProductInfoModel) getAdapter().getItems().get(holder.getAdapterPosition());
        // An empty or null link skips navigation, but the tap is still tracked with button code 2.
        if (!TextUtils.isEmpty(model.getProduct().getPurchaseLink())) {
            ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), model.getProduct().getPurchaseLink());
        }
        trackClick(2, model.getProduct().getSeries());
    }

    /**
     * 去绑定新产品
     */
    private void onProductClicked(ProductViewHolder holder, View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        ProductInfoModel model = (ProductInfoModel) getAdapter().getItems().get(holder.getAdapterPosition());
        if (newDeviceAddedListener != null) {
            // The listener receives the adapter position rather than the model, so it must look
            // the item up itself.
            newDeviceAddedListener.onNewDeviceAdded(holder.getAdapterPosition());
        }
        trackClick(1, model.getProduct().getSeries());
    }

    protected void bindProduct(@NonNull ProductViewHolder holder, @NonNull ProductInfoModel productInfoModel) {
        // Nothing is set when the model has no product; otherwise the cover loads with
        // device_icon_placeholder configured as placeholder.
        if (productInfoModel.getProduct() != null) {
            ProductBean productBean = productInfoModel.getProduct();
            ImageLoaderManager.getImageLoader().displayImage(CommonInit.INSTANCE.getApplication(),
                    productBean.getImageUrl(),
                    holder.productCoverImage, new DisplayImageConfig.Builder().setPlaceholderId(R.drawable.device_icon_placeholder).build());
            holder.productName.setText(productBean.getName());
            //去购买的文案
            String purchaseTemplate = String.format(CommonInit.INSTANCE.getApplication().getString(R.string.device_purchase_template),
                    productInfoModel.getProduct().getName());
            holder.purchaseTemplate.setText(purchaseTemplate);


        }
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(value = R2.id.iv_manage_product)
        ImageView productCoverImage;
        @BindView(value = R2.id.tv_manage_device_name)
        TextView productName;
        @BindView(value = R2.id.tv_device_purchase_template)
        TextView purchaseTemplate;
        @BindView(value = R2.id.tv_device_manage_purchase)
        TextView goPurchase;
        @BindView(value = R2.id.top_layout)
        View productItem;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnNewDeviceAddedListener {
        void onNewDeviceAdded(int position);
    }


    /**
     * btn_name carries the button code as a string, so 2 becomes "2", while model is added only
     * for a non-empty series, leaving just btn_name when the series is missing.
     */
    private void trackClick(int buttonName, String model) {
        Map<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(buttonName));
        if (!TextUtils.isEmpty(model)) {
            params.put("model", model);
        }
        TrackerUtil.onTraceEvent("A89|40|2|10", params);
    }
}

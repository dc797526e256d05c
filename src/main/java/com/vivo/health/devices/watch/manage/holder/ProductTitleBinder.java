/*
 * Renders section title rows in a multi-type recycler list. onCreateViewHolder inflates the title
 * layout into a ProductTitleViewHolder, whose constructor binds its single TextView, and
 * onBindViewHolder casts the holder back and writes the model's title into it. The cast holds only
 * when the list hands this binder holders it created itself.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.manage.model.ProductTitleModel;

public class ProductTitleBinder extends ItemViewBinder<ProductTitleModel, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull ProductTitleModel titleModel) {
        bindTitle((ProductTitleViewHolder) holder , titleModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater , viewGroup);
    }

    @NonNull
    protected ProductTitleViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ProductTitleViewHolder(layoutInflater.inflate(R.layout.recycle_item_manage_product_title, viewGroup , false));
    }

    protected void bindTitle(@NonNull ProductTitleViewHolder holder , @NonNull ProductTitleModel titleModel) {
        // The text is reset on every bind, so a reused holder never shows a previous row's title.
        holder.titleView.setText(titleModel.getTitle());
    }

    /**
     * Binding in the constructor means titleView is ready before the first bindTitle call.
     */
    static class ProductTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(value = R2.id.tv_title)
        TextView titleView;

        ProductTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
        }
    }
}

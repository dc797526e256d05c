/*
 * Shows a plain String as a title row. onCreateViewHolder inflates the title layout and
 * ButterKnife fills mTitle, and onBindViewHolder then writes the string into it.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;

/**
 * Typed on String, so the item itself is the title text and no model object wraps it.
 */
public class NormalTitleViewBinder extends ItemViewBinder<String, NormalTitleViewBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        TextView mTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        bindHolder(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_normal_title,parent,false));
    }

    /**
     * The text is replaced on every bind, so a recycled holder never keeps an old title. An empty
     * string gives an empty title.
     */
    protected void bindHolder(@NonNull ViewHolder holder, @NonNull String item) {
        holder.mTitle.setText(item);
    }

}

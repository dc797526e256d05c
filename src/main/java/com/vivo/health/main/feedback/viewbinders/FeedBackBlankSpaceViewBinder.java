/*
 * Renders a spacer row whose height comes from the FeedBackBlankSpace item. This lets the list
 * insert gaps of varying size between other rows. The holder binds one view, and each bind
 * rewrites that view's layout height.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.FeedBackBlankSpace;

public class FeedBackBlankSpaceViewBinder extends ItemViewBinder<FeedBackBlankSpace,FeedBackBlankSpaceViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_blank,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FeedBackBlankSpace item) {
        // Layout params take pixels, so item.height is used as a pixel count. The existing params
        // object is mutated in place rather than replaced.
        holder.blankView.getLayoutParams().height = item.height;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.blank_view)
        View blankView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

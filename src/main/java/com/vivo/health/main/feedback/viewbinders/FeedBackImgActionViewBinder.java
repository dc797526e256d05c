/*
 * Displays one picked photo as a square thumbnail with a delete button inside the feedback image
 * grid. Taps are not handled locally. Delete and preview are both posted on the default EventBus
 * as events that carry the photo's current position in the adapter's item list, leaving removal
 * and preview to a subscriber.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.DeleteImg;
import com.vivo.health.main.feedback.model.PreviewImg;

import org.greenrobot.eventbus.EventBus;

public class FeedBackImgActionViewBinder extends ItemViewBinder<LocalMedia, FeedBackImgActionViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_img_action,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LocalMedia item) {
        // The cropped file is preferred. When getCutPath is null or empty, the compressed file is
        // shown instead.
        Glide.with(holder.itemView.getContext()).load(TextUtils.isEmpty(item.getCutPath())?item.getCompressPath():item.getCutPath()).into(holder.ivImage);

        holder.ivDel.setOnClickListener(v->{
            // The index is looked up at click time rather than captured at bind time, so it
            // reflects the item's position after earlier deletions. If the item is no longer in
            // the list, indexOf yields -1.
            EventBus.getDefault().post(new DeleteImg(getAdapter().getItems().indexOf(item)));
        });
        
        // A tap anywhere on the cell, except where the delete icon consumes its own click, asks
        // for a preview of the same position.
        holder.itemView.setOnClickListener(v-> EventBus.getDefault().post(new PreviewImg(getAdapter().getItems().indexOf(item))));

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_image)
        ImageView ivImage;

        @BindView(R.id.iv_delete)
        ImageView ivDel;

        @BindView(R.id.rl_container)
        @NonNull
        RelativeLayout rlContainer;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Square cell sized relative to the screen width
            rlContainer.getLayoutParams().width = rlContainer.getLayoutParams().height = 71*DensityUtils.getScreenWidth()/360+ DensityUtils.dp2px(7);
        }
    }
}

package com.vivo.health.main.feedback.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.FeedBackImgPhoto;

import org.greenrobot.eventbus.EventBus;

/**
 * The "add a picture" cell after the picked images. A tap posts the item on EventBus for the page
 * to open the picture picker.
 */
public class FeedBackImgPhotoViewBinder extends ItemViewBinder<FeedBackImgPhoto, FeedBackImgPhotoViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_img_photo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FeedBackImgPhoto item) {
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Same square cell as the picked images beside it.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = lp.height = 71 * DensityUtils.getScreenWidth() / 360 + DensityUtils.dp2px(7);
            }
        }
    }
}

/*
 * Renders the feedback attachment row as a nested RecyclerView that lists the picked photos and,
 * while there is room, an add-photo cell. Each holder owns its own MultiTypeAdapter, which maps
 * LocalMedia items to thumbnail cells and FeedBackImgPhoto to the add cell. Every bind rebuilds
 * that adapter's contents from FeedBackImgRes.list and refreshes it.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.entity.LocalMedia;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.FeedBackImgPhoto;
import com.vivo.health.main.feedback.model.FeedBackImgRes;

public class FeedBackImgResViewBinder extends ItemViewBinder<FeedBackImgRes, FeedBackImgResViewBinder.ViewHolder> {



    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_img_res,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FeedBackImgRes item) {
        // Clearing first lets a recycled holder, or a rebind after the list changes, start from an
        // empty grid instead of appending to old cells.
        holder.adapter.clearItems();
        if(item.list!=null&&item.list.size()>0){
            // Images go in first and the add-photo entry last, so each image's position in this
            // adapter matches its position in item.list.
            holder.adapter.addItems(item.list);
        }

        // Offer the add-photo entry while fewer than four images are picked
        if(item.list == null || item.list.size() < 4){
            // With 3 images the grid shows 4 cells, the last being the add entry. With 4 images it
            // shows only the 4 thumbnails. A null list shows just the add entry.
            holder.adapter.addItem(new FeedBackImgPhoto());
        }

        // A full refresh is used because the whole item list was replaced.
        holder.adapter.notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rv_container)
        @NonNull
        RecyclerView rvContainer;

        /**
         * One adapter per holder, created once and reused across binds. Only its items change.
         */
        MultiTypeAdapter adapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            adapter = new MultiTypeAdapter();
            // Both types must be registered before any items are bound, or the adapter has no
            // binder for them.
            adapter.register(LocalMedia.class,new FeedBackImgActionViewBinder());
            adapter.register(FeedBackImgPhoto.class,new FeedBackImgPhotoViewBinder());
            rvContainer.setAdapter(adapter);
        }
    }
}

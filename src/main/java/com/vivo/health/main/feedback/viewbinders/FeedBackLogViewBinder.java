/*
 * Shows the toggleable row that records whether the user agrees to the item's isAgree choice. The
 * row can be hidden through needShow. Tapping the row flips the flag on the model and asks the
 * adapter to redraw that single position, so the icon is always derived from the model rather than
 * toggled on the view.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.FeedBackLog;

public class FeedBackLogViewBinder extends ItemViewBinder<FeedBackLog, FeedBackLogViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_log,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FeedBackLog item) {
        // The row stays in the list and only its view is hidden, so the item keeps its position.
        holder.itemView.setVisibility(item.needShow?View.VISIBLE:View.GONE);

        // Both branches set an image explicitly, so a recycled holder never keeps the previous
        // row's icon.
        if(item.isAgree){
            holder.ivSelect.setImageResource(R.drawable.lib_selected);
        }else {
            holder.ivSelect.setImageResource(R.drawable.lib_unselected);
        }
        holder.itemView.setOnClickListener(v->{
            // The model is changed before notifying, so the rebind reads the new value and swaps
            // the icon. For example, false becomes true and shows lib_selected.
            item.isAgree = !item.isAgree;
            // The position is found by indexOf at click time. If the item has left the list this
            // passes -1.
            getAdapter().notifyItemChanged(getAdapter().getItems().indexOf(item));
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_select)
        ImageView ivSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

package com.vivo.health.main.feedback.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.support.v7.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.Submit;

import org.greenrobot.eventbus.EventBus;

/**
 * The submit button at the end of the feedback form. It is enabled as the item says; a tap posts
 * the item on EventBus for the page to send the feedback.
 */
public class SubmitViewBinder extends ItemViewBinder<Submit, SubmitViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_submit, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Submit item) {
        holder.button.setEnabled(item.enable);
        holder.button.setOnClickListener(v -> EventBus.getDefault().post(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final Button button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn_submit);
        }
    }
}

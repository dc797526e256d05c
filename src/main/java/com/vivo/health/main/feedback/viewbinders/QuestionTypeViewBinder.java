/*
 * Shows the required question-type row: a title marked with a red asterisk and the currently
 * chosen type. Choosing is not done here. A tap posts the bound QuestionType on the default
 * EventBus, and a subscriber elsewhere is expected to update the item and rebind.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.QuestionType;

import org.greenrobot.eventbus.EventBus;

public class QuestionTypeViewBinder extends ItemViewBinder<QuestionType,QuestionTypeViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_question_type,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull QuestionType item) {
        // The resource text is inserted into the HTML unescaped. It renders black, followed by a
        // red " *" marking the field as required.
        String titleHtml = "<font color=\"#000000\">"+ holder.itemView.getContext().getResources().getString(R.string.devices_feed_back_type)+"</font> <font color=\"#ff0000\"> *</font>";
        holder.tvTitle.setText(Html.fromHtml(titleHtml));
        // The type text is refreshed on every bind, so after the model changes, a rebind shows the
        // new choice.
        holder.tvQuestionType.setText(item.type);
        // Posts the very item bound to this row, so a subscriber can modify it in place.
        holder.itemView.setOnClickListener(v-> EventBus.getDefault().post(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_question_type)
        TextView tvQuestionType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

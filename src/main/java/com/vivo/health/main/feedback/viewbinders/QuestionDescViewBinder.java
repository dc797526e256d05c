/*
 * Renders the required problem-description field with a title marked by a red asterisk and a live
 * character counter. Every edit updates the counter, copies the text into the bound
 * QuestionDescription and posts that item on the default EventBus. The holder also stops the
 * parent list from stealing touches while the field is pressed, and shows a tip toast when the
 * field loses focus with too little text. As with other watched fields, each bind swaps the
 * holder's watcher so that edits reach only the current item.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.QuestionDescription;

import org.greenrobot.eventbus.EventBus;

public class QuestionDescViewBinder extends ItemViewBinder<QuestionDescription, QuestionDescViewBinder.ViewHolder> {
    /**
     * Used only for the counter colour: at this length or more the count turns red. The code here
     * does not stop further input.
     */
    private static final int MAX_WORD_LENGTH = 300;
    /**
     * The minimum text length checked when the field loses focus.
     */
    private static final int MIN_WORD_LENGTH = 10;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_question_desc,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull QuestionDescription item) {
        // The resource string is concatenated into the HTML unescaped. The title is rendered in
        // black, followed by a red " *".
        String titleHtml = "<font color=\"#000000\">"+ holder.itemView.getContext().getResources().getString(R.string.devices_feed_back_desc)+"</font> <font color=\"#ff0000\"> *</font>";
        holder.tvTitle.setText(Html.fromHtml(titleHtml));

        // Removing the old watcher keeps a recycled holder from writing edits into the item it was
        // previously bound to.
        if (holder.descWatcher != null) {
            holder.etDesc.removeTextChangedListener(holder.descWatcher);
        }
        holder.descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With 299 characters the counter stays grey. At 300 or more it turns red.
                if(s.length()>=MAX_WORD_LENGTH){
                    holder.tvNum.setTextColor(holder.itemView.getResources().getColor(R.color.color_d30707));
                }else {
                    holder.tvNum.setTextColor(holder.itemView.getResources().getColor(R.color.color_FFCCCCCC));
                }
                // Shows, for example, "42/300". The denominator is a literal here, not read from
                // MAX_WORD_LENGTH.
                holder.tvNum.setText(s.length()+"/300");
                // The text is stored untrimmed, unlike the contact field.
                item.desc = s.toString();
                // The same item instance is posted after every change, so subscribers receive the
                // latest text on each keystroke.
                EventBus.getDefault().post(item);
            }
        };
        holder.etDesc.addTextChangedListener(holder.descWatcher);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.edit_desc)
        @NonNull
        EditText etDesc;

        @BindView(R.id.tv_num)
        TextView tvNum;

        /**
         * Tracks the watcher currently attached to etDesc. It is null before the first bind.
         */
        TextWatcher descWatcher;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            //防止滑动冲突  避免进入改区域之后无法滚动
            etDesc.setOnTouchListener((v, event) -> {
                // On press the parent is asked not to intercept, so drag gestures reach the
                // EditText. On release, interception is allowed again.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                    itemView.getParent().requestDisallowInterceptTouchEvent(true);
                }else if(event.getActionMasked() == MotionEvent.ACTION_UP){
                    itemView.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves normal EditText touch handling, such as focus and cursor
                // placement, in place.
                return false;
            });

            etDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // An empty or short field triggers the tip whenever focus leaves it. For
                    // example, 9 characters shows the toast and 10 does not.
                    if(!hasFocus && etDesc.length() < MIN_WORD_LENGTH){
                        ToastUtil.showToast(itemView.getResources().getString(R.string.devices_feed_back_desc_tip));
                    }
                }
            });
        }
    }
}

/*
 * Shows the detection tutorial as a vertical list built from the skin_tutorial_steps string array.
 * The nested TextListAdapter binds each string into the TextView of one row and can put a 1-based
 * number in front.
 */
package com.vivo.skin.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;

/**
 * 检测教程：依次列出检测步骤
 */
public class DetectTutorialActivity extends BaseActivity {
    /**
     * Not looked up here, so it must already be bound when init runs.
     */
    public RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_detect_tutorial;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_tutorial_title).apply(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing true turns numbering on, so the steps appear as "1. …", "2. …" in array order.
        mRecyclerView.setAdapter(new TextListAdapter(getResources().getStringArray(R.array.skin_tutorial_steps), true));
    }

    /**
     * 文字列表；numbered 为 true 时每行前加序号
     */
    static class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.Holder> {
        /**
         * Stored as given; getItemCount reads its length, so it must not be null.
         */
        private final String[] items;
        private final boolean numbered;

        TextListAdapter(String[] items, boolean numbered) {
            this.items = items;
            this.numbered = numbered;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView textView;

            Holder(View itemView) {
                super(itemView);
                // The item_skin_text layout must contain a view with id skin_item_text.
                textView = itemView.findViewById(R.id.skin_item_text);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position is 0-based, so row 0 shows "1. " followed by the first step.
            holder.textView.setText(numbered ? (position + 1) + ". " + items[position] : items[position]);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}

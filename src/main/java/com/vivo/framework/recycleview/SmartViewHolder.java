/*
 * A ViewHolder that handles its own row clicks and forwards them to an
 * AdapterView.OnItemClickListener. When the adapter position is unavailable, it falls back to a
 * stored position. Its constructor gives rows that have no background the theme's selectable item
 * background while keeping their padding. The setter helpers look views up by id, do nothing when
 * the view is missing or of the wrong type, and return the holder so calls can be chained.
 */
package com.vivo.framework.recycleview;

import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 便捷包装的ViewHolder
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    /**
     * Defaults to NO_POSITION (-1), which disables the fallback until setFallbackPosition is
     * called.
     */
    private int fallbackPosition = RecyclerView.NO_POSITION;
    private final AdapterView.OnItemClickListener listener;

    /**
     * 构造一个SmartViewHolder
     *
     * @param itemView item根布局
     * @param listener onItemClick
     */
    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        itemView.setOnClickListener(this);

        // Rows that already have a background keep it untouched.
        if (itemView.getBackground() == null) {
            TypedValue typedValue = new TypedValue();

            Resources.Theme theme = itemView.getContext().getTheme();

            // Padding is saved first because setting a background resource can replace it with the
            // drawable's own padding.
            int paddingTop = itemView.getPaddingTop();
            int paddingBottom = itemView.getPaddingBottom();
            int paddingLeft = itemView.getPaddingLeft();
            int paddingRight = itemView.getPaddingRight();

            // The third argument follows attribute references through to a final resource id.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }
            //设置背景后恢复原来的padding
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * 设置当前View的位置为后备位置，后备位置用于当前位置点击不能够正常提取的时候
     *
     * @param fallbackPosition 后备位置
     */
    public void setFallbackPosition(int fallbackPosition) {
        this.fallbackPosition = fallbackPosition;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            int position = getAdapterPosition();
            // Example: while the holder is detached, getAdapterPosition returns -1. With a
            // fallback of 4 the listener gets position 4; with no fallback set, the click is
            // dropped. The AdapterView argument is always null.
            if (position >= 0) {
                listener.onItemClick(null, v, position, getItemId());
            } else if (fallbackPosition > RecyclerView.NO_POSITION) {
                listener.onItemClick(null, v, fallbackPosition, getItemId());
            }
        }
    }

    /**
     * 获取一个view
     *
     * @param viewId view的id
     * @return 如果是0则返回itemView，否则返回itemView下该id的view
     */
    public View getView(int viewId) {
        // Id 0 means the row itself. Otherwise the result is null if no child has that id.
        return viewId == 0 ? super.itemView : super.itemView.findViewById(viewId);
    }

    public SmartViewHolder setText2(int viewId, CharSequence charSequence) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(charSequence);
        }
        return this;
    }

    public SmartViewHolder setTextResource(int viewId, @StringRes int resId) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(resId);
        }
        return this;
    }

    public SmartViewHolder setImageResource2(int viewId, int resId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    /**
     * GONE also removes the view's space from the layout.
     */
    public SmartViewHolder hide(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public SmartViewHolder show(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

}

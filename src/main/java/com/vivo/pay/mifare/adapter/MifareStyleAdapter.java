/*
 * Shows a grid of card styles, each with a background chosen from its cardColor, a dimmed look and
 * a label when the style is already used, and a tick when it is selected. The selection and used
 * state live as flags on the MifareCardStyle objects in the list given to setStyles, which is
 * stored without copying. markUsedStyles, selectStyle and selectStyleByColor change those shared
 * objects and then redraw the whole list. A tap on an unused style selects it and then tells the
 * listener. Item sizes are computed from the adapter's own GridLayoutManager, so they only fit the
 * grid when the RecyclerView uses getLayoutManager().
 */
package com.vivo.pay.mifare.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.MifareCardStyle;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;

import java.util.List;

public class MifareStyleAdapter extends RecyclerView.Adapter<MifareStyleAdapter.ViewHolder> {
    private List<MifareCardStyle> styles;
    private GridLayoutManager layoutManager;
    private OnItemClickListener itemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View contentLayout;
        private ImageView backgroundImage;
        private ImageView selectedIcon;
        private TextView defaultLabel;

        /**
         * This is set on every bind, so a click reports the style currently shown in this holder.
         */
        private MifareCardStyle style;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            contentLayout = itemView.findViewById(R.id.layout_content);
            backgroundImage = itemView.findViewById(R.id.iv_mifare_bg);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            defaultLabel = itemView.findViewById(R.id.tv_default);
        }

        public void setStyle(MifareCardStyle s) {
            this.style = s;
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the index as last laid out, which is the same index that
            // selectStyle works on.
            int position = getLayoutPosition();
            Logger.d("MifareStyleAdapter", "onItemClick:[" + position + "][" + style + "]");

            // A tap on a used style is swallowed: the selection does not change and the listener
            // is not called.
            if(style == null) return;
            if(style.isAlreadyUsed) {
                return;
            }

            selectStyle(position);
            if(itemClickListener != null) {
                itemClickListener.onClick(position, style);
            }
        }
    }

    public MifareStyleAdapter(Context context, int spanCount) {
        layoutManager = new GridLayoutManager(context, spanCount);
    }

    public void setStyles(List<MifareCardStyle> styles) {
        this.styles = styles;
        Logger.d("MifareStyleAdapter", "setStyles:[" + this.styles + "]");
        notifyDataSetChanged();
    }

    /**
     * Compares each non-empty used color with cardColor, and one color can mark several styles.
     * These flags are only ever set here and never cleared, so they build up across calls.
     */
    public void markUsedStyles(List<String> usedColors) {
        if(styles == null || usedColors == null) return;
        for(String c : usedColors) {
            if(TextUtils.isEmpty(c)) continue;
            for(MifareCardStyle style : styles) {
                if(style == null) continue;
                if(c.equals(style.cardColor)) {
                    style.isAlreadyUsed = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves only the style at position selected and clears all the others; a position outside the
     * list clears them all.
     */
    public void selectStyle(int position) {
        if(styles == null) return;
        for (int i = 0; i < styles.size(); i++) {
            MifareCardStyle style = styles.get(i);
            if(i == position) {
                style.isSelected = true;
            } else {
                style.isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every style whose cardColor equals color becomes selected, so duplicate colors give several
     * ticks and an unknown color gives none. A null or empty color changes nothing.
     */
    public void selectStyleByColor(String color) {
        if(styles == null || TextUtils.isEmpty(color)) return;
        for(MifareCardStyle style : styles) {
            if (color.equals(style.cardColor)) {
                style.isSelected = true;
            } else {
                style.isSelected = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mifare_style, null, false);
        ViewHolder holder = new ViewHolder(contentView);
        // The size is taken from the manager's width when the holder is created. For example, a
        // width of 1080 with 3 spans gives itemWidth 360 and itemHeight (int)(360 * 0.6329114f) =
        // 227.
        int itemWidth = (layoutManager.getWidth()/layoutManager.getSpanCount());
        int itemHeight = (int) (itemWidth * 0.6329114f);
        Logger.d("TAG", "Item, Width[" + itemWidth + "], Height[" + itemHeight + "]");
        holder.contentLayout.getLayoutParams().width = itemWidth;
        holder.contentLayout.getLayoutParams().height = itemHeight;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MifareCardStyle style = styles.get(position);
        holder.setStyle(style);
        Glide.with(holder.backgroundImage.getContext()).load(MifareCardInfoUtils.getResUri(style.cardColor)).
                placeholder(R.drawable.ic_nfccard_bg).error(R.drawable.ic_nfccard_bg).fallback(R.drawable.ic_nfccard_bg).
                into(holder.backgroundImage);
        // The used state wins over selection: a used style never shows the tick, even when its
        // isSelected flag is set.
        if(style.isAlreadyUsed) {
            holder.backgroundImage.setAlpha(0.3f);
            holder.defaultLabel.setVisibility(View.VISIBLE);
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.backgroundImage.setAlpha(1f);
            holder.defaultLabel.setVisibility(View.INVISIBLE);
            if(style.isSelected) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setStyles is called, shows an empty grid.
        return styles == null ? 0 : styles.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, MifareCardStyle style);
    }
}

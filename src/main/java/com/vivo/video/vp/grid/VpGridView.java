/*
 * Holds the grid's item records and a parallel list of click listeners, plus a spacing decoration
 * that places cells in rows of five. The pair of default background colors it returns matches the
 * initial normal and selected colors of VpGridItemView.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：grid view
 */
public class VpGridView extends RelativeLayout {
    /**
     * items
     */
    public List<VpGridViewItemVo> items = new ArrayList<>();

    /**
     * 点击回调
     */
    public List<VpOnSingleClickListener> itemClickListeners = new ArrayList<>();

    public VpGridView(Context context) {
        super(context);
    }

    public VpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获取元素个数
     */
    public int getItemCount() {
        // A null list and an empty list both count as zero items.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    /**
     * 获取默认背景色
     */
    public int[] getItemDefaultBgColor() {
        // Index 0 is the normal color and index 1 the selected color.
        return new int[] {Color.parseColor("#33FFFFFF"), Color.parseColor("#E5FFFFFF")};
    }

    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public VpGridView grid;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
            // The base call zeroes outRect, so right and bottom stay 0.
            super.getItemOffsets(outRect, itemPosition, parent);
            // Assumes five columns: the first column gets no left gap and the others 4dp; the
            // first row gets no top gap and later rows 22dp. Position 7 gives 7 % 5 = 2, so left
            // is 4dp, and 7 >= 5, so top is 22dp. grid must be set before layout, because the
            // context comes from it.
            if (itemPosition % 5 == 0) {
                outRect.left = 0;
            } else {
                outRect.left = VpResource.dp2pxAsDefault(grid.getContext(), 4);
            }
            // 首行无间距，其余行皆为22dp
            if (itemPosition < 5) {
                outRect.top = 0;
            } else {
                outRect.top = VpResource.dp2pxAsDefault(grid.getContext(), 22);
            }
        }
    }
}

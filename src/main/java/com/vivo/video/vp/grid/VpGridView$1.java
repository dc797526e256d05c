package com.vivo.video.vp.grid;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.VpResource;

class VpGridView$1 extends RecyclerView.ItemDecoration {
    public VpGridView grid;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        // Five columns per row. For example, position 7 is column 7 % 5 = 2, so it gets a 4dp left
        // gap.
        if (itemPosition % 5 == 0) {
            outRect.left = 0;
        } else {
            outRect.left = VpResource.dp2pxAsDefault(grid.getContext(), 4);
        }
        // 首行无间距，其余行皆为22dp
        if (itemPosition < 5) {
            // Positions 0–4 form the first row. Position 7 is in the second row and gets a 22dp
            // top gap.
            outRect.top = 0;
        } else {
            outRect.top = VpResource.dp2pxAsDefault(grid.getContext(), 22);
        }
    }
}

package com.vivo.video.vp.episodeselect;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class VpEpisodeSelectView$1 extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public VpEpisodeSelectView selectView;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
        //position 从0开始，所以+1后判断是否为最后一列，最后一列不需要右边距
        if ((itemPosition+1) % spanCount != 0) {
            outRect.right = spacing;
        }
        // Requires selectView.episodes to be non-null. For example, 10 items with spanCount 4 give
        // itemsInFullRows 8.
        int size = selectView.episodes.size();
        int itemsInFullRows = selectView.episodes.size() / spanCount * spanCount;

        if (itemPosition < (itemsInFullRows == size ? size - spanCount : itemsInFullRows)) {
            outRect.bottom = spacing;
        }
    }
}

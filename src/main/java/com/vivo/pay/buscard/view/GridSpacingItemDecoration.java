/*
 * Sets per-item offsets in a RecyclerView grid so that each gap between columns is the same
 * spacing wide. The edge columns either include outer spacing or sit flush, depending on
 * includeEdge.
 */
package com.vivo.pay.buscard.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super();
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        // Positions fill rows left to right. For example, with spanCount 3, position 4 is in
        // column 1.
        int column = position % spanCount; // item column


        if (includeEdge) {
            // For spanCount 3 and spacing 30, columns get left/right offsets of 30/10, 20/20 and
            // 10/30. Each inner gap adds up to 30, for example 10 + 20.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // For spanCount 3 and spacing 30, the offsets become 0/20, 10/10 and 20/0, so the
            // outer edges stay flush.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Rows after the first get spacing above them, which puts the gaps only between rows.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}

/*
 * Hosts a RecyclerView of state buttons and forwards selection calls to its VpStateBtnAdapter,
 * checking each index against itemCount first. A nested item decoration spaces the buttons: top
 * and side insets in vip mode, left gaps otherwise. Horizontal padding reaches the list only when
 * paddingAdjustable is false.
 */
package com.vivo.video.vp.statebtn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.VpResource;

public class VpStateBtnView extends RelativeLayout {

    public boolean paddingAdjustable;
    public VpStateBtnAdapter adapter;
    public RecyclerView recyclerView;
    public int itemCount;

    public VpStateBtnView(Context context) {
        super(context);
        this.paddingAdjustable = true;
    }

    public VpStateBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paddingAdjustable = true;
    }

    public VpStateBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paddingAdjustable = true;
    }

    /**
     * Static accessor the spacing decoration uses to read the adapter's item count.
     */
    public static VpStateBtnAdapter getAdapter(VpStateBtnView view) {
        return view.adapter;
    }

    public int getActiveIndex() {
        return adapter.getActiveIndex();
    }

    public interface VpStateIndex {}

    public void setActiveByIndex(int index) {
        // Bounds come from itemCount, not from the adapter's list, so both must be kept in step;
        // out-of-range indexes are silently ignored.
        if (index < 0 || index >= itemCount) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.setActiveIndex(index);
        }
    }

    public void setActiveByIndexWithScroll(int index) {
        if (index < 0 || index >= itemCount) {
            return;
        }
        if (this.recyclerView != null && this.adapter != null) {
            this.adapter.setActiveIndex(index);
            // Scrolling after the highlight change brings the chosen button into view.
            this.recyclerView.scrollToPosition(index);
        }
    }

    public void setPaddingHorizontal(int margin) {
        // Every constructor sets paddingAdjustable to true, so padding is applied only after it is
        // set to false and while the list exists.
        if (this.paddingAdjustable || this.recyclerView == null) {
            return;
        }
        // Negative margins are ignored; the margin in dp goes on both sides, and turning off child
        // and padding clipping lets items draw into that padding.
        if (margin >= 0) {
            this.recyclerView.setPadding(VpResource.dp2px(getContext(), (float) margin), 0, VpResource.dp2px(getContext(), (float) margin), 0);
            this.recyclerView.setClipChildren(false);
            this.recyclerView.setClipToPadding(false);
        }
    }

    static class StateBtnSpacingDecoration extends RecyclerView.ItemDecoration {

        public VpStateBtnView hostView;

        public boolean vipMode;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
            if (vipMode) {
                outRect.left = VpResource.dp2px(hostView.getContext(), 16.0f);
                outRect.right = VpResource.dp2px(hostView.getContext(), 16.0f);
                if (position == 0) {
                    outRect.top = VpResource.dp2px(hostView.getContext(), 24.0f);
                } else if (position == VpStateBtnView.getAdapter(hostView).getItemCount() - 1) {
                    outRect.top = VpResource.dp2px(hostView.getContext(), 10.0f);
                    outRect.bottom = VpResource.dp2px(hostView.getContext(), 24.0f);
                } else {
                    outRect.top = VpResource.dp2px(hostView.getContext(), 10.0f);
                }
                return;
            }
            // Outside vip mode each item after the first gets a 20dp left gap, so n items have n-1
            // gaps.
            if (position != 0) {
                outRect.left = VpResource.dp2px(hostView.getContext(), 20.0f);
            }
        }
    }
}
